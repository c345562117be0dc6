/*
 * Declares Retrofit endpoints for news lists, pushed and rolling news, keyword search, comments,
 * rolling adverts, update info, the welcome advert and a usage log upload, each returning an rx
 * Observable of its entity. News and comment lists page by start offset and length. The int
 * parameters are primitives and so are always sent.
 */
package com.belsaren.activity.data.source.api;

import com.belsaren.activity.data.entity.AdvertEntity;
import com.belsaren.activity.data.entity.NewsCommentEntity;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.entity.PushNewsEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.entity.UpdateEntity;
import com.belsaren.activity.data.entity.WelcomeAdvertEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Reads use GET with query parameters, while search and the log upload send form-encoded POST
 * bodies.
 */
public interface NewsApi {
    /**
     * 获取新闻
     */
    @GET("pai_news/getNewsList")
    Observable<NewsEntity> getNews(@Query("channelId") int channelId,
                                   @Query("start") int start,
                                   @Query("length") int length);

    //获取推送新闻
    @GET("pai_news/getNewsNotificationMessage")
    Observable<PushNewsEntity> getNewsById(@Query("newsId") int newsId);

    //获取滚动新闻
    @GET("pai_news/getRollNews")
    Observable<NewsEntity> getTopNews(@Query("channelId") int channelId);

    //通过关键字搜索新闻
    @FormUrlEncoded
    @POST("pai_news/searchMyNews")
    Observable<NewsEntity> queryNews(@Field("articelTitle") String title,
                                     @Field("start") int start,
                                     @Field("length") int length);

    /**
     * 获取新闻评论
     */
    @GET("pai_news/getNewsComments")
    Observable<NewsCommentEntity> getNewsComments(@Query("newsId") int newsId,
                                                  @Query("start") int start,
                                                  @Query("length") int length);

    /**
     * 获取滚动广告
     */
    @GET("pai_news/getRollAdvert")
    Observable<AdvertEntity> getRollAdvert(@Query("channelId") int channelId, @Query("advertType") int type);

    /**
     * This method takes no parameters, so the request is identical on every call.
     */
    @GET("pai_update/getUpdateInfo")
    Observable<UpdateEntity> getUpdateInfo();

    /**
     * This method is also parameterless, and it is served from a path outside pai_news.
     */
    @GET("pai_advert/getMainAdvertMy")
    Observable<WelcomeAdvertEntity> getWelcomeAdvert();

    /**
     * Sends nine form fields in the POST body. loginDate and the version fields are plain Strings,
     * so their format is set entirely by the caller.
     */
    @FormUrlEncoded
    @POST("pai_log/userSetLogNew")
    Observable<ResultEntity> setLog(@Field("logIp") String logIp,
                                    @Field("loginDate") String loginDate,
                                    @Field("systemVersion") String systemVersion,
                                    @Field("softVersion") String softVersion,
                                    @Field("uuidString") String uuidString,
                                    @Field("phoneModel") String phoneModel,
                                    @Field("phoneToken") String phoneToken,
                                    @Field("userId") int userId,
                                    @Field("userName") String userName);

}
