package com.belsaren.activity.data.entity;

/**
 * The newer answer form: {opResult, opResultDes, opResultObj}. opResult 0 means success; otherwise
 * opResultDes says why.
 */
public class HttpResponse<T> {

    private int opResult;
    private String opResultDes;
    private T opResultObj;

    public int getOpResult() {
        return opResult;
    }

    public String getOpResultDes() {
        return opResultDes;
    }

    public T getOpResultObj() {
        return opResultObj;
    }
}
