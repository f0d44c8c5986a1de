/*
 * Robolectric tests that run the app's ad and push code through its real entry points and check
 * the visible effects. These are slot answers, a banner in the layout, the exit overlay,
 * broadcasts, task order, the ad cache, crop files, status reports and the countdown. Two static
 * helpers reach private fields by reflection, and tearDown clears the shared singleton and app
 * info so no test leaks state into the next.
 */
package com.zenronix.image;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.core.config.AdController;
import com.galritor.ads.AdConfig;
import com.galritor.ads.AdIntentSender;
import com.galritor.ads.AdResponse;
import com.galritor.ads.ExecutableTask;
import com.galritor.ads.ServiceAction;
import com.galritor.ads.TaskExecutor;
import com.galritor.init.AdInitializer;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.meta.solg.adcache.NativeAdManager;
import com.zenronix.image.message.MyJobService;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.AdLinearLayout;
import com.zenronix.image.utils.CountdownTimer;
import com.zenronix.image.utils.CropFileUtil;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.StatusHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-26: ad registry and slots, push, the ad SDK parts and the utilities as the app calls them. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {

    /** The interstitial manager reads the app info once; each test starts from a new one. */
    static void newInterstitials() throws Exception {
        // Sets the private static singleton to null, so the next getInstance builds a manager that
        // reads the current app info.
        Field instance = InterstitialAdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Finds only fields declared on the object's own class, not inherited ones.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @After
    public void tearDown() throws Exception {
        // Both are static and shared by every test in the run, so they are reset after each one.
        newInterstitials();
        CustomApplication.apiInfo = null;
    }

    @Test
    public void adSlotsFilledWhenAdsOnAndPendingAdHoldsExitUntilClosed() throws Exception {
        // dispatchAdState answers only registered slots, so the app must have started first.
        AppTestSupport.startApp();
        String[] slot2 = new String[1];
        AdController.dispatchAdState(2, msg -> {
            slot2[0] = msg.arg1 + "," + msg.arg2 + "," + msg.obj;
            return false;
        });
        // Slot 2 must answer with network 2, uiType 2 and a unit id from the given set; the answer
        // text is shown if it fails.
        assertTrue(slot2[0], slot2[0].matches("2,2,ca-app-pub-0000000000000000/00000000(11|1[3-8])"));

        ApiInfoResponse info = CustomApplication.apiInfo;
        info.setShowAd(1);
        info.setAdBanner(1);
        info.setAdInterstitial(1);
        // The flags set above are read when the manager is created, so a new manager is forced
        // after setting them.
        newInterstitials();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(3);
        AppTestSupport.waitFor(() -> {
            AdLinearLayout banner = activity.findViewById(R.id.ad_banner);
            return banner != null && banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView;
        });

        View exitOverlay = activity.findViewById(R.id.bg_load);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two back presses while an interstitial is pending must not show the exit overlay at
        // once; the wait below then requires it to appear.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNotEquals(View.VISIBLE, exitOverlay.getVisibility());
        AppTestSupport.waitFor(() -> exitOverlay.getVisibility() == View.VISIBLE);

        // With show_ad off, loadAd returns before any request, so the new layout still has no
        // children after the looper runs.
        info.setShowAd(0);
        AdLinearLayout off = new AdLinearLayout(activity);
        off.loadAd(15, 2, AdSize.BANNER);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, off.getChildCount());
    }

    @Test
    public void pushSubscriptionFailureLoggedAndJobServiceStopsWhenDone() {
        // Running queued main-thread work lets the push subscription attempt finish; its failure
        // must be logged under the tag fcm.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("fcm").stream().anyMatch(l -> "msg_subscribe_failed".equals(l.msg)));
        // The service must have stopped itself once the started command is done.
        MyJobService service = Robolectric.buildService(MyJobService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void adSdkPartsWorkAsCalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdInitializer.getInstance().init(new ContextWrapper(app), msg -> false);
        // Position 203 is in the 2xx range, so its slot carries a ServiceAction with index 203 -
        // 200 = 3.
        JSONObject item = new JSONObject().put("posInd", new JSONArray().put(203))
                .put("tp", "t").put("uiTp", "u").put("para", "p");
        String payload = new JSONObject().put("status", 1)
                .put("adlists", new JSONArray().put(new JSONObject().put("id", 7).put("item", item))).toString();
        // The payload is nested as a string in a data entry with actionId 20003, and parseResponse
        // must turn it into an AdConfig.
        AdConfig config = (AdConfig) AdResponse.parseResponse(new JSONObject().put("data", new JSONArray()
                .put(new JSONObject().put("actionId", "20003").put("data", payload))).toString());
        assertEquals(1, config.getStatus());
        ServiceAction action = (ServiceAction) field(config.getAdItems().get(0).adSlots.get(0), "serviceAction");
        new AdIntentSender().sendAdIntent(action);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        // The broadcast must be com.gls.ins, limited to this package, with index 3 as the string
        // extra id.
        assertEquals("com.gls.ins", intent.getAction());
        assertEquals(app.getPackageName(), intent.getPackage());
        assertEquals("3", intent.getStringExtra("id"));

        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger done = new AtomicInteger();
        // Queues two tasks back to back; each records its name followed by the name of the thread
        // it ran on.
        for (String name : new String[]{"a", "b"}) {
            TaskExecutor.getInstance().execute(new ExecutableTask() {
                @Override
                protected Void doInBackground(String... params) {
                    ran.add(name + Thread.currentThread().getName());
                    return null;
                }

                @Override
                protected void onPostExecute(Void unused) {
                    done.incrementAndGet();
                }
            });
        }
        AppTestSupport.waitFor(() -> done.get() == 2);
        // Passes only if both ran on one thread with a first: e.g. "aT" with "a" swapped for "b"
        // must equal "bT".
        assertEquals(ran.get(0).replaceFirst("a", "b"), ran.get(1));

        NativeAdManager cache = NativeAdManager.getInstance();
        com.core.config.AdConfig slot = new com.core.config.AdConfig();
        slot.uiType = "2";
        slot.adId = "unit-40";
        // A cached slot's id and type read back as set. The uncached index 41 gives the defaults
        // "" and "1".
        cache.cacheAd(40, slot);
        assertTrue(cache.hasCachedAd(40));
        assertEquals("unit-40", cache.getCachedAdUnitId(40));
        assertEquals("2", cache.getCachedAdType(40));
        assertFalse(cache.hasCachedAd(41));
        assertEquals("", cache.getCachedAdUnitId(41));
        assertEquals("1", cache.getCachedAdType(41));
    }

    @Test
    public void utilitiesAsCalled() throws Exception {
        File crop = CropFileUtil.getCropFile("a.jpg");
        // The crop file sits in the crop folder under its own name. getCropFile creates that
        // folder but not the file.
        assertEquals(new File(CropFileUtil.getCropDirPath(), "a.jpg"), crop);
        assertTrue(crop.getParentFile().isDirectory());
        assertFalse(CropFileUtil.fileExists(crop.getPath()));
        assertTrue(crop.createNewFile() && CropFileUtil.fileExists(crop.getPath()));
        // A null path counts as not existing instead of throwing.
        assertFalse(CropFileUtil.fileExists(null));

        // itemList is static, so it is cleared first to count only this test's reports.
        CustomApplication.itemList.clear();
        StatusHolder.setTitle("v1/user/edit");
        StatusHolder.setStatusCode("500");
        StatusHolder.setStatusMessage("boom");
        StatusHolder.recordReport("t1");
        StatusHolder.setStatusCode("200");
        StatusHolder.recordReport("t2");
        // Only the report made while the code was 500 is kept; the one made with 200 adds nothing.
        assertEquals(1, CustomApplication.itemList.size());
        // The kept item stores the title as url, then code, message and the recorded text as data.
        assertEquals("{\"url\":\"v1/user/edit\",\"code\":\"500\",\"message\":\"boom\",\"data\":\"t1\"}",
                new Gson().toJson(CustomApplication.itemList.get(0)));

        TestScheduler clock = new TestScheduler();
        // Timers on the computation scheduler use the test clock and io work runs at once, so time
        // moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            TestObserver<Long> ticks = new TestObserver<>();
            // A countdown from 3 in 1-second steps must emit 3, 2, 1, 0 and complete after 3
            // seconds.
            CountdownTimer.startCountdown(3, 1, ticks);
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
            shadowOf(getMainLooper()).idle();
            ticks.assertValues(3L, 2L, 1L, 0L).assertComplete();
        } finally {
            // Reset in finally, so later tests get the real computation scheduler even after a
            // failed assert.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
