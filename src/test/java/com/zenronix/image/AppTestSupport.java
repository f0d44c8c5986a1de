/*
 * Prepares the Robolectric sandbox for the UI tests and gives them shared waiting and view lookup
 * helpers. startApp must run before any screen is built. It starts the backend once and points
 * "config.url" at it, sets the phone permission and device id, and makes RxJava's io scheduler run
 * work inline. It then fetches the start-up config until CustomApplication holds apiInfo and a
 * user id. newProcess clears those same static values, and waitFor is the loop every test uses to
 * let main-looper callbacks run.
 */
package com.zenronix.image;

import android.Manifest;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenronix.image.presenter.AppInfoPresenter;
import com.zenronix.image.repository.ApiServiceProvider;
import com.zenronix.image.ui.callback.AdCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Shared by the tests: one backend stand-in per sandbox, requests run on the calling thread (their
 * results still arrive through the main looper), and the app's start-up config fetched as the
 * splash screen fetches it.
 */
public final class AppTestSupport {

    /**
     * Created on first use and then kept, so repeated startApp calls in one sandbox reuse one
     * server and set config.url only once.
     */
    private static BackendServer backend;

    private AppTestSupport() {
    }

    public static BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("config.url", backend.baseUrl());
        }
        return backend;
    }

    /** Starts the backend, then fetches the config and registers this device's user. */
    public static void startApp() {
        backend();
        device();
        // Work scheduled on Schedulers.io() now runs on the calling thread. Its results still post
        // to the main looper, which is why waitFor idles that looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Cleared first, so the wait below passes only once this fetch has filled apiInfo again,
        // never from an earlier test's value.
        CustomApplication.apiInfo = null;
        AppInfoPresenter presenter = new AppInfoPresenter();
        // The callback's methods do nothing. Only the static values that the fetch fills are
        // checked.
        presenter.attachView(new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdSkipped() {
            }
        });
        presenter.fetchAppInfo("test-serial", "", "");
        // TextUtils.isEmpty treats null as empty, so the userId check covers both "not set" and
        // "blank".
        waitFor(() -> CustomApplication.apiInfo != null && !TextUtils.isEmpty(CustomApplication.userId));
    }

    /** The device's part: a phone id that the app may read. */
    public static void device() {
        // The permission is granted before the id is set, so a read of the device id through
        // TelephonyManager is allowed and sees "test-device".
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("test-device");
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // Uses the wall clock. Each pass runs everything due on the main looper, checks the
        // condition, then sleeps 20 ms. A condition met after about 50 ms passes on roughly the
        // third pass. One never met throws after about 10000 ms, roughly 500 passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clears what a new process would not hold: the app-wide values and the built album API. */
    public static void newProcess() {
        CustomApplication.apiInfo = null;
        CustomApplication.userId = null;
        CustomApplication.baseUrl = null;
        // These fields are cleared by name through reflection, so renaming them in
        // ApiServiceProvider fails only at run time, not at compile time.
        ReflectionHelpers.setStaticField(ApiServiceProvider.class, "apiServer", null);
        ReflectionHelpers.setStaticField(ApiServiceProvider.class, "retrofit", null);
    }

    /** The first view of the given type in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth first, the root before its children and children in order, so the result is the
        // first match in that order. The root itself can be the match.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
