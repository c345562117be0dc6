/* Stand-in for the backend's endpoints of the shop: goods, carts, addresses, orders, payments, logistics and evaluations (UserApi). */
package com.belsaren.server;

import java.util.Map;

class ShopEndpoints implements StubServer.Endpoints {

    private final StubServer server;

    ShopEndpoints(StubServer server) {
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
