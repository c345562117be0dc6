/*
 * Forwards live-text, activity listing, enrollment type and payment requests to a LivingApi proxy,
 * and returns its rx Observables unchanged. Each call goes straight to the one API object made
 * when the repository is built. Nothing is cached, transformed or scheduled here. Only setPay adds
 * data of its own, reading the user token from YoungApp's current user each time it is called.
 */
package com.belsaren.activity.data.source.repository;

import com.belsaren.activity.YoungApp;
import com.belsaren.activity.data.DataLayer;
import com.belsaren.activity.data.entity.ActivityDetailEntity;
import com.belsaren.activity.data.entity.ActivitySummary;
import com.belsaren.activity.data.entity.HttpResponse;
import com.belsaren.activity.data.entity.LivetelecastEntity;
import com.belsaren.activity.data.entity.LivingEntity;
import com.belsaren.activity.data.entity.LivingnewsEntity;
import com.belsaren.activity.data.entity.NewPayEntity;
import com.belsaren.activity.data.entity.PayEnrollEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.api.LivingApi;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class LivingRepository implements DataLayer.LivingService {
    /**
     * Made once per instance through RxService.createApi and shared by every method below, so
     * constructing the repository is all the setup it needs.
     */
    private LivingApi mLivingApi = RxService.createApi(LivingApi.class);

    @Override
    public Observable<HttpResponse<LivingEntity>> sendTextLive(Map<String, String> params) {
        return mLivingApi.sendTextLive(params);
    }

    public Observable<LivingnewsEntity> getNews(int TextLiveId) {
        return mLivingApi.getNews(TextLiveId);
    }

    /**
     * Arguments keep the order TextLiveId, LastTime, LastId, Count; LastId and Count are both
     * ints, so a swapped pair would still compile.
     */
    public Observable<LivetelecastEntity> getLL(int TextLiveId, long LastTime, int LastId, int Count) {
        return mLivingApi.getLL(TextLiveId, LastTime, LastId, Count);
    }

    public Observable<ActivityDetailEntity> getActivityDeatil(Integer UserID, Integer ActivityID){
        return mLivingApi.getActivityDetail(UserID,ActivityID);
    }

    public Observable<PayEnrollEntity> getType(int ActivityId, int UserId) {
        return mLivingApi.getType(ActivityId, UserId);
    }

    /**
     * The boxed Integer parameters let null reach the API as given; what LivingApi does with it is
     * up to LivingApi.
     */
    public Observable<HttpResponse<List<ActivitySummary>>> getCanEnrollActivityList(Integer UserID, Integer Length, String LastEnrollEndTime, Integer LastActivityID){
        return mLivingApi.getCanEnrollActivityList(UserID,Length,LastEnrollEndTime,LastActivityID);
    }

    public Observable<HttpResponse<List<ActivitySummary>>> getEndActivityList(Integer Length,String LastEndTime, Integer LastActivityID){
        return mLivingApi.getEndActivityList(Length,LastEndTime,LastActivityID);
    }

    public Observable<HttpResponse<List<ActivitySummary>>> getUnStartActivityList(Integer UserID, Integer Length,String LastUnStartTime,Integer LastActivityID){
        return mLivingApi.getUnStartActivityList(UserID,Length,LastUnStartTime,LastActivityID);
    }

    public Observable<HttpResponse<NewPayEntity>> setPay(int UserId, int ActivityId, int PriceNo, double TotalPrice, String PersonListInfo, int GoldNum) {
        // The token is read when setPay runs, so it tracks whatever user getCurrentUser() returns
        // at that moment; a null user throws NullPointerException here before any request exists.
        // The last argument is always the fixed string "ads".
        return mLivingApi.setPay(UserId, ActivityId, PriceNo, TotalPrice, PersonListInfo, GoldNum, YoungApp.getCurrentUser().getUserToken(), "ads");
    }

    public Observable<HttpResponse<List<ActivitySummary>>> getStartingActivityList(Integer UserID, Integer Length,String LastStartTime,Integer LastActivityID) {
        return mLivingApi.getStartingActivityList(UserID, Length, LastStartTime, LastActivityID);
    }
}
