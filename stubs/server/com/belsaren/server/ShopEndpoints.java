/*
 * Stand-in for the backend's endpoints of the shop: goods, carts, addresses, orders, payments, logistics and evaluations (UserApi).
 *
 * ORDER RECORD (one Map in server.orders; school and service parts append the same fields):
 *   orderId (Long, server.nextId()), userId (Integer), orderType (Integer: the mallGoodType of its goods,
 *   1 event sign-up, 2 subscription, 3 goods, 4 article book, other drawing book),
 *   orderStatus (Integer: 0 unpaid, 1/2 paid, 3 in making, 4 to ship, 5 shipped, 98 cancelled, 99 received (to evaluate), 100 done),
 *   orderTradeNo (String), createTime / closeTime (Long ms; closeTime = pay deadline),
 *   allPrice (Double, goods total), postage (Double), goldNum (Integer, gold spent), allMoney (Double, to pay = allPrice + postage - goldNum),
 *   receiverName, receiverPhone, receiverAddress (Strings; address "area-street", may be "" for orders without shipping),
 *   goods (List of Maps: goodId, goodTypeId, goodName, goodImg, goodPrice (Double, one piece), goodNum (Integer),
 *          valueMain, valueSub (Strings, may be ""), mallGoodType (Integer)).
 * Shop-only: parcels (List of {logisticsCompany, logisticsNumber, goodTypeIds}), newsIds, coverImgId.
 * Payment: getPayInfo answers an orderInfo "orderId=<id>&total=<allMoney>" for an unpaid order; the pay stand-in answers
 * unpaid, so nothing here marks an order paid. Receipt turns 5 into 99; reviews of all its goods turn 99 into 100.
 */
package com.belsaren.server;

import static com.belsaren.server.StubServer.one;
import static com.belsaren.server.StubServer.op;
import static com.belsaren.server.StubServer.text;
import static com.belsaren.server.StubServer.where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


class ShopEndpoints implements StubServer.Endpoints {

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> seed;
    private final List<Map<String, Object>> carts = new ArrayList<>();
    /** The paths that answer only a signed-in user (by sessionId). */
    private static final List<String> SIGNED_IN = Arrays.asList("pai_user/getUserGold", "pai_good/getGoodCart",
            "pai_good/addGoodCart", "pai_good/deleteGoodCart", "pai_good/getAddress", "pai_good/saveAddress",
            "pai_good/deleteAddress", "pai_good/getNewsSelect", "pai_good/getCustomized", "pai_good/saveGoodForGetOrder",
            "pai_pay/getOrder", "pai_good/getGoodInfoByOrder", "pai_good/getPayInfo", "pai_pay/getPayInfoByOrderId",
            "pai_pay/getOrderDetail", "pai_pay/confirmReceipt", "pai_logistics/getLogisticsKind", "pai_good/getGoodByOrder",
            "pai_good/saveGoodEvaluate");

    ShopEndpoints(StubServer server) {
        this.server = server;
        seed = server.seed("shop");
        server.orders.addAll(seed.get("orders"));
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        if (path.startsWith("page/good/")) {
            Map<String, Object> good = one(seed.get("goods"), "goodId", path.substring(10));
            return good == null ? null : StubServer.html("<h3>" + good.get("goodName") + "</h3>" + good.get("goodDesc"));
        }
        switch (path) {
            case "pai_good/getGood":
            case "pai_good/getGoodDetail":
            case "pai_good/getGoodType":
            case "pai_good/getGoodByType":
            case "pai_good/getGoodEvaluate":
            case "pai_good/getArea":
            case "pai_logistics/getLogistics":
                return goods(path, p);
            default:
        }
        if (!SIGNED_IN.contains(path)) {
            return null;
        }
        Map<String, Object> user = server.user(p);
        if (user == null) {
            return op(1, "请先登录", null);
        }
        Object answer = mine(path, p, user);
        return answer != null ? answer : orders(path, p, user);
    }

    /** What anyone may see: goods, specs, reviews, areas, tracking. */
    private Object goods(String path, Map<String, String> p) {
        switch (path) {
            case "pai_good/getGood": {
                List<Map<String, Object>> list = where(seed.get("goods"), "isShow", p.get("isShow"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("imgUrl", seed.get("banner").get(0).get("imgUrl"));
                m.put("list", p.get("goodKindId") == null ? list : where(list, "mallGoodType", p.get("goodKindId")));
                return op(0, "ok", m);
            }
            case "pai_good/getGoodDetail": {
                Map<String, Object> good = one(seed.get("goods"), "goodId", p.get("goodId"));
                if (good == null) {
                    return op(1, "商品不存在", null);
                }
                double min = Double.MAX_VALUE, max = 0;
                for (Map<String, Object> type : where(seed.get("goodTypes"), "goodId", p.get("goodId"))) {
                    min = Math.min(min, dbl(type.get("goodPrice")));
                    max = Math.max(max, dbl(type.get("goodPrice")));
                }
                int sales = 0;
                for (Map<String, Object> order : server.orders) {
                    int status = num(order.get("orderStatus"));
                    if (status != 0 && status != 98) {
                        for (Map<String, Object> g : where(goodsOf(order), "goodId", p.get("goodId"))) {
                            sales += num(g.get("goodNum"));
                        }
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("img", good.get("goodImg"));
                m.put("title", good.get("goodName"));
                m.put("salesNum", sales);
                m.put("postage", good.get("postage"));
                m.put("priceDesc", min == max ? String.format("¥%.2f", min) : String.format("¥%.2f-¥%.2f", min, max));
                m.put("minNum", good.get("minNum"));
                return op(0, "ok", m);
            }
            case "pai_good/getGoodType": {
                Map<String, Object> good = one(seed.get("goods"), "goodId", p.get("goodId"));
                Map<String, Map<String, Object>> mains = new LinkedHashMap<>();
                for (Map<String, Object> type : where(seed.get("goodTypes"), "goodId", p.get("goodId"))) {
                    Map<String, Object> main = mains.computeIfAbsent((String) type.get("valueMain"), k -> {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("typeMain", k);
                        m.put("goodTypeDtos", new ArrayList<>());
                        return m;
                    });
                    ((List<Object>) main.get("goodTypeDtos")).add(type);
                }
                if (good == null || mains.isEmpty()) {
                    return op(1, "商品无规格", null);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("typeMain", good.get("typeMain"));
                m.put("typeSub", good.get("typeSub"));
                m.put("list", new ArrayList<>(mains.values()));
                return op(0, "ok", m);
            }
            case "pai_good/getGoodByType": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String id : p.getOrDefault("goodTypeId", "").split(",")) {
                    Map<String, Object> type = one(seed.get("goodTypes"), "goodTypeId", id);
                    if (type == null) {
                        return op(1, "商品已下架", null);
                    }
                    list.add(item(type));
                }
                return op(0, "ok", list);
            }
            case "pai_good/getGoodEvaluate": {
                List<Map<String, Object>> list = new ArrayList<>();
                List<Map<String, Object>> all = where(seed.get("evaluations"), "goodId", p.get("goodId"));
                for (int i = all.size() - 1; i >= 0 && list.size() < Integer.parseInt(p.getOrDefault("length", "10")); i--) {
                    Map<String, Object> e = all.get(i);
                    if (p.get("startId") == null || num(e.get("evaluateId")) < Long.parseLong(p.get("startId"))) {
                        Map<String, Object> m = new LinkedHashMap<>(e);
                        Map<String, Object> author = one(server.users, "userId", text(e.get("userId")));
                        m.put("userName", author.get("userName"));
                        m.put("userImg", author.get("userPhoto"));
                        list.add(m);
                    }
                }
                return op(0, "ok", list);
            }
            case "pai_good/getArea": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> area : seed.get("areas")) {
                    if (p.get("parentCode") == null ? area.get("parentCode") == null : p.get("parentCode").equals(area.get("parentCode"))) {
                        list.add(area);
                    }
                }
                return op(0, "ok", list);
            }
            default: {
                for (Map<String, Object> track : where(seed.get("tracks"), "logisticsNumber", p.get("logisticsNumber"))) {
                    if (track.get("logisticsCompany").equals(p.get("companyNumber"))) {
                        Map<String, Object> m = new LinkedHashMap<>(track);
                        m.put("orderCode", track.get("logisticsNumber"));
                        return op(0, "ok", m);
                    }
                }
                return op(1, "没有该运单", null);
            }
        }
    }

    /** The signed-in user's cart, addresses, works and gold. */
    private Object mine(String path, Map<String, String> p, Map<String, Object> user) {
        String userId = text(user.get("userId"));
        List<Map<String, Object>> addresses = where(seed.get("addresses"), "userId", userId);
        switch (path) {
            case "pai_user/getUserGold":
                return op(0, "ok", num(user.get("goldCount")));
            case "pai_good/getGoodCart": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> cart : where(carts, "userId", userId)) {
                    Map<String, Object> type = one(seed.get("goodTypes"), "goodTypeId", text(cart.get("goodTypeId")));
                    Map<String, Object> good = one(seed.get("goods"), "goodId", text(type.get("goodId")));
                    Map<String, Object> m = new LinkedHashMap<>(cart);
                    m.put("goodId", type.get("goodId"));
                    m.put("price", type.get("goodPrice"));
                    m.put("goodImg", good.get("goodImg"));
                    m.put("goodTitle", good.get("goodName"));
                    m.put("goodTypeMain", type.get("valueMain"));
                    m.put("goodTypeSub", type.get("valueSub"));
                    list.add(m);
                }
                return op(0, "ok", list);
            }
            case "pai_good/addGoodCart": {
                if (one(seed.get("goodTypes"), "goodTypeId", p.get("goodTypeId")) == null) {
                    return op(1, "商品已下架", null);
                }
                Map<String, Object> cart = p.get("goodCartId") != null ? one(where(carts, "userId", userId), "goodCartId", p.get("goodCartId"))
                        : one(where(carts, "userId", userId), "goodTypeId", p.get("goodTypeId"));
                int n = Integer.parseInt(p.get("goodNum"));
                if (cart == null) {
                    cart = new LinkedHashMap<>();
                    cart.put("goodCartId", server.nextId());
                    cart.put("userId", user.get("userId"));
                    cart.put("goodNum", 0);
                    carts.add(cart);
                }
                cart.put("goodNum", p.get("goodCartId") != null ? n : num(cart.get("goodNum")) + n);
                cart.put("goodTypeId", Integer.parseInt(p.get("goodTypeId")));
                return op(0, "ok", num(cart.get("goodCartId")));
            }
            case "pai_good/deleteGoodCart":
                carts.removeAll(where(where(carts, "userId", userId), "goodTypeId", p.get("goodTypeId")));
                return op(0, "ok", null);
            case "pai_good/getAddress": {
                List<Map<String, Object>> list = p.get("userAddressId") != null ? where(addresses, "addressId", p.get("userAddressId"))
                        : "true".equals(p.get("onlyDefault")) ? where(addresses, "isDefault", "1") : addresses;
                return op(0, "ok", list);
            }
            case "pai_good/saveAddress": {
                Map<String, Object> address = one(addresses, "addressId", p.get("userAddressId"));
                if (address == null) {
                    address = new LinkedHashMap<>();
                    address.put("addressId", server.nextId());
                    address.put("userId", user.get("userId"));
                    seed.get("addresses").add(address);
                }
                for (String field : Arrays.asList("name", "telephone", "province", "city", "district", "street", "dependency", "address")) {
                    address.put(field, p.get(field));
                }
                if ("1".equals(p.get("isDefault"))) {
                    for (Map<String, Object> other : addresses) {
                        other.put("isDefault", 0);
                    }
                }
                address.put("isDefault", Integer.parseInt(p.getOrDefault("isDefault", "0")));
                return op(0, "ok", num(address.get("addressId")));
            }
            case "pai_good/deleteAddress":
                seed.get("addresses").removeAll(where(addresses, "addressId", p.get("userAddressId")));
                return op(0, "ok", null);
            case "pai_good/getNewsSelect":
                return op(0, "ok", where(where(seed.get("works"), "userId", userId), "type", p.get("type")));
            case "pai_good/getCustomized": {
                Map<String, Object> good = one(seed.get("goods"), "goodId", p.get("goodId"));
                List<Map<String, Object>> types = new ArrayList<>();
                for (Map<String, Object> type : where(seed.get("goodTypes"), "goodId", p.get("goodId"))) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("goodTypeId", type.get("goodTypeId"));
                    t.put("goodTypeName", type.get("valueMain"));
                    t.put("goodTypeNum", type.get("goodTypeNum"));
                    t.put("price", type.get("goodPrice"));
                    types.add(t);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("goodImg", good.get("goodImg"));
                m.put("goodName", good.get("goodName"));
                m.put("userRealName", user.get("realUserName"));
                m.put("userReporterOrder", user.get("reporterOrder"));
                m.put("goodTypeList", types);
                m.put("coverImgs", where(seed.get("coverImgs"), "goodId", p.get("goodId")));
                return op(0, "ok", m);
            }
            case "pai_good/saveGoodForGetOrder":
                return order(p, user, addresses);
            default:
                return null;
        }
    }

    /** A new goods order from the confirm screen, checked against the store; gold is spent at once. */
    private Object order(Map<String, String> p, Map<String, Object> user, List<Map<String, Object>> addresses) {
        Map<String, Object> address = one(addresses, "addressId", p.get("addressId"));
        if (address == null) {
            return op(4006, "请选择收货地址", null);
        }
        String[] types = p.get("goodTypes").split(",");
        String[] nums = p.get("nums").split(",");
        List<Map<String, Object>> goods = new ArrayList<>();
        double price = 0, postage = 0;
        int maxGold = 0;
        for (int i = 0; i < types.length; i++) {
            Map<String, Object> type = one(seed.get("goodTypes"), "goodTypeId", types[i]);
            if (type == null) {
                return op(4008, "商品已下架", null);
            }
            Map<String, Object> g = item(type);
            g.put("goodId", type.get("goodId"));
            g.put("goodNum", Integer.parseInt(nums[i]));
            g.put("valueMain", type.get("valueMain"));
            g.put("valueSub", type.get("valueSub") == null ? "" : type.get("valueSub"));
            goods.add(g);
            price += dbl(type.get("goodPrice")) * Integer.parseInt(nums[i]);
            postage = Math.max(postage, dbl(g.get("postage")));
            maxGold += num(type.get("maxGold"));
        }
        int gold = Integer.parseInt(p.getOrDefault("goldNum", "0"));
        if (Math.abs(price - Double.parseDouble(p.get("price"))) > 0.005) {
            return op(4001, "商品价格已变动", null);
        }
        if (Math.abs(postage - Double.parseDouble(p.get("postage"))) > 0.005) {
            return op(4004, "运费已变动", null);
        }
        if (gold > Math.min(maxGold, num(user.get("goldCount")))) {
            return op(4002, "金币数量已变动", null);
        }
        Map<String, Object> order = server.newOrder(user, Integer.parseInt(p.get("mallGoodType")), price, postage, gold,
                address.get("name"), address.get("telephone"), address.get("dependency") + "-" + address.get("address"), goods);
        long id = (Long) order.get("orderId");
        order.put("newsIds", p.get("newsId"));
        order.put("coverImgId", p.get("coverImgId"));
        for (String type : types) {
            carts.removeAll(where(where(carts, "userId", text(user.get("userId"))), "goodTypeId", type));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", id);
        return op(0, "ok", m);
    }

    /** The signed-in user's orders: lists, detail, payment, receipt, parcels, reviews. */
    private Object orders(String path, Map<String, String> p, Map<String, Object> user) {
        List<Map<String, Object>> mine = where(server.orders, "userId", text(user.get("userId")));
        if (path.equals("pai_pay/getOrder")) {
            List<Map<String, Object>> list = new ArrayList<>();
            String type = p.getOrDefault("type", "0");
            for (int i = mine.size() - 1; i >= 0 && list.size() < Integer.parseInt(p.getOrDefault("length", "10")); i--) {
                Map<String, Object> order = newest(mine, i, p.get("startOrderId"));
                int status = order == null ? -1 : num(order.get("orderStatus"));
                if (order != null && (type.equals("1") ? status == 0 : type.equals("2") ? status >= 1 && status <= 5
                        : type.equals("3") ? status == 99 : true)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderId", order.get("orderId"));
                    m.put("orderStaut", status);
                    m.put("orderType", order.get("orderType"));
                    m.put("allMoney", order.get("allMoney"));
                    m.put("postage", order.get("postage"));
                    List<Map<String, Object>> goods = new ArrayList<>();
                    for (Map<String, Object> g : goodsOf(order)) {
                        Map<String, Object> row = new LinkedHashMap<>(g);
                        row.put("orderId", order.get("orderId"));
                        row.put("goodType", label(g));
                        goods.add(row);
                    }
                    m.put("goods", goods);
                    list.add(m);
                }
            }
            return op(0, "ok", list);
        }
        Map<String, Object> order = one(mine, "orderId", p.get("orderId"));
        if (order == null) {
            return op(1, "订单不存在", null);
        }
        int status = num(order.get("orderStatus"));
        switch (path) {
            case "pai_good/getGoodInfoByOrder": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderTradeNo", order.get("orderTradeNo"));
                m.put("allMoney", order.get("allMoney"));
                m.put("closeTime", order.get("closeTime"));
                m.put("name", order.get("receiverName"));
                m.put("phone", order.get("receiverPhone"));
                m.put("address", order.get("receiverAddress"));
                m.put("list", goodsOf(order));
                return op(0, "ok", m);
            }
            case "pai_good/getPayInfo":
            case "pai_pay/getPayInfoByOrderId": {
                if (status != 0 || ((Number) order.get("closeTime")).longValue() < System.currentTimeMillis()) {
                    return op(1, "订单已支付或已关闭", null);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderId", order.get("orderId"));
                m.put("orderInfo", "orderId=" + text(order.get("orderId")) + "&total=" + String.format("%.2f", dbl(order.get("allMoney"))));
                return op(0, "ok", m);
            }
            case "pai_pay/getOrderDetail": {
                Map<String, Object> m = new LinkedHashMap<>(order);
                m.put("goodDetailDtoList", goodsOf(order));
                return op(0, "ok", m);
            }
            case "pai_pay/confirmReceipt":
                if (status != 5) {
                    return op(1, "订单未发货", null);
                }
                order.put("orderStatus", 99);
                return op(0, "ok", null);
            case "pai_logistics/getLogisticsKind": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> parcel : order.get("parcels") == null ? new ArrayList<Map<String, Object>>()
                        : (List<Map<String, Object>>) order.get("parcels")) {
                    List<Map<String, Object>> goods = new ArrayList<>();
                    for (Object typeId : (List<Object>) parcel.get("goodTypeIds")) {
                        for (Map<String, Object> g : where(goodsOf(order), "goodTypeId", text(typeId))) {
                            Map<String, Object> row = new LinkedHashMap<>(g);
                            row.put("goodType", label(g));
                            goods.add(row);
                        }
                    }
                    Map<String, Object> m = new LinkedHashMap<>(parcel);
                    m.put("goods", goods);
                    list.add(m);
                }
                return op(0, "ok", list);
            }
            case "pai_good/getGoodByOrder": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : goodsOf(order)) {
                    Map<String, Object> row = new LinkedHashMap<>(g);
                    row.put("orderId", order.get("orderId"));
                    list.add(row);
                }
                return op(0, "ok", list);
            }
            case "pai_good/saveGoodEvaluate": {
                List<Map<String, Object>> done = where(where(seed.get("evaluations"), "orderId", p.get("orderId")), "goodTypeId", p.get("goodTypeId"));
                if (status == 100 || !done.isEmpty()) {
                    return op(90001, "该订单已评价", null);
                }
                if (status != 99 || where(goodsOf(order), "goodTypeId", p.get("goodTypeId")).isEmpty() || p.get("goodEvaluateNum") == null) {
                    return op(1, "不能评价", null);
                }
                List<String> urls = new ArrayList<>();
                if (p.get("imageUrl") != null) {
                    for (Map<String, String> photo : ((Map<String, List<Map<String, String>>>) server.gson.fromJson(p.get("imageUrl"), Map.class)).get("photoUrls")) {
                        urls.add(photo.get("photoUrl"));
                    }
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("evaluateId", server.nextId());
                e.put("goodId", Integer.parseInt(p.get("goodId")));
                e.put("goodTypeId", Integer.parseInt(p.get("goodTypeId")));
                e.put("orderId", order.get("orderId"));
                e.put("userId", user.get("userId"));
                e.put("userEvaluateNum", Integer.parseInt(p.get("goodEvaluateNum")));
                e.put("userEvaluateContent", p.get("goodEvaluate") == null ? "" : p.get("goodEvaluate"));
                e.put("time", System.currentTimeMillis());
                e.put("imgStr", urls.isEmpty() ? null : String.join(",", urls));
                seed.get("evaluations").add(e);
                if (where(seed.get("evaluations"), "orderId", p.get("orderId")).size() >= goodsOf(order).size()) {
                    order.put("orderStatus", 100);
                }
                return op(0, "ok", 0);
            }
            default:
                return null;
        }
    }

    /** The i-th of the orders, if it is older than startOrderId (null: any). */
    private static Map<String, Object> newest(List<Map<String, Object>> orders, int i, String startOrderId) {
        Map<String, Object> order = orders.get(i);
        return startOrderId == null || ((Number) order.get("orderId")).longValue() < Long.parseLong(startOrderId) ? order : null;
    }

    /** A spec as the confirm screen shows it. */
    private Map<String, Object> item(Map<String, Object> type) {
        Map<String, Object> good = one(seed.get("goods"), "goodId", text(type.get("goodId")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goodTypeId", type.get("goodTypeId"));
        m.put("goodImg", good.get("goodImg"));
        m.put("goodName", good.get("goodName"));
        m.put("goodTypeMain", type.get("valueMain"));
        m.put("goodTypeSub", type.get("valueSub"));
        m.put("goodPrice", type.get("goodPrice"));
        m.put("postage", good.get("postage"));
        m.put("maxGold", type.get("maxGold"));
        m.put("mallGoodType", good.get("mallGoodType"));
        return m;
    }

    /** A good's spec as one line, e.g. "红色 A5". */
    private static String label(Map<String, Object> g) {
        return ((g.get("valueMain") == null ? "" : g.get("valueMain")) + " " + (g.get("valueSub") == null ? "" : g.get("valueSub"))).trim();
    }

    private static List<Map<String, Object>> goodsOf(Map<String, Object> order) {
        return order.get("goods") == null ? new ArrayList<>() : (List<Map<String, Object>>) order.get("goods");
    }

    private static int num(Object v) {
        return v == null ? 0 : ((Number) v).intValue();
    }

    private static double dbl(Object v) {
        return v == null ? 0 : ((Number) v).doubleValue();
    }
}
