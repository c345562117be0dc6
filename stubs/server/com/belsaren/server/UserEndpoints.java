/*
 * Stand-in for the backend's endpoints of the user tab (UserApi): home info, cells, reporter card,
 * my articles, comments (those of the news part), messages and fortune, profile changes and
 * publishing (collections are the news part's). An unknown session gets the backend's login page
 * instead of JSON, which the app reads as expired.
 */
package com.belsaren.server;

import static com.belsaren.server.StubServer.ajax;
import static com.belsaren.server.StubServer.op;
import static com.belsaren.server.StubServer.page;
import static com.belsaren.server.StubServer.text;
import static com.belsaren.server.StubServer.where;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.mockwebserver.MockResponse;

class UserEndpoints implements StubServer.Endpoints {

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> seed;
    private final List<Map<String, Object>> newsSeed;
    /** Articles sent by users, as news rows with userId, content, photos and isPass (0 waiting). */
    private final List<Map<String, Object>> articles;

    UserEndpoints(StubServer server) {
        this.server = server;
        seed = server.seed("user");
        newsSeed = server.seed("news").get("news");
        articles = seed.get("articles");
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "pai_user/getReportMessage": {
                Map<String, Object> card = StubServer.visible(byId(server.users, "userId", p.get("userId")));
                card.remove("userToken");
                return ajax(card);
            }
            case "par_messageCenter/getAppMyMessages":
                return ajax(page(where(seed.get("messages"), "userId", p.get("userId")), p));
            case "pai_user/getUserHomeInfo":
                return signedIn(p, user -> op(0, "ok", StubServer.visible(user)));
            case "pai_user/getUserCell":
                return signedIn(p, user -> {
                    List<Map<String, Object>> cells = new ArrayList<>();
                    for (Map<String, Object> cell : seed.get("cells")) {
                        if (Arrays.asList(((String) cell.get("userTypes")).split(",")).contains(text(user.get("userType")))) {
                            cells.add(cell);
                        }
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("opResult", 0);
                    m.put("cell", cells);
                    return m;
                });
            case "pai_user/getRichesDetails":
                return signedIn(p, user -> ajax(page(where(seed.get("riches"), "userId", text(user.get("userId"))), p)));
            case "pai_user/changeMessage":
                return signedIn(p, user -> {
                    user.put("userName", p.get("userName"));
                    if (p.get("userPass") != null) {
                        user.put("password", p.get("userPass"));
                    }
                    if (p.get("imageUrl") != null) {
                        user.put("userPhoto", p.get("imageUrl"));
                    }
                    return ajax("ok");
                });
            case "pai_news/getMyArticleWait":
            case "pai_news/getMyArticleDeal":
                return signedIn(p, user -> ajax(page(where(mine(articles, user), "isPass", p.get("isPass")), p)));
            case "pai_news/delMyArticel":
                return signedIn(p, user -> ajax(articles.removeAll(where(mine(articles, user), "newsId", p.get("newsId")))));
            case "pai_news/publishArticle4AppV2":
                return signedIn(p, user -> {
                    List<Map<String, String>> photos = new ArrayList<>();
                    if (p.get("photos") != null) {
                        Map<String, List<Map<String, String>>> sent = server.gson.fromJson(p.get("photos"),
                                new com.google.gson.reflect.TypeToken<Map<String, List<Map<String, String>>>>() {
                                }.getType());
                        photos = sent.get("photoUrls");
                    }
                    Map<String, Object> article = new LinkedHashMap<>(p);
                    article.remove("sessionId");
                    article.put("newsId", server.nextId());
                    article.put("userId", user.get("userId"));
                    article.put("photos", photos);
                    article.put("coverImg", photos.isEmpty() ? "" : photos.get(0).get("photoUrl"));
                    article.put("isPass", 0);
                    article.put("newsTime", now());
                    articles.add(0, article);
                    return op(0, "ok", text(article.get("newsId")));
                });
            case "pai_user/getUserMessForNews":
                return signedIn(p, user -> ajax(page(comments(user), p)));
            default:
                for (Map<String, Object> page : seed.get("pages")) {
                    if (path.equals(page.get("path"))) {
                        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody((String) page.get("html"));
                    }
                }
                return null;
        }
    }

    /** The answer for the user of the request's session; without one, the login page (not JSON). */
    private Object signedIn(Map<String, String> p, Function<Map<String, Object>, Object> answer) {
        Map<String, Object> user = server.user(p);
        if (user == null) {
            return StubServer.html("登录已过期，请重新登录");
        }
        return answer.apply(user);
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> rows, Map<String, Object> user) {
        return where(rows, "userId", text(user.get("userId")));
    }

    private static Map<String, Object> byId(List<Map<String, Object>> rows, String field, Object id) {
        List<Map<String, Object>> found = where(rows, field, text(id));
        return found.isEmpty() ? new LinkedHashMap<>() : found.get(0);
    }

    private Map<String, Object> newsOf(Map<String, Object> row) {
        return byId(newsSeed, "newsId", row.get("newsId"));
    }

    /**
     * My comments, from the news part's, as the list shows them: type 0 my comment, 1 my reply to
     * someone (user: the one replied to), 2 someone's reply to me (user: who replied).
     */
    private List<Map<String, Object>> comments(Map<String, Object> me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        String myId = text(me.get("userId"));
        for (Map<String, Object> comment : server.news.comments) {
            String to = text(comment.get("toUserId"));
            boolean mine = myId.equals(text(comment.get("userId")));
            if (!mine && !myId.equals(to)) {
                continue;
            }
            Map<String, Object> user = byId(server.users, "userId", mine ? ("0".equals(to) ? myId : to) : comment.get("userId"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", mine ? ("0".equals(to) ? 0 : 1) : 2);
            Map<String, Object> who = new LinkedHashMap<>();
            for (String field : new String[]{"userId", "userName", "userPhoto"}) {
                who.put(field, user.get(field));
            }
            row.put("user", who);
            Map<String, Object> shown = new LinkedHashMap<>(comment);
            shown.putIfAbsent("commentIsPass", 1);
            row.put("comment", shown);
            row.put("news", newsOf(comment));
            rows.add(row);
        }
        return rows;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
