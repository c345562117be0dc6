/*
 * Declares Retrofit GET and POST endpoints for school lists, rolling schools, school search, and
 * the district, street and grade dictionaries, each returning an rx Observable.
 */
package com.belsaren.activity.data.source.api;

import com.belsaren.activity.data.entity.DistrictEntity;
import com.belsaren.activity.data.entity.GradeEntity;
import com.belsaren.activity.data.entity.SchoolEntity;
import com.belsaren.activity.data.entity.StreetEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface SchoolApi {
    /**
     * The Java names currIndex and pageSize map onto the start and length query parameters.
     */
    @GET("pai_school/getSchoolMessageList")
    Observable<SchoolEntity> getSchool(@Query("start") int currIndex,
                                       @Query("length") int pageSize);

    /**
     * Takes the same paging parameters as getSchool but at a different path, and adds sessionId
     * and userDevice strings.
     */
    @GET("pai_school/getSchoolList")
    Observable<SchoolEntity> getSchoolInfo(@Query("start") int currIndex,
                                           @Query("length") int pageSize,
                                           @Query("sessionId") String sessionId,
                                           @Query("userDevice") String userDevice);

    @GET("pai_user/getDistrictsList")
    Observable<DistrictEntity> getDistrictInfo();

    /**
     * Streets are fetched for one district id at a time.
     */
    @GET("pai_user/getStreetById")
    Observable<StreetEntity> getStreetInfo(@Query("districtId") int districtId);

    //获取年级字典
    @GET("pai_user/getGradeMessage")
    Observable<GradeEntity> getGradeInfo();

    //获取滚动学校
    @GET("pai_school/getSchoolRollNews")
    Observable<SchoolEntity> getTopSchool();

    //通过关键字搜索学校
    @FormUrlEncoded
    @POST("pai_school/querySchool")
    Observable<SchoolEntity> querySchool(@Field("content") String content,
                                         @Field("sessionId") String sessionId,
                                         @Field("userDevice") String userDevice);

}
