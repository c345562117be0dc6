/* Stand-in for the backend's endpoints of the school tab, pickers and the reporter subscription (SchoolApi, UserApi). */
package com.belsaren.server;

import java.util.Map;

class SchoolEndpoints implements StubServer.Endpoints {

    private final StubServer server;

    SchoolEndpoints(StubServer server) {
        this.server = server;
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        switch (path) {
            default:
                return null;
        }
    }
}
