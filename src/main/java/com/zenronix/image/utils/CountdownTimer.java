package com.zenronix.image.utils;

import io.reactivex.h;

import java.util.concurrent.TimeUnit;

public class CountdownTimer {

    /**
     * Each emitted value is time minus the tick value; with time 3, tick 1 gives 2.
     */
    public static void startCountdown(int time, int interval, io.reactivex.l<Long> observer) {
        h.a(0L, interval, TimeUnit.SECONDS)
                .b(io.reactivex.d.a.b())
                .a(io.reactivex.a.b.a.mainThread())
                .a(time + 1)
                .b(aLong -> time - aLong)
                .a(observer);
    }

}
