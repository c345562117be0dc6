/* Stand-in for the backend's shake lookup: the prizes held for the beacons a shake found, with their pictures and pages. */
package com.belsaren.server;

import com.belsaren.activity.data.source.RxService;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.util.List;
import java.util.Map;


import okhttp3.mockwebserver.MockResponse;

class YaoEndpoints implements StubServer.Endpoints {

    private final StubServer server;
    /** The prizes, each held for one beacon (deviceUuId, deviceMajorId, deviceMinorId). */
    private final List<Map<String, Object>> prizes;

    YaoEndpoints(StubServer server) {
        this.server = server;
        prizes = server.seed("yao").get("prizes");
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        if (path.equals("yaoyiyao_device/filter_getDeviceUrlByDeviceInfo")) {
            // the prize of the first posted beacon that holds one; none held: not found
            List<Map<String, Object>> beacons = server.gson.fromJson(p.get("jsonString"),
                    new TypeToken<List<Map<String, Object>>>() {
                    }.getType());
            for (Map<String, Object> beacon : beacons) {
                for (Map<String, Object> prize : prizes) {
                    if (same(prize, beacon, "deviceUuId") && same(prize, beacon, "deviceMajorId")
                            && same(prize, beacon, "deviceMinorId")) {
                        return StubServer.ajax(prize);
                    }
                }
            }
            return new MockResponse().setResponseCode(404);
        }
        if (path.startsWith("yao/pic/")) {
            // a prize's picture: a plain orange placeholder
            return StubServer.picture(StubServer.png(60, Color.ORANGE));
        }
        // a prize's page, the one its linkUrl names
        Map<String, Object> prize = StubServer.one(prizes, "linkUrl", "http://" + RxService.SERVER + "/" + path);
        return prize == null ? null : StubServer.html("<h1>" + prize.get("majorTitle") + "</h1>" + prize.get("subTitle"));
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String field) {
        return StubServer.text(a.get(field)).equals(StubServer.text(b.get(field)));
    }
}
