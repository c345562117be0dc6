/*
 * Declares one parameterless GET endpoint that returns service messages as an rx Observable.
 */
package com.belsaren.activity.data.source.api;

import com.belsaren.activity.data.entity.ServiceEntity;

import retrofit2.http.GET;

import rx.Observable;

public interface ServiceApi {

    @GET("pai_message/getServiceMessage")
    Observable<ServiceEntity> getService();

}
