/*
 * Declares Retrofit endpoints for text live broadcasts and for activities: price, detail, payment
 * info, and activity lists split by status (open for enrolment, not started, starting, ended).
 * Each method returns an rx Observable of a response entity. Some entities come back bare and some
 * wrapped in HttpResponse, so callers unwrap each method's result differently. Every call is a
 * POST, but apart from setPay all arguments travel as URL query parameters rather than in a body.
 * The calls share no state and need no fixed order, though the paged methods take values from the
 * previous page.
 */
package com.belsaren.activity.data.source.api;

import com.belsaren.activity.data.entity.ActivityDetailEntity;
import com.belsaren.activity.data.entity.ActivitySummary;
import com.belsaren.activity.data.entity.HttpResponse;
import com.belsaren.activity.data.entity.LivetelecastEntity;
import com.belsaren.activity.data.entity.LivingEntity;
import com.belsaren.activity.data.entity.LivingnewsEntity;
import com.belsaren.activity.data.entity.NewPayEntity;
import com.belsaren.activity.data.entity.PayEnrollEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation of this interface, and each relative path resolves against
 * the base URL of the Retrofit instance that creates it.
 */
public interface LivingApi {

    //文本直播
    @POST("pai_live/textLiveContentInfo")
    Observable<LivetelecastEntity> getLL(@Query("textLiveId") int textlivingId,
                                         @Query("lastTime") long lastTime,
                                         @Query("lastId") int lastId,
                                         @Query("length") int length);
    //文本直播
    @POST("pai_live/texLiveInfo")
    Observable<LivingnewsEntity> getNews(@Query("textLiveId") int textlivingId);

    //活动文本直播
    @POST("pai_live/sendTextLive")
    Observable<HttpResponse<LivingEntity>> sendTextLive(@QueryMap Map<String, String> map);

    //活动价格
    @POST("pai_activity/getActivityPrice4App")
    Observable<PayEnrollEntity> getType(@Query("activityId") int activityId,@Query("userId") int userId);

    //活动详情
    @POST("pai_activity/getActivityDetail4App")
    Observable<ActivityDetailEntity> getActivityDetail(@Query("userId") int userId,
                                                       @Query("activityId") Integer activityId);
    /**
     * Unlike its neighbours this POST is form-encoded, so all eight values go in the request body
     * as fields. The price is sent as a Double and the person info as a single String, so any
     * structured person data must be serialized by the caller first.
     */
    @FormUrlEncoded
    @POST("pai_activity/getActivityPayInfo4App")
    Observable<HttpResponse<NewPayEntity>> setPay(@Field("userId") Integer userId,
                                                  @Field("activityId") Integer activityId,
                                                  @Field("priceId") Integer priceId,
                                                  @Field("price") Double price,
                                                  @Field("personInfo") String personInfo,
                                                  @Field("goldNum") Integer goldNum,
                                                  @Field("sessionId") String sessionId,
                                                  @Field("userDevice") String userDevice);


    //可报名活动列表
    @POST("pai_activity/getCanEnrollActivityList4App")
    Observable<HttpResponse<List<ActivitySummary>>> getCanEnrollActivityList(@Query("userId") Integer userId,
                                                                             @Query("length") Integer length,
                                                                             @Query("lastEnrollEndTime") String lastEnrollEndTime,
                                                                             @Query("lastActivityId") Integer lastActivityId);

    //未开始列表
    @POST("pai_activity/getUnStartActivityList4App")
    Observable<HttpResponse<List<ActivitySummary>>> getUnStartActivityList(@Query("userId") Integer userId,
                                                                           @Query("length") Integer length,
                                                                           @Query("lastStartTime") String lastStartTime,
                                                                           @Query("lastActivityId") Integer lastActivityId);

    /**
     * The four list methods page by a page length plus the sort value and id of the last item
     * already held, not by a start offset. This one sends lastEndTime as a String, while
     * getEndActivityList sends the same cursor with no userId at all.
     */
    @POST("pai_activity/getStartingActivityList4App")
    Observable<HttpResponse<List<ActivitySummary>>> getStartingActivityList(@Query("userId") Integer userId,
                                                                            @Query("length") Integer length,
                                                                            @Query("lastEndTime") String lastEndTime,
                                                                            @Query("lastActivityId") Integer lastActivityId);

    //已结束列表
    @POST("pai_activity/getEndActivityList4App")
    Observable<HttpResponse<List<ActivitySummary>>> getEndActivityList(@Query("length") Integer length,
                                                                       @Query("lastEndTime") String lastEndTime,
                                                                       @Query("lastActivityId") Integer lastActivityId);

}
