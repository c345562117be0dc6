/*
 * Declares the asynchronous data contracts as four nested interfaces grouped by area: news and
 * app-level calls, schools with their grade, district and street lookups, the service list, and
 * live messages. Each method returns an rx Observable of a response entity, so callers subscribe
 * to receive the result.
 */
package com.belsaren.activity.data;

import com.belsaren.activity.data.entity.AdvertEntity;
import com.belsaren.activity.data.entity.DistrictEntity;
import com.belsaren.activity.data.entity.GradeEntity;
import com.belsaren.activity.data.entity.HttpResponse;
import com.belsaren.activity.data.entity.LivingEntity;
import com.belsaren.activity.data.entity.NewsCommentEntity;
import com.belsaren.activity.data.entity.NewsEntity;
import com.belsaren.activity.data.entity.PushNewsEntity;
import com.belsaren.activity.data.entity.ResultEntity;
import com.belsaren.activity.data.entity.SchoolEntity;
import com.belsaren.activity.data.entity.ServiceEntity;
import com.belsaren.activity.data.entity.StreetEntity;
import com.belsaren.activity.data.entity.UpdateEntity;
import com.belsaren.activity.data.entity.WelcomeAdvertEntity;

import java.util.Map;

import rx.Observable;

/**
 * The services the repositories offer.
 */
public interface DataLayer {

    interface NewsService {
        Observable<NewsEntity> getTopNews(int channelId);

        /**
         * start and length page through a channel's news; the same pair appears on the comment,
         * query and school listings.
         */
        Observable<NewsEntity> getNews(int channelId, int start, int length);

        Observable<NewsCommentEntity> getNewsComments(int newsId, int start, int length);

        Observable<NewsEntity> queryNews(String keywords, int start, int length);

        Observable<WelcomeAdvertEntity> getWelcomeAdvert();

        /**
         * Sends one log record built from device and user fields; the answer comes back as a
         * ResultEntity.
         */
        Observable<ResultEntity> setLog(String ip, String time, String deviceVersion, String version, String uuidString, String phoneModel, String phoneToken, int userId, String userName);

        Observable<AdvertEntity> getRollAdvert(int channelId, int advertType);

        Observable<UpdateEntity> getUpdateInfo();

        Observable<PushNewsEntity> getNewsById(int id);
    }

    interface SchoolService {
        Observable<SchoolEntity> getTopSchool();

        Observable<SchoolEntity> getSchool(int start, int length);

        Observable<GradeEntity> getGradeInfo();

        /**
         * Unlike getSchool, this paged call also carries a session id and a device string.
         */
        Observable<SchoolEntity> getSchoolInfo(int start, int length, String sessionId, String userDevice);

        Observable<SchoolEntity> querySchool(String content, String sessionId, String userDevice);

        Observable<DistrictEntity> getDistrictInfo();

        /**
         * Takes a districtId as given by DistrictEntity.District from getDistrictInfo.
         */
        Observable<StreetEntity> getStreetInfo(int DistrictId);
    }

    interface Service {
        Observable<ServiceEntity> getService();
    }

    interface LivingService {
        /**
         * The only method here whose answer is wrapped in HttpResponse, so callers check opResult
         * before reading the LivingEntity.
         */
        Observable<HttpResponse<LivingEntity>> sendTextLive(Map<String, String> params);
    }
}
