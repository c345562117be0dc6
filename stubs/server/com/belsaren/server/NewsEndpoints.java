/* Stand-in for the backend's news endpoints (NewsApi): channel lists, carousel, adverts. */
package com.belsaren.server;

import static com.belsaren.server.StubServer.ajax;
import static com.belsaren.server.StubServer.page;
import static com.belsaren.server.StubServer.where;

import java.util.List;
import java.util.Map;

class NewsEndpoints implements StubServer.Endpoints {

    private final Map<String, List<Map<String, Object>>> seed;

    NewsEndpoints(StubServer server) {
        seed = server.seed("news");
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "pai_news/getNewsList":
                return ajax(page(where(seed.get("news"), "channelId", p.get("channelId")), p));
            case "pai_news/getRollNews":
                return ajax(where(where(seed.get("news"), "channelId", p.get("channelId")), "top", "1"));
            case "pai_news/getRollAdvert":
                return ajax(where(seed.get("adverts"), "channelId", p.get("channelId")));
            case "pai_advert/getMainAdvertMy":
                return ajax(seed.get("welcome").isEmpty() ? null : seed.get("welcome").get(0));
            default:
                return null;
        }
    }
}
