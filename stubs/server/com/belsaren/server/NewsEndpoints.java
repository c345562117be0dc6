/*
 * Stand-in for the backend's news endpoints (NewsApi and the news parts of UserApi): channel lists,
 * carousel, adverts, search, the news and advert pages, comments with their praise counts, news
 * praise and collections.
 */
package com.belsaren.server;

import static com.belsaren.server.StubServer.ajax;
import static com.belsaren.server.StubServer.page;
import static com.belsaren.server.StubServer.text;
import static com.belsaren.server.StubServer.where;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

class NewsEndpoints implements StubServer.Endpoints {

    private final StubServer server;
    private final Map<String, List<Map<String, Object>>> seed;
    /** Comments of every news item, newest first. */
    final List<Map<String, Object>> comments;
    /** Collected news of every user, newest first. */
    final List<Map<String, Object>> collects = new ArrayList<>();

    NewsEndpoints(StubServer server) {
        this.server = server;
        seed = server.seed("news");
        comments = seed.get("comments");
    }

    @Override
    public Object answer(String path, Map<String, String> p) {
        if (path.matches("page/(news|advert)/\\d+")) {
            // the pages the seed's urls name
            String[] part = path.split("/");
            List<Map<String, Object>> found = where(seed.get("news".equals(part[1]) ? "news" : "adverts"),
                    part[1] + "Id", part[2]);
            return found.isEmpty() ? null : StubServer.html("<h1>"
                    + found.get(0).getOrDefault("newsTitle", found.get(0).get("advertTitle")) + "</h1>");
        }
        Map<String, Object> user = server.user(p);
        Map<String, Object> news = news(p.get("newsId"));
        switch (path) {
            case "pai_news/getNewsList":
                return ajax(page(where(seed.get("news"), "channelId", p.get("channelId")), p));
            case "pai_news/getRollNews":
                return ajax(where(where(seed.get("news"), "channelId", p.get("channelId")), "top", "1"));
            case "pai_news/getRollAdvert":
                return ajax(where(seed.get("adverts"), "channelId", p.get("channelId")));
            case "pai_advert/getMainAdvertMy":
                return ajax(seed.get("welcome").isEmpty() ? null : seed.get("welcome").get(0));
            case "pai_news/searchMyNews": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> row : seed.get("news")) {
                    if (text(row.get("newsTitle")).contains(p.getOrDefault("articelTitle", ""))) {
                        found.add(row);
                    }
                }
                return ajax(page(found, p));
            }
            case "pai_news/getNewsComments":
                return ajax(page(where(comments, "newsId", p.get("newsId")), p));
            case "pai_news/repalyCommentMessage": {
                if (user == null || news == null) {
                    return refused();
                }
                List<Map<String, Object>> to = where(comments, "commentId", p.get("toCommentId"));
                Map<String, Object> comment = new LinkedHashMap<>();
                comment.put("commentId", server.nextId());
                comment.put("newsId", news.get("newsId"));
                comment.put("userId", user.get("userId"));
                comment.put("userName", user.get("userName"));
                comment.put("userPhoto", user.get("userPhoto"));
                comment.put("content", p.get("content"));
                comment.put("commentTime", p.get("commentTime"));
                comment.put("toUserId", to.isEmpty() ? 0 : to.get(0).get("userId"));
                comment.put("toUserName", to.isEmpty() ? null : to.get(0).get("userName"));
                comment.put("dingNum", 0);
                comments.add(0, comment);
                add(news, "tieNum");
                add(user, "commentCount");
                return ajax(comment.get("commentId"));
            }
            case "pai_news/clickPraise": {
                // the app writes this JSON with single quotes, which Gson reads leniently
                Map<String, List<Map<String, Object>>> praised = server.gson.fromJson(p.get("commentIdsJson"),
                        new TypeToken<Map<String, List<Map<String, Object>>>>() {
                        }.getType());
                for (Map<String, Object> one : praised.get("praiseNum")) {
                    for (Map<String, Object> comment : where(comments, "commentId", text(one.get("commentId")))) {
                        add(comment, "dingNum");
                    }
                }
                return ajax("ok");
            }
            case "pai_news/pushPraiseMy":
                if (news == null) {
                    return refused();
                }
                add(news, "praise");
                return ajax(news.get("praise"));
            case "pai_collect/setCollection": {
                if (user == null || news == null) {
                    return refused();
                }
                collects.removeAll(collected(user, p.get("newsId")));
                Map<String, Object> collect = new LinkedHashMap<>();
                collect.put("newsId", news.get("newsId"));
                collect.put("userId", user.get("userId"));
                collect.put("newsTitle", news.get("newsTitle"));
                collect.put("coverImg", news.get("coverImg"));
                collect.put("collectUrl", p.get("collectUrl"));
                collect.put("collectTime", p.get("collecTime"));
                collects.add(0, collect);
                return ajax("ok");
            }
            case "pai_collect/deleteCollect":
                if (user == null) {
                    return refused();
                }
                collects.removeAll(collected(user, p.get("newsId")));
                return ajax("ok");
            case "pai_collect/getMyCollectNewsId": {
                if (user == null) {
                    return refused();
                }
                List<Object> ids = new ArrayList<>();
                for (Map<String, Object> collect : collected(user, null)) {
                    ids.add(collect.get("newsId"));
                }
                return ajax(ids);
            }
            case "pai_collect/getCollectMesage":
                return user == null ? refused() : ajax(page(collected(user, null), p));
            default:
                return null;
        }
    }

    private Map<String, Object> news(String newsId) {
        return StubServer.one(seed.get("news"), "newsId", newsId);
    }

    /** The user's collected news: all of them, or the one of newsId. */
    private List<Map<String, Object>> collected(Map<String, Object> user, String newsId) {
        List<Map<String, Object>> mine = where(collects, "userId", text(user.get("userId")));
        return newsId == null ? mine : where(mine, "newsId", newsId);
    }

    private static void add(Map<String, Object> row, String count) {
        row.put(count, ((Number) row.get(count)).intValue() + 1);
    }

    /** The answer to a request without a valid session or for an unknown news item. */
    private static MockResponse refused() {
        return new MockResponse().setResponseCode(403);
    }
}
