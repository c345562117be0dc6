/* Stand-in for the backend's shake lookup: the prizes held for the beacons a shake found. */
package com.belsaren.server;

import java.util.Map;

class YaoEndpoints implements StubServer.Endpoints {

    private final StubServer server;

    YaoEndpoints(StubServer server) {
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
