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

/**
 * Every method forwards its arguments unchanged to NewsApi and returns its Observable. Nothing is
 * cached or checked here, so callers own scheduling and error handling.
 */
public class NewsRepository implements DataLayer.NewsService {

    private NewsApi newsApi = RxService.createApi(NewsApi.class);

    @Override
    public Observable<NewsEntity> getTopNews(int num) {

        return newsApi.getTopNews(num);
    }

    @Override
    public Observable<NewsEntity> getNews(int page, int group, int discoverId) {

        return newsApi.getNews(page, group, discoverId);
    }

    @Override
    public Observable<NewsCommentEntity> getNewsComments(int nid, int page, int psize) {
        return newsApi.getNewsComments(nid, page, psize);
    }

    /**
     * Argument order here is keywords, size, page. getNewsComments takes page before size.
     */
    @Override
    public Observable<NewsEntity> queryNews(String keywords, int size, int page) {
        return newsApi.queryNews(keywords, size, page);
    }

    @Override
    public Observable<WelcomeAdvertEntity> getWelcomeAdvert() {
        return newsApi.getWelcomeAdvert();
    }

    /**
     * All nine values are passed positionally, and seven are Strings. Reordering them here would
     * silently swap fields without a compile error.
     */
    @Override
    public Observable<ResultEntity> setLog(String ip, String time, String deviceVersion, String version, String clientType, String type, String model, int NID, String MID) {
        return newsApi.setLog(ip, time, deviceVersion, version, clientType, type, model, NID, MID);
    }

    @Override
    public Observable<AdvertEntity> getRollAdvert(int adNo, int width) {
        return newsApi.getRollAdvert(adNo, width);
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
