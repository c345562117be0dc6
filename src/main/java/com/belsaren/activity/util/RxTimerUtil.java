package com.belsaren.activity.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * One repeating timer whose ticks are delivered on the main thread.
 */
public class RxTimerUtil {

    private static Subscription subscription;

    public interface IRxNext {
        void doNext(long number);
    }

    /**
     * Replaces the current timer by one that ticks every milliseconds.
     */
    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        subscription = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> next.doNext(number));
    }

    public static void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
