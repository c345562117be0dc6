/* Stand-in for the backend's shake lookup: the prizes held for the beacons a shake found. */
package com.belsaren.server;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.util.List;
import java.util.Map;


import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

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
            return picture();
        }
        return null;
    }

    private static boolean same(Map<String, Object> a, Map<String, Object> b, String field) {
        return StubServer.text(a.get(field)).equals(StubServer.text(b.get(field)));
    }

    /** A prize's picture: a plain orange placeholder. */
    private static MockResponse picture() {
        return new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(StubServer.png(60, Color.ORANGE)));
    }
}
