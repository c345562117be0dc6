/*
 * Serves school, grade, district and street lookups by forwarding each DataLayer.SchoolService
 * call to one SchoolApi proxy made at construction. Nothing is filtered or cached, and the calls
 * share no state beyond that proxy, so none has to run before another.
 */
package com.belsaren.activity.data.source.repository;

import com.belsaren.activity.data.DataLayer;
import com.belsaren.activity.data.entity.DistrictEntity;
import com.belsaren.activity.data.entity.GradeEntity;
import com.belsaren.activity.data.entity.SchoolEntity;
import com.belsaren.activity.data.entity.StreetEntity;
import com.belsaren.activity.data.source.RxService;
import com.belsaren.activity.data.source.api.SchoolApi;

import rx.Observable;

public class SchoolRepository implements DataLayer.SchoolService {

    private SchoolApi schoolApi = RxService.createApi(SchoolApi.class);

    @Override
    public Observable<SchoolEntity> getTopSchool() {
        return schoolApi.getTopSchool();
    }

    @Override
    public Observable<SchoolEntity> getSchool(int start, int length) {
        // start comes before length. Swapping two ints would still compile.
        return schoolApi.getSchool(start, length);
    }

    @Override
    public Observable<GradeEntity> getGradeInfo() {
        return schoolApi.getGradeInfo();
    }

    @Override
    public Observable<SchoolEntity> getSchoolInfo(int start, int length, String sessionId, String userDevice) {
        // sessionId and userDevice reach the API unchanged, so their format is whatever SchoolApi
        // expects.
        return schoolApi.getSchoolInfo(start, length, sessionId, userDevice);
    }

    @Override
    public Observable<SchoolEntity> querySchool(String content, String sessionId, String userDevice) {
        // content is forwarded as is, so an empty or null search string reaches the API unchanged;
        // sessionId and userDevice are handled as in getSchoolInfo.
        return schoolApi.querySchool(content, sessionId, userDevice);
    }

    @Override
    public Observable<DistrictEntity> getDistrictInfo() {
        return schoolApi.getDistrictInfo();
    }

    @Override
    public Observable<StreetEntity> getStreetInfo(int DistrictId) {
        // DistrictId is not checked here; any int, including zero or a negative value, is sent.
        return schoolApi.getStreetInfo(DistrictId);
    }

}
