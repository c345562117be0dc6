/*
 * Stand-in for the app's backend, for tests and the start run. It runs in-process on this
 * machine's loopback (okhttp3 MockWebServer), serves the endpoints of data/source/api/*Api.java
 * under the same paths and parameters, keeps what the app sends in memory and answers from that
 * store and from the seed data in seed/ beside it. Each area's endpoints are one Endpoints part.
 */
package com.belsaren.server;

import com.belsaren.activity.data.source.RxService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubServer extends Dispatcher {

    /** One area's endpoints. */
    public interface Endpoints {
        /** The answer (an object sent as JSON, a String, or a MockResponse), or null if the path is not this part's. */
        Object answer(String path, Map<String, String> p);
    }

    private final MockWebServer web = new MockWebServer();
    final Gson gson = new Gson();
    private final List<Endpoints> parts = new ArrayList<>();
    /** Objects uploaded through the OSS SDK, by object key. */
    public final Map<String, byte[]> objects = new HashMap<>();
    /** The users; a signed-in one carries its session as userToken. */
    public List<Map<String, Object>> users;
    /** Orders of every kind (goods, event sign-ups, subscriptions), as the shop's order endpoints send them. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    /** The events, with their times from now, as the service part keeps them. */
    public List<Map<String, Object>> activities;
    /** The news part: its comments are also the user part's "my comments". */
    NewsEndpoints news;
    private long lastId = 1000;

    /** A new id for anything the server stores. */
    synchronized long nextId() {
        return ++lastId;
    }

    /** Starts on a free loopback port and points the app's one server setting at it. */
    public StubServer start() throws IOException {
        web.setDispatcher(this);
        web.start();
        RxService.SERVER = web.getHostName() + ":" + web.getPort();
        users = seed("users").get("users");
        news = new NewsEndpoints(this);
        parts.addAll(Arrays.asList(news, new AccountEndpoints(this), new UserEndpoints(this),
                new SchoolEndpoints(this), new ServiceEndpoints(this), new ShopEndpoints(this), new YaoEndpoints(this)));
        return this;
    }

    public void stop() throws IOException {
        web.shutdown();
    }

    /** A seed file of seed/: lists of records by name; "{server}" in it stands for this server's address. */
    Map<String, List<Map<String, Object>>> seed(String name) {
        try {
            String text = new String(StubServer.class.getResourceAsStream("/seed/" + name + ".json").readAllBytes(),
                    StandardCharsets.UTF_8);
            return gson.fromJson(text.replace("{server}", RxService.SERVER),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {
                    }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().replaceFirst("^/+", "");
        if ("PUT".equals(request.getMethod())) {
            // an upload through the OSS SDK: PUT /<bucket>/<key>; the key is then served at /<key>
            objects.put(path.substring(path.indexOf('/') + 1), request.getBody().readByteArray());
            return new MockResponse();
        }
        // a picture may be asked for with a size style, "<key>@!mcover160-120": the same picture
        String key = path.replaceFirst("@!.*", "");
        if (objects.containsKey(key)) {
            return new MockResponse().setBody(new Buffer().write(objects.get(key)));
        }
        if (key.startsWith("img/")) {
            // the seed's pictures: a placeholder of a light colour of its own
            return picture(png(120, java.awt.Color.getHSBColor(Math.floorMod(key.hashCode(), 360) / 360f, 0.3f, 0.95f)));
        }
        Map<String, String> p = params(request);
        for (Endpoints part : parts) {
            Object body = part.answer(path, p);
            if (body instanceof MockResponse) {
                return (MockResponse) body;
            }
            if (body != null) {
                return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                        .setBody(body instanceof String ? (String) body : gson.toJson(body));
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    // ---- helpers for the parts

    Map<String, Object> userByPhone(String phone) {
        return one(users, "userPhone", phone);
    }

    /** The signed-in user of a request's sessionId, or null. */
    Map<String, Object> user(Map<String, String> p) {
        return one(users, "userToken", p.get("sessionId"));
    }

    /**
     * A new unpaid order of the user in the shared store, in the record shape the shop's order
     * endpoints send; the gold spent is taken from the user.
     */
    Map<String, Object> newOrder(Map<String, Object> user, int orderType, double price, double postage, int gold,
                                 Object receiverName, Object receiverPhone, Object receiverAddress,
                                 List<Map<String, Object>> goods) {
        user.put("goldCount", ((Number) user.get("goldCount")).intValue() - gold);
        long id = nextId();
        long now = System.currentTimeMillis();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", id);
        order.put("userId", ((Number) user.get("userId")).intValue());
        order.put("orderType", orderType);
        order.put("orderStatus", 0);
        order.put("orderTradeNo", "SN" + id);
        order.put("createTime", now);
        order.put("closeTime", now + 30 * 60 * 1000);
        order.put("allPrice", price);
        order.put("postage", postage);
        order.put("goldNum", gold);
        order.put("allMoney", price + postage - gold);
        order.put("receiverName", receiverName);
        order.put("receiverPhone", receiverPhone);
        order.put("receiverAddress", receiverAddress);
        order.put("goods", goods);
        synchronized (orders) {
            orders.add(order);
        }
        return order;
    }

    /** A user as the app may see it: without the password. */
    static Map<String, Object> visible(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("password");
        return copy;
    }

    /** Reverses the app's Base64Util.getDes (DES with its key, then Base64). */
    static String undes(String value) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES")
                    .generateSecret(new javax.crypto.spec.DESKeySpec(
                            com.belsaren.activity.util.Base64Util.DES_KEY.getBytes(StandardCharsets.UTF_8))));
            // a value pasted raw into a URL comes back with its '+' read as ' '
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(value.replace(' ', '+'))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The {ajaxInfo, ajaxObject} envelope. */
    static Map<String, Object> ajax(Object object) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ajaxInfo", "Success");
        m.put("ajaxObject", object);
        return m;
    }

    /** The {opResult, opResultDes, opResultObj} envelope. */
    static Map<String, Object> op(int result, String des, Object object) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("opResult", result);
        m.put("opResultDes", des);
        m.put("opResultObj", object);
        return m;
    }

    /** The rows whose field reads as value. */
    static List<Map<String, Object>> where(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value != null && value.equals(text(row.get(field)))) {
                out.add(row);
            }
        }
        return out;
    }

    /** A square PNG of one colour: the picture of seeded things that have one. */
    static byte[] png(int size, java.awt.Color color) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, size, size);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The answer of a picture. */
    static MockResponse picture(byte[] png) {
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
    }

    /** An HTML page of the given body. */
    static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                .setBody("<html><body>" + body + "</body></html>");
    }

    /** The first row whose field reads as value, or null. */
    static Map<String, Object> one(List<Map<String, Object>> rows, String field, String value) {
        List<Map<String, Object>> found = where(rows, field, value);
        return found.isEmpty() ? null : found.get(0);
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
