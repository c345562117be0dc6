/*
 * Implements DataLayer.NewsService by passing each call to a NewsApi proxy: channel news,
 * comments, keyword search, adverts, update info, a single news item and device log upload. The
 * API's Observables come back with no mapping, caching or thread choice, so subscribers handle
 * errors and scheduling.
 */
package com.belsaren.activity.data.source.repository;

import com.belsaren.activity.data.DataLayer;
import com.belsaren.activity.data.entity.AdvertEntity;
import com.belsaren.activity.data.entity.NewsCommentEntity;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.entity.PushNewsEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.entity.UpdateEntity;
import com.belsaren.activity.data.entity.WelcomeAdvertEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.api.NewsApi;

import rx.Observable;

public class NewsRepository implements DataLayer.NewsService {

    /**
     * Created once per instance through RxService.createApi and shared by every method.
     */
    private NewsApi newsApi = RxService.createApi(NewsApi.class);

    @Override
    public Observable<NewsEntity> getTopNews(int channelId) {

        return newsApi.getTopNews(channelId);
    }

    @Override
    public Observable<NewsEntity> getNews(int channelId, int start, int length) {

        // start and length pass straight through with no range check, so zero or negative values
        // reach the API as given.
        return newsApi.getNews(channelId, start, length);
    }

    @Override
    public Observable<NewsCommentEntity> getNewsComments(int newsId, int start, int length) {
        return newsApi.getNewsComments(newsId, start, length);
    }

    /**
     * Argument order here is keywords, start, length, as in getNewsComments.
     */
    @Override
    public Observable<NewsEntity> queryNews(String keywords, int start, int length) {
        return newsApi.queryNews(keywords, start, length);
    }

    @Override
    public Observable<WelcomeAdvertEntity> getWelcomeAdvert() {
        return newsApi.getWelcomeAdvert();
    }

    @Override
    public Observable<ResultEntity> setLog(String ip, String time, String deviceVersion, String version, String uuidString, String phoneModel, String phoneToken, int userId, String userName) {
        // All nine values are forwarded in declaration order. Several of them are adjacent
        // Strings, so a swapped pair compiles and goes to the API unnoticed.
        return newsApi.setLog(ip, time, deviceVersion, version, uuidString, phoneModel, phoneToken, userId, userName);
    }

    @Override
    public Observable<AdvertEntity> getRollAdvert(int channelId, int advertType) {
        return newsApi.getRollAdvert(channelId, advertType);
    }

    @Override
    public Observable<UpdateEntity> getUpdateInfo() {
        return newsApi.getUpdateInfo();
    }

    @Override
    public Observable<PushNewsEntity> getNewsById(int id) {
        return newsApi.getNewsById(id);
    }
}
