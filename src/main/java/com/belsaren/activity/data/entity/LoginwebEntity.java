/*
 * Holds a result code, a description and a plain string payload; the code is a boxed Integer, so
 * it stays null until set, and unboxing it into an int before then throws a NullPointerException.
 */
package com.belsaren.activity.data.entity;

/**
 * web端登录返回
 */
public class LoginwebEntity {

    private Integer opResult;
    private String opResultDes;
    private String opResultObj;

    public Integer getOpResult() {
        return opResult;
    }

    public void setOpResult(Integer opResult) {
        this.opResult = opResult;
    }

    public String getOpResultDes() {
        return opResultDes;
    }

    public void setOpResultDes(String opResultDes) {
        this.opResultDes = opResultDes;
    }

    public String getOpResultObj() {
        return opResultObj;
    }

    public void setOpResultObj(String opResultObj) {
        this.opResultObj = opResultObj;
    }
}
