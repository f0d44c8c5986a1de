/*
 * Robolectric tests of the app's start through SplashActivity and of MainActivity, run against the
 * backend and device that AppTestSupport prepares before each test. The splash tests check two
 * things: a good start saves the config under app_info in the database preferences, registers a
 * user and guest nickname, and opens MainActivity; the failing starts stay on the splash with a
 * toast. The last test switches tabs, saves and restores MainActivity across
 * AppTestSupport.newProcess, and presses back twice. Tests write static CustomApplication fields
 * and RxJava scheduler hooks, so each sets what it relies on.
 */
package com.zenronix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.SplashActivity;
import com.zenronix.image.ui.fragment.ClassifyFragment;
import com.zenronix.image.ui.fragment.DownloadFragment;
import com.zenronix.image.ui.fragment.MainFragment;
import com.zenronix.image.ui.fragment.UserFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.reactivex.schedulers.Schedulers;

/** Jobs 1-2: start through the splash screen, and the main screen's tabs, back key and saved state. */
@RunWith(RobolectricTestRunner.class)
public class StartAndShellTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.backend();
        AppTestSupport.device();
        // With the trampoline, work subscribed on Schedulers.io() runs at once on the subscribing
        // thread, so backend calls finish without background threads.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @Test
    public void splashFetchesConfigRegistersUserAndOpensMain() {
        // Precondition: no user yet, so a non-empty id after the splash proves it registered one.
        assertEquals("", CustomApplication.userId);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("splash-device");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // One-slot array so the polling lambda can record the intent it finds.
        Intent[] main = new Intent[1];
        AppTestSupport.waitFor(() -> {
            // Drains every intent started so far on each poll, since other activities may be
            // started before MainActivity.
            for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(MainActivity.class.getName())) main[0] = i;
            }
            return main[0] != null;
        });
        assertTrue(splash.isFinishing());
        SharedPreferences db = app.getSharedPreferences("database", 0);
        assertTrue(db.getString("app_info", "").contains(AppTestSupport.backend().baseUrl() + "v2"));
        assertEquals(AppTestSupport.backend().baseUrl(), CustomApplication.baseUrl);
        assertFalse(CustomApplication.userId.isEmpty());
        assertEquals(CustomApplication.userId, db.getString("userID", null));
        assertEquals("Guest " + CustomApplication.userId, db.getString("nickname", null));

        // Clearing the static and rerunning onCreate shows the id is read back from the saved
        // userID.
        CustomApplication.userId = null;
        ((CustomApplication) app).onCreate();
        assertEquals(db.getString("userID", null), CustomApplication.userId);
    }

    @Test
    public void splashWithoutNetworkToastsAndStays() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertSplashStays();
    }

    @Test
    public void splashWithRefusedConfigToastsAndStays() {
        // With an empty channel id no config may be stored and the splash must stay; the finally
        // puts back the value the other tests expect, since the field is static.
        CustomApplication.channelId = "";
        try {
            assertSplashStays();
        } finally {
            CustomApplication.channelId = "five";
        }
    }

    @Test
    public void splashOpensMainWhenAnAdFreeConfigArrivesAfterTheCountdown() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CustomApplication.apiInfo = null;
        // The splash is built offline and without config while the computation scheduler is a
        // TestScheduler, so Rx timers on it move only when this clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten virtual seconds run out the countdown at once; the hook is then cleared so later
        // work uses the real computation scheduler.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        RxJavaPlugins.setComputationSchedulerHandler(null);
        shadowOf(Looper.getMainLooper()).idle();
        // The config is built by hand and published before onAdLoaded is called directly, so the
        // splash first sees it after its countdown has ended.
        ApiInfoResponse info = new ApiInfoResponse();
        info.setShowAd(1);
        info.setAdInterstitial(1);
        info.setFulls(new ArrayList<>());
        CustomApplication.apiInfo = info;
        splash.onAdLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // getNextStartedActivity gives the first intent started, so MainActivity must also be the
        // first activity started.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared by both failing starts; apiInfo is cleared first so the final check proves nothing
     * stored a config.
     */
    private void assertSplashStays() {
        CustomApplication.apiInfo = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.splash_net_no), ShadowToast.getTextOfLatestToast());
        // Runs every main-looper task due within ten seconds before checking that the splash
        // stayed open.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertFalse(splash.isFinishing());
        for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(i.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
        assertNull(CustomApplication.apiInfo);
    }

    @Test
    public void mainSwitchesTabsRestoresStateAndExitsOnSecondBack() {
        AppTestSupport.startApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        Class<?>[] kinds = {ClassifyFragment.class, DownloadFragment.class, UserFragment.class, MainFragment.class};
        // Clicks children 1, 2, 3 and 0 in turn: child (t + 1) % 4 must show kinds[t] as the only
        // visible fragment, so the loop ends back on the home tab.
        for (int t = 0; t < 4; t++) {
            tabs.getChildAt((t + 1) % 4).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[" + kinds[t].getName() + "]", tabFragments(main, true).toString());
        }

        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved);
        String url = CustomApplication.apiInfo.getUrl();
        String user = CustomApplication.userId;
        AppTestSupport.newProcess();
        // With app_info removed from the preferences, the restored url cannot have been read from
        // there.
        app.getSharedPreferences("database", 0).edit().remove("app_info").commit();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(url, CustomApplication.apiInfo.getUrl());
        assertEquals(user, CustomApplication.userId);
        // Counting hidden ones too, all four tab fragments come back in the container.
        assertEquals(4, tabFragments(restored, false).size());
        // The home tab is filled from the backend again, through the restored album-API address.
        HomeTabTest.waitForRanking(restored);
        assertEquals("Night Style Sequins", ((TextView) restored.findViewById(R.id.ranking_no_1Tv)).getText().toString());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows the main_back toast; bg_load stays gone.
        assertTrue(restored.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(app.getString(R.string.main_back), ShadowToast.getTextOfLatestToast());
        View exiting = restored.findViewById(R.id.bg_load);
        assertEquals(View.GONE, exiting.getVisibility());
        assertTrue(restored.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.VISIBLE, exiting.getVisibility());
    }

    /**
     * Class names of fragments in the frame_loyout container, in fragment-manager order, leaving
     * out hidden ones when shownOnly is set; a one-element list prints as [name], which the tab
     * loop compares.
     */
    private static List<String> tabFragments(MainActivity main, boolean shownOnly) {
        List<String> kinds = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_loyout && !(shownOnly && f.isHidden())) kinds.add(f.getClass().getName());
        }
        return kinds;
    }
}
