/* Stand-in for the backend's endpoints of the user tab: home info, cells, articles, comments, collections, messages and fortune (UserApi). */
package com.belsaren.server;

import java.util.Map;

class UserEndpoints implements StubServer.Endpoints {

    private final StubServer server;

    UserEndpoints(StubServer server) {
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
