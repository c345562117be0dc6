package com.belsaren.activity;

import android.app.Application;

import com.belsaren.activity.data.entity.User;
import com.belsaren.activity.data.entity.UserEntity;

/**
 * The application. It keeps the session state of the running app in static fields: the signed-in
 * user (null when signed out), the login, logout and pay-success flags and the time of the first
 * Home press. Nothing is persisted, so a new process starts signed out.
 */
public class YoungApp extends Application {

    /**
     * The one signed-in user. setUser and setUserInfo both store it and getCurrentUser returns it, so
     * a user changed through one name is seen through the other.
     */
    private static UserEntity.User user;
    private static boolean login;
    private static boolean logout;
    private static boolean paySuccessful;
    /**
     * "yyyy-MM-dd HH:mm:ss", or null.
     */
    private static String time;

    public static void setUser(UserEntity.User user) {
        YoungApp.user = user;
    }

    public static UserEntity.User getCurrentUser() {
        return user;
    }

    public static void setUserInfo(User user) {
        YoungApp.user = user;
    }

    public static void setLogin(boolean login) {
        YoungApp.login = login;
    }

    public static boolean isLogout() {
        return logout;
    }

    public static void setLogout(boolean logout) {
        YoungApp.logout = logout;
    }

    public static boolean isPaySuccessful() {
        return paySuccessful;
    }

    public static void setPaySuccessful(boolean paySuccessful) {
        YoungApp.paySuccessful = paySuccessful;
    }

    public static String getTime() {
        return time;
    }

    public static void setTime(String time) {
        YoungApp.time = time;
    }
}
