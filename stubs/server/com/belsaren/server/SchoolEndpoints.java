/* Stand-in for the backend's endpoints of the school tab and its pages, pickers and the reporter subscription (SchoolApi, UserApi). */
package com.belsaren.server;

import static com.belsaren.server.StubServer.ajax;
import static com.belsaren.server.StubServer.op;
import static com.belsaren.server.StubServer.page;
import static com.belsaren.server.StubServer.where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class SchoolEndpoints implements StubServer.Endpoints {

    /** The endpoints that answer only a signed-in user. */
    private static final List<String> SIGNED_IN = Arrays.asList("pai_school/getSchoolList", "pai_school/querySchool",
            "pai_subscribe/getSubscribe4App", "pai_pay/alipaySub");

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> seed;

    SchoolEndpoints(StubServer server) {
        this.server = server;
        seed = server.seed("school");
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        List<Map<String, Object>> schools = seed.get("schools");
        if (path.startsWith("page/school/")) {
            Map<String, Object> school = StubServer.one(schools, "schoolId", path.substring(12));
            return school == null ? null : StubServer.html("<h1>" + school.get("schoolName") + "</h1>");
        }
        switch (path) {
            case "pai_school/getSchoolRollNews":
                return ajax(where(schools, "top", "1"));
            case "pai_school/getSchoolMessageList":
                return ajax(page(schools, p));
            case "pai_user/getGradeMessage":
                return ajax(seed.get("grades"));
            case "pai_user/getDistrictsList":
                return ajax(seed.get("districts"));
            case "pai_user/getStreetById":
                return ajax(where(seed.get("streets"), "districtId", p.get("districtId")));
            case "pai_pay/alipay": {
                // the older one-screen form names its user by id and sends the price with or without the card's postage
                boolean post = Double.parseDouble(p.get("payMoney")) > ((Number) sub().get("price")).doubleValue();
                // the address as the form path sends it: district, street and the detail
                String address = StubServer.one(seed.get("districts"), "districtId", p.get("districtId")).get("districtName")
                        + " " + StubServer.one(seed.get("streets"), "streetId", p.get("streetId")).get("streetName")
                        + p.get("detailAdress");
                Map<String, Object> order = order(where(server.users, "userId", p.get("userId")).get(0),
                        p.get("userName"), address, post, 0, p);
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("orderCode", order.get("orderTradeNo"));
                pay.put("parameters", "orderId=" + order.get("orderId") + "&total=" + String.format("%.2f", order.get("allMoney")));
                return ajax(pay);
            }
            default:
                break;
        }
        if (!SIGNED_IN.contains(path)) {
            return null;
        }
        Map<String, Object> user = server.user(p);
        if (user == null) {
            // an expired session is answered with the sign-in page, not JSON
            return new MockResponse().setBody("<html>login</html>");
        }
        switch (path) {
            case "pai_school/getSchoolList":
                return ajax(page(schools, p));
            case "pai_school/querySchool": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> school : schools) {
                    if (school.get("schoolName").toString().contains(p.getOrDefault("content", ""))) {
                        found.add(school);
                    }
                }
                return ajax(found);
            }
            case "pai_subscribe/getSubscribe4App": {
                List<Map<String, Object>> year = where(seed.get("subscribe"), "year", p.get("year"));
                return year.isEmpty() ? op(1, "本年度暂无订阅", null) : op(0, "ok", year.get(0));
            }
            case "pai_pay/alipaySub": {
                int gold = Integer.parseInt(p.getOrDefault("goldNum", "0"));
                if (gold > number(user.get("goldCount")) || gold > number(sub().get("maxGold"))) {
                    return op(4002, "金币不足", null);
                }
                // the price and postage are the server's own; the app only says whether it wants postage
                boolean post = Double.parseDouble(p.getOrDefault("postage", "0")) > 0;
                Map<String, Object> order = order(user, p.get("userName"), p.get("address"), post, gold, p);
                Map<String, Object> pay = new LinkedHashMap<>();
                pay.put("orderId", order.get("orderId"));
                pay.put("outTradeNo", order.get("orderTradeNo"));
                pay.put("orderInfo", "orderId=" + order.get("orderId") + "&total=" + String.format("%.2f", order.get("allMoney")));
                return op(0, "ok", pay);
            }
            default:
                return null;
        }
    }

    /** A new unpaid subscription order in the shared order store; the gold spent is taken from the user. */
    private Map<String, Object> order(Map<String, Object> user, String name, String address, boolean post, int gold,
                                      Map<String, String> p) {
        double price = ((Number) sub().get("price")).doubleValue();
        double postage = post ? ((Number) sub().get("postage")).doubleValue() : 0;
        Map<String, Object> good = new LinkedHashMap<>();
        good.put("goodId", 0);
        good.put("goodTypeId", 0);
        good.put("goodName", "小记者订阅");
        good.put("goodImg", p.getOrDefault("reportImg", p.get("reportImage")));
        good.put("goodPrice", price);
        good.put("goodNum", 1);
        good.put("valueMain", "");
        good.put("valueSub", "");
        good.put("mallGoodType", 2);
        Map<String, Object> order = server.newOrder(user, 2, price, postage, gold, name, user.get("userPhone"), address,
                Collections.singletonList(good));
        // the subscription's details stay with the order
        p.forEach(order::putIfAbsent);
        order.remove("sessionId");
        return order;
    }

    /** The subscription on sale: the first of the seed. */
    private Map<String, Object> sub() {
        return seed.get("subscribe").get(0);
    }

    private static int number(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }
}
