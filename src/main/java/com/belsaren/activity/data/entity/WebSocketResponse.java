package com.belsaren.activity.data.entity;

/**
 * A message of the live websocket: {resultCode, resultObj}.
 */
public class WebSocketResponse {

    private int resultCode;
    private Object resultObj;

    public int getResultCode() {
        return resultCode;
    }

    public Object getResultObj() {
        return resultObj;
    }
}
