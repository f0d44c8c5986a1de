/*
 * Counts down from time to zero, emitting time, time-1, ... 0 every interval seconds. The first
 * value comes at once and each value is delivered on the main thread; for example, time 3 gives 3,
 * 2, 1, 0.
 */
package com.zenronix.image.utils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {

    public static void startCountdown(int time, int interval, io.reactivex.Observer<Long> observer) {
        Observable.interval(0L, interval, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .take(time + 1)
                .map(tick -> time - tick)
                .subscribe(observer);
    }

}
