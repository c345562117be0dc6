/*
 * Stand-in for the app's backend, for tests and the start run. It runs in-process on this
 * machine's loopback (okhttp3 MockWebServer), serves the endpoints of data/source/api/*Api.java
 * under the same paths and parameters, keeps what the app sends in memory and answers from that
 * store and from the seed data in seed.json beside it.
 */
package com.belsaren.server;

import com.belsaren.activity.data.source.RxService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StubServer extends Dispatcher {

    private final MockWebServer web = new MockWebServer();
    private final Gson gson = new Gson();
    /** The seed data: lists of records by name. */
    Map<String, List<Map<String, Object>>> seed;

    /**
     * Starts on a free loopback port, points the app's one server setting at it and loads the
     * seed, whose "{server}" stands for that address.
     */
    public StubServer start() throws IOException {
        web.setDispatcher(this);
        web.start();
        RxService.SERVER = web.getHostName() + ":" + web.getPort();
        String text = new String(StubServer.class.getResourceAsStream("/seed.json").readAllBytes(),
                StandardCharsets.UTF_8);
        seed = gson.fromJson(text.replace("{server}", RxService.SERVER),
                new TypeToken<Map<String, List<Map<String, Object>>>>() {
                }.getType());
        return this;
    }

    public void stop() throws IOException {
        web.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceFirst("^/+", "");
        Map<String, String> p = params(request);
        Object body = answer(path, p);
        if (body == null) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body instanceof String ? (String) body : gson.toJson(body));
    }

    /** The answer for one request, or null for an unknown path. */
    Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "pai_news/getNewsList":
                return ajax(page(where("news", "channelId", p.get("channelId")), p));
            case "pai_news/getRollNews":
                return ajax(where(where("news", "channelId", p.get("channelId")), "top", "1"));
            case "pai_news/getRollAdvert":
                return ajax(where("adverts", "channelId", p.get("channelId")));
            case "pai_advert/getMainAdvertMy":
                List<Map<String, Object>> welcome = seed.get("welcome");
                return ajax(welcome.isEmpty() ? null : welcome.get(0));
            default:
                return null;
        }
    }

    // ---- helpers

    static Map<String, Object> ajax(Object object) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ajaxInfo", "ok");
        m.put("ajaxObject", object);
        return m;
    }

    List<Map<String, Object>> where(String table, String field, String value) {
        return where(seed.get(table), field, value);
    }

    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(text(row.get(field)))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The rows from offset {@code start}, at most {@code length} of them. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Map<String, String> p) {
        int start = Math.max(0, Integer.parseInt(p.getOrDefault("start", "0")));
        int length = Integer.parseInt(p.getOrDefault("length", "10"));
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + length, rows.size())));
    }

    /** Seed numbers are read by Gson as doubles: whole ones are compared as integers. */
    static String text(Object v) {
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v == null ? null : v.toString();
    }

    /** Query parameters and url-encoded form fields of a request. */
    static Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : request.getBody().readUtf8().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
