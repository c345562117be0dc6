/*
 * Stand-in for the backend's endpoints of the service tab, events, sign-ups, reporter applications and the live room
 * (ServiceApi, LivingApi, UserApi), with the live room's websocket at ws/textLive. Activity times are hours from the
 * hour the server started; an activity is ended, running or not started by the time of the request.
 */
package com.belsaren.server;

import static com.belsaren.server.StubServer.ajax;
import static com.belsaren.server.StubServer.one;
import static com.belsaren.server.StubServer.op;
import static com.belsaren.server.StubServer.text;
import static com.belsaren.server.StubServer.where;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;


import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

class ServiceEndpoints implements StubServer.Endpoints {

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> seed;
    /** Reporter applications waiting for review. */
    final List<Map<String, Object>> applications = new ArrayList<>();
    /** The open live-room sockets: the userId and textLiveId each joined with, and its heartbeats. */
    final Map<WebSocket, Map<String, Object>> members = new ConcurrentHashMap<>();

    ServiceEndpoints(StubServer server) {
        this.server = server;
        seed = server.seed("service");
        long hour = 3600000, base = System.currentTimeMillis() / hour * hour;
        server.activities = seed.get("activities");
        for (Map<String, Object> a : server.activities) {
            a.put("startTime", base + (long) (num(a.get("startHours")) * hour));
            a.put("endTime", base + (long) (num(a.get("endHours")) * hour));
        }
        // the live room's background picture, which the app asks for by this path: a plain light grey
        server.objects.put("image/11533/20160202/1454349715390.png", StubServer.png(40, Color.LIGHT_GRAY));
    }

    @Override
    public synchronized Object answer(String path, Map<String, String> p) {
        if (path.equals("ws/textLive")) {
            return new MockResponse().withWebSocketUpgrade(new Room());
        }
        if (path.matches("page/(service|activity)/\\d+")) {
            String[] part = path.split("/");
            Map<String, Object> row = one(seed.get(part[1].equals("service") ? "services" : "activities"),
                    part[1].equals("service") ? "messageId" : "activityId", part[2]);
            Map<String, Object> user = one(server.users, "userId", StubServer.undes(p.getOrDefault("user_id", "")));
            return row == null ? null : StubServer.html("<h1>" + row.getOrDefault("messageName", row.get("activityName"))
                    + "</h1>" + (user == null ? "" : "<p>" + user.get("userName") + "</p>"));
        }
        long now = System.currentTimeMillis();
        switch (path) {
            case "pai_message/getServiceMessage":
                return ajax(seed.get("services"));
            case "pai_activity/getCanEnrollActivityList4App":
                return op(0, "ok", list(a -> num(a.get("canEnroll")) == 1 && num(a.get("endTime")) > now, "endTime",
                        false, p.get("lastEnrollEndTime"), p));
            case "pai_activity/getUnStartActivityList4App":
                return op(0, "ok", list(a -> num(a.get("startTime")) > now, "startTime", false, p.get("lastStartTime"), p));
            case "pai_activity/getStartingActivityList4App":
                return op(0, "ok", list(a -> num(a.get("startTime")) <= now && num(a.get("endTime")) > now, "endTime",
                        false, p.get("lastEndTime"), p));
            case "pai_activity/getEndActivityList4App":
                return op(0, "ok", list(a -> num(a.get("endTime")) <= now, "endTime", true, p.get("lastEndTime"), p));
            case "pai_activity/getActivityDetail4App": {
                Map<String, Object> a = one(seed.get("activities"), "activityId", p.get("activityId"));
                if (a == null) {
                    return op(1, "活动不存在", null);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                for (String field : new String[]{"activityId", "activityName", "isNeedIdentity", "discountPayMoney", "contentUrl"}) {
                    m.put(field, a.get(field));
                }
                List<Object> persons = new ArrayList<>();
                for (Map<String, Object> order : signUps(a, p.get("userId"))) {
                    persons.addAll((List<?>) order.get("persons"));
                }
                m.put("personInfos", persons);
                return op(0, "ok", m);
            }
            case "pai_activity/getActivityPrice4App": {
                Map<String, Object> a = one(seed.get("activities"), "activityId", p.get("activityId"));
                return a == null || a.get("prices") == null ? op(1, "该活动暂无报名价格", null) : op(0, "ok", a.get("prices"));
            }
            case "pai_activity/getActivityPayInfo4App":
                return signUp(p, now);
            case "pai_user/applyReportMy4App":
                return apply(p);
            case "pai_live/texLiveInfo": {
                Map<String, Object> room = one(seed.get("lives"), "textLiveId", p.get("textLiveId"));
                if (room == null) {
                    return op(1, "直播不存在", null);
                }
                Map<String, Object> a = one(seed.get("activities"), "activityId", text(room.get("activityId")));
                Map<String, Object> m = new LinkedHashMap<>(room);
                m.put("textLiveStartTime", a.get("startTime"));
                m.put("textLiveStatus", num(a.get("startTime")) > now ? 0 : num(a.get("endTime")) > now ? 1 : 2);
                return op(0, "ok", m);
            }
            case "pai_live/textLiveContentInfo": {
                // the newest `length` texts sent before lastTime (and before lastId at that time), oldest first
                long lastTime = Long.parseLong(p.get("lastTime"));
                long lastId = Long.parseLong(p.getOrDefault("lastId", "0"));
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> t : where(seed.get("texts"), "textLiveId", p.get("textLiveId"))) {
                    if (num(t.get("sendTime")) < lastTime || num(t.get("sendTime")) == lastTime && num(t.get("conversationId")) < lastId) {
                        found.add(t);
                    }
                }
                int length = Integer.parseInt(p.get("length"));
                return op(0, "ok", found.subList(Math.max(0, found.size() - length), found.size()));
            }
            case "pai_live/sendTextLive": {
                Map<String, Object> user = one(server.users, "userId", p.get("userId"));
                if (user == null || one(seed.get("lives"), "textLiveId", p.get("textLiveId")) == null
                        || p.get("content") == null || p.get("content").isEmpty()) {
                    return op(1, "发送失败", null);
                }
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("conversationId", server.nextId());
                t.put("textLiveId", Integer.parseInt(p.get("textLiveId")));
                t.put("sendTime", now);
                t.put("userName", user.get("userName"));
                t.put("contentType", Integer.parseInt(p.get("contentType")));
                t.put("content", p.get("content"));
                seed.get("texts").add(t);
                // everyone in the room gets it as a new live item
                Map<String, Object> message = new LinkedHashMap<>();
                message.put("resultCode", 20);
                message.put("resultObj", t);
                members.forEach((socket, member) -> {
                    if (p.get("textLiveId").equals(member.get("textLiveId"))) {
                        socket.send(server.gson.toJson(message));
                    }
                });
                return op(0, "ok", null);
            }
            default:
                return null;
        }
    }

    /** One page of the activities that pass, ordered by the time field, after the cursor (time text, lastActivityId). */
    private List<Map<String, Object>> list(Predicate<Map<String, Object>> state, String time, boolean newestFirst,
                                           String cursor, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        server.activities = seed.get("activities");
        for (Map<String, Object> a : server.activities) {
            if (state.test(a)) {
                rows.add(a);
            }
        }
        Comparator<Map<String, Object>> byTime = Comparator.comparingLong(a -> num(a.get(time)));
        rows.sort((newestFirst ? byTime.reversed() : byTime).thenComparingLong(a -> num(a.get("activityId"))));
        long after;
        try {
            after = cursor == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cursor).getTime();
        } catch (ParseException e) {
            return new ArrayList<>();
        }
        long lastId = Long.parseLong(p.getOrDefault("lastActivityId", "0"));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> a : rows) {
            long t = num(a.get(time));
            boolean next = cursor == null || (newestFirst ? t < after : t > after) || t == after && num(a.get("activityId")) > lastId;
            if (next && page.size() < Integer.parseInt(p.get("length"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String field : new String[]{"activityId", "activityName", "coverImg", "startTime", "endTime", "liveId"}) {
                    m.put(field, a.get(field));
                }
                int joined = signUps(a, p.get("userId")).size();
                int enrolled = (int) num(a.get("enrollNum")) + signUps(a, null).size();
                m.put("enrollNum", enrolled);
                m.put("num", enrolled);
                m.put("isJoined", joined > 0 ? 1 : 0);
                page.add(m);
            }
        }
        return page;
    }

    /** The sign-up orders of an activity that are not cancelled, of one user (null: of everyone). */
    private List<Map<String, Object>> signUps(Map<String, Object> activity, String userId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : where(server.orders, "activityId", text(activity.get("activityId")))) {
            if (num(order.get("orderStatus")) != 98 && (userId == null || userId.equals(text(order.get("userId"))))) {
                found.add(order);
            }
        }
        return found;
    }

    /** A sign-up: checked against the activity, its chosen price and the user's gold, it becomes an unpaid order. */
    private Object signUp(Map<String, String> p, long now) {
        Map<String, Object> user = server.user(p);
        if (user == null || !text(user.get("userId")).equals(p.get("userId"))) {
            return op(1, "请先登录", null);
        }
        Map<String, Object> a = one(seed.get("activities"), "activityId", p.get("activityId"));
        if (a == null || num(a.get("canEnroll")) != 1 || num(a.get("endTime")) <= now) {
            return op(2, "该活动不能报名", null);
        }
        Map<String, Object> price = one(a.get("prices") == null ? new ArrayList<>() : (List<Map<String, Object>>) a.get("prices"),
                "activityPriceId", p.get("priceId"));
        if (price == null || Math.abs(((Number) price.get("priceSum")).doubleValue() - Double.parseDouble(p.get("price"))) > 0.005) {
            return op(3, "价格已变动", null);
        }
        List<Map<String, Object>> persons = server.gson.fromJson(p.get("personInfo"), List.class);
        int parents = 0;
        HashSet<Object> ids = new HashSet<>();
        for (Map<String, Object> person : persons) {
            parents += num(person.get("personType")) == 1 ? 1 : 0;
            ids.add(person.get("idCardNum"));
        }
        if (parents != num(price.get("adultNum"))) {
            return op(4, "参保人数与所选价格不符", null);
        }
        if (num(a.get("isNeedIdentity")) == 0 && ids.size() != persons.size()) {
            return op(5, "每位参保人的身份证号应各不相同", null);
        }
        int gold = Integer.parseInt(p.getOrDefault("goldNum", "0"));
        if (gold > Math.min(num(a.get("discountPayMoney")), num(user.get("goldCount")))) {
            return op(4002, "金币数量已变动", null);
        }
        double sum = ((Number) price.get("priceSum")).doubleValue();
        Map<String, Object> good = new LinkedHashMap<>();
        good.put("goodId", a.get("activityId"));
        good.put("goodTypeId", price.get("activityPriceId"));
        good.put("goodName", a.get("activityName"));
        good.put("goodImg", a.get("coverImg"));
        good.put("goodPrice", sum);
        good.put("goodNum", 1);
        good.put("valueMain", price.get("subscribeType"));
        good.put("valueSub", "");
        good.put("mallGoodType", 1);
        List<Map<String, Object>> goods = new ArrayList<>();
        goods.add(good);
        Map<String, Object> order = server.newOrder(user, 1, sum, 0.0, gold, persons.get(0).get("name"),
                user.get("userPhone"), "", goods);
        long id = (Long) order.get("orderId");
        order.put("activityId", a.get("activityId"));
        order.put("persons", persons);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", id);
        m.put("orderInfo", "orderId=" + id + "&total=" + String.format("%.2f", sum - gold));
        return op(0, "ok", m);
    }

    /** An application to become a little reporter, with the photo of the reporter card uploaded before. */
    private Object apply(Map<String, String> p) {
        Map<String, Object> user = server.user(p);
        if (user == null || !text(user.get("userId")).equals(p.get("userId"))) {
            return op(1, "请先登录", null);
        }
        if (num(user.get("userType")) == 2) {
            return op(5001, "您已经是小记者了", null);
        }
        List<Map<String, Object>> owners = where(server.users, "reporterOrder", p.get("reportOrder"));
        if (!owners.isEmpty()) {
            String phone = text(owners.get(0).get("userPhone"));
            return op(5002, "该小记者证已绑定", phone.substring(phone.length() - 4));
        }
        if (!where(applications, "userId", p.get("userId")).isEmpty()) {
            return op(5003, "申请已提交，请等待审核", null);
        }
        String image = p.getOrDefault("imageUrl", "");
        if (!server.objects.containsKey(image.replaceFirst("^http://[^/]+/", ""))) {
            return op(1, "请上传小记者证实物照", null);
        }
        Map<String, Object> m = new LinkedHashMap<>(p);
        m.remove("sessionId");
        applications.add(m);
        return op(0, "ok", null);
    }

    /** The live room's socket: join (requestType 10001) and heartbeats; sendTextLive broadcasts to it. */
    private final class Room extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String message) {
            Map<String, Object> request = server.gson.fromJson(message.trim(), Map.class);
            if (num(request.get("requestType")) == 10001) {
                Map<String, Object> join = server.gson.fromJson((String) request.get("requestParam"), Map.class);
                Map<String, Object> member = new ConcurrentHashMap<>();
                member.put("userId", text(join.get("userId")));
                member.put("textLiveId", text(join.get("textLiveId")));
                member.put("beats", 0);
                members.put(socket, member);
                Map<String, Object> room = one(seed.get("lives"), "textLiveId", text(join.get("textLiveId")));
                if (room != null) {
                    room.put("textLiveCount", num(room.get("textLiveCount")) + 1);
                }
                socket.send("{\"resultCode\":0}");
            }
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            Map<String, Object> member = members.get(socket);
            if (member != null) {
                member.put("beats", (int) num(member.get("beats")) + 1);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            members.remove(socket);
            socket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            members.remove(socket);
        }
    }

    private static long num(Object v) {
        return v == null ? 0 : ((Number) v).longValue();
    }

}
