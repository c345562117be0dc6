/*
 * Each list is stored under its own key in the list_cache preferences file, serialised by Gson on
 * write and rebuilt from a type token on read. Reads return a fresh list, so a change made to it
 * is kept only after the matching cache call writes the whole list back.
 */
package com.belsaren.activity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsaren.activity.data.entity.ArticleEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept on the device in SharedPreferences as JSON: draft articles, ids of praised comments
 * and ids of collected news.
 */
public class ListCache {

    private static final String KEY_ARTICLE = "article";
    private static final String KEY_COMMENT_PRAISE = "comment_praise";
    private static final String KEY_NEWS_COLLECT = "news_collect";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ListCache(Context context) {
        preferences = context.getSharedPreferences("list_cache", Context.MODE_PRIVATE);
    }

    public List<ArticleEntity.Article> getArticle() {
        // The anonymous TypeToken subclass keeps the element type, which Gson needs to build
        // Article objects instead of generic maps.
        return getList(KEY_ARTICLE, new TypeToken<List<ArticleEntity.Article>>() {
        }.getType());
    }

    public void cacheArticle(List<ArticleEntity.Article> list) {
        putList(KEY_ARTICLE, list);
    }

    public List<Integer> getCommentPraise() {
        return getList(KEY_COMMENT_PRAISE, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public void cacheCommentPraise(List<Integer> list) {
        putList(KEY_COMMENT_PRAISE, list);
    }

    public List<Integer> getNewsCollect() {
        return getList(KEY_NEWS_COLLECT, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public void cacheNewsCollect(List<Integer> list) {
        putList(KEY_NEWS_COLLECT, list);
    }

    private <T> List<T> getList(String key, Type type) {
        // A missing key reads as "[]" and gives an empty list; fromJson can still return null, for
        // example for a stored empty string, hence the fallback.
        List<T> list = gson.fromJson(preferences.getString(key, "[]"), type);
        return list == null ? new ArrayList<T>() : list;
    }

    private void putList(String key, List<?> list) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        preferences.edit().putString(key, gson.toJson(list)).commit();
    }
}
