/*
 * Exposes DataLayer.Service through one ServiceApi proxy, returning getService's Observable
 * exactly as the API produces it.
 */
package com.belsaren.activity.data.source.repository;

import com.belsaren.activity.data.DataLayer;
import com.belsaren.activity.data.entity.ServiceEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.api.ServiceApi;

import rx.Observable;

public class ServiceRepository implements DataLayer.Service {

    private ServiceApi serviceApi=RxService.createApi(ServiceApi.class);
    @Override
    public Observable<ServiceEntity> getService() {
        return serviceApi.getService();
    }

}
