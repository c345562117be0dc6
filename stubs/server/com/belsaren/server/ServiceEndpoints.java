/* Stand-in for the backend's endpoints of the service tab, events, sign-ups, reporter applications and the live room (ServiceApi, LivingApi, UserApi). */
package com.belsaren.server;

import java.util.Map;

class ServiceEndpoints implements StubServer.Endpoints {

    private final StubServer server;

    ServiceEndpoints(StubServer server) {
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
