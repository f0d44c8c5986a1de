/*
 * Shows a splash screen that sizes a logo image from the screen width, animates a progress ring
 * and runs a countdown while an app-info request and a storage permission request go out. Opening
 * the main screen depends on two flags: countdownDone, set when the countdown completes, and
 * adReady, set in onAdLoaded. Depending on the ad settings, onAdLoaded either opens the main
 * screen at once or leaves it to whichever of the two events comes last. goToMain is guarded by
 * skipped, so it starts MainActivity at most once. onAdSkipped sets the same flag, which also
 * stops the countdown text and makes later goToMain calls do nothing.
 */
package com.zenronix.image.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenronix.image.CustomApplication;
import com.zenronix.image.MainActivity;
import com.zenronix.image.R;
import com.zenronix.image.presenter.AppInfoPresenter;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.callback.AdCallback;
import com.zenronix.image.utils.AppInitializer;
import com.zenronix.image.utils.CountdownTimer;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.LogUtil;
import com.zenronix.image.utils.NetworkUtil;
import com.zenronix.image.utils.ShellsDeviceUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Random;

public class SplashActivity extends Activity implements AdCallback {

    private AppInfoPresenter presenter;
    private ImageView backgroundView;
    private LinearLayout logoLayout;
    private int countdownSeconds = 5;
    /**
     * Set by onAdSkipped and by goToMain; while true, the countdown text stops updating and
     * goToMain returns without doing anything.
     */
    private boolean skipped;
    private ApiInfoResponse apiInfo;
    private boolean adReady;
    private boolean countdownDone;
    private CircleProgressView progressView;
    private long splashDurationMs = 1300;
    private String deviceId;
    private String subscriberId;
    private int imageSize;
    /**
     * Both are set in initData and stay null until it runs; requestPermissions and the permission
     * listener rely on them.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Acts only on request code 200, the code requestPermissions uses. Both outcomes store the
     * device model, SDK version and pending user id, then write userID and deviceID.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> deniedPerms) {
            if (requestCode == 200) {
                // Device id and subscriber id are read again here, after the permission result,
                // replacing the values read in initData.
                deviceId = ShellsDeviceUtil.getDeviceId(SplashActivity.this);
                subscriberId = ShellsDeviceUtil.getSubscriberId(SplashActivity.this);
                CustomApplication.setDeviceModel(ShellsDeviceUtil.getModel());
                CustomApplication.setSdkVersion(ShellsDeviceUtil.getSdkVersion());
                CustomApplication.setPendingUserId(deviceId);
                // Each putString is committed separately, so this is two synchronous writes.
                editor.putString("userID", CustomApplication.userId).commit();
                editor.putString("deviceID", deviceId).commit();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPerms) {
            if (requestCode == 200) {
                CustomApplication.setDeviceModel(ShellsDeviceUtil.getModel());
                CustomApplication.setSdkVersion(ShellsDeviceUtil.getSdkVersion());
                // On denial, the deviceId read in initData is what gets stored.
                CustomApplication.setPendingUserId(deviceId);
                editor.putString("userID", CustomApplication.userId).commit();
                editor.putString("deviceID", deviceId).commit();
                Toast.makeText(SplashActivity.this, getString(R.string.splash_get_quanxian), Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // This can be null; onAdLoaded fetches it again from the application instance in that
        // case.
        apiInfo = CustomApplication.apiInfo;

        presenter = new AppInfoPresenter();
        presenter.attachView(this);
        // This must run before requestPermissions, which reads preferences and subscriberId, and
        // before any permission result, which uses editor.
        initData();
        backgroundView = findViewById(R.id.iv_bg);
        logoLayout = findViewById(R.id.ll_logo);

        progressView = findViewById(R.id.cpv_time);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) logoLayout.getLayoutParams();

        // For a 1080-pixel-wide screen, imageSize is 108, so the logo image is 108 by 108 and its
        // layout gets top and bottom margins of 54.
        imageSize = AppInitializer.getScreenWidth() / 10;

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) backgroundView.getLayoutParams();
        imgParams.width = imageSize;
        imgParams.height = imageSize;
        backgroundView.setLayoutParams(imgParams);

        relativeParams.topMargin = imageSize / 2;
        relativeParams.bottomMargin = imageSize / 2;
        logoLayout.setLayoutParams(relativeParams);
        logoLayout.requestLayout();

        requestPermissions();
        progressView.animateProgress(8500);

        startCountdown();
    }

    private void startCountdown() {
        CountdownTimer.startCountdown(4, 2, new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long remaining) {
                showCountdown(remaining);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log("onNext", "onError");
            }

            @Override
            public void onComplete() {
                // If onAdLoaded has already run, the countdown's end opens the main screen;
                // otherwise onAdLoaded does so when it runs.
                countdownDone = true;
                if (adReady)
                    goToMain();
            }

            public void showCountdown(Long remaining) {
                if (!skipped) {
                    LogUtil.log("onNext", "" + remaining.intValue());
                    // Shows one more than the emitted value, so an emitted 0 appears as 1.
                    progressView.setIntText(remaining.intValue() + 1);
                }
            }
        });
    }

    private void requestPermissions() {
        // The app-info request and the permission request are sent only when a network is
        // available. Without one, only a toast is shown, no permission result arrives, and the ids
        // stay as initData read them.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // An unset utm value is sent as an empty string.
            String utm_source = preferences.getString("utm_source", "");
            String utm_mediu = preferences.getString("utm_mediu", "");
            presenter.fetchAppInfo(subscriberId, utm_source, utm_mediu);
            AndPermission.with(this)
                    .permission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .requestCode(200)
                    .callback(permissionListener).start();
        } else {
            Toast.makeText(this, getString(R.string.splash_net_no), Toast.LENGTH_LONG).show();
        }
    }

    private void initData() {
        preferences = getSharedPreferences("database", MODE_PRIVATE);
        editor = preferences.edit();
        CustomApplication.setDeviceModel(ShellsDeviceUtil.getModel());
        CustomApplication.setSdkVersion(ShellsDeviceUtil.getSdkVersion());
        deviceId = ShellsDeviceUtil.getDeviceId(this);
        subscriberId = ShellsDeviceUtil.getSubscriberId(this);
        LogUtil.log("deviceId", "==========" + deviceId);
    }

    @Override
    public void onAdLoaded() {
        adReady = true;

        // After this fallback, apiInfo is dereferenced directly, so the application must hold a
        // non-null value by this point.
        if (apiInfo == null) {
            apiInfo = CustomApplication.getInstance().getApiInfo();
        }
        // If ads or interstitials are switched off, the main screen opens at once, without waiting
        // for the countdown.
        if (apiInfo.getShowAd() == 1) {
            if (apiInfo.getAdInterstitial() == 1) {

                List<String> fulls = apiInfo.getFulls();
                // With an empty list, no ad is shown. Either way the countdown's end opens the
                // main screen, or this method does when the countdown has already ended.
                if (!fulls.isEmpty()) {
                    // randomInt(1, size) returns an index from 0 to size - 1. For three ids it
                    // calls nextInt(3), which gives 0, 1 or 2.
                    String unitId = fulls.get(randomInt(1, fulls.size()));
                    // An id containing an underscore takes the Facebook interstitial path; any
                    // other id goes to AdMob.
                    if (unitId.contains("_")) {
                        InterstitialAdManager
                                .getInstance().showFacebookInterstitial(unitId, false);
                    } else {
                        InterstitialAdManager.getInstance().loadAdMobInterstitial(unitId, false);
                    }
                }
                if (countdownDone)
                    runOnUiThread(() -> goToMain());

            } else {
                runOnUiThread(() -> goToMain());
            }
        } else {
            runOnUiThread(() -> goToMain());
        }
    }


    @Override
    public void onAdSkipped() {
        skipped = true;
    }

    private void goToMain() {

        if (!skipped) {
            progressView.cancelAnimation();
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            // Setting the flag here turns any second call, from the countdown or from onAdLoaded,
            // into a no-op.
            skipped = true;
            finish();
        }

    }

    // Returns a value between min - 1 and max - 1, usable as a list index
    public static int randomInt(int min, int max) {
        int i = min - 1;
        Random random = new Random();
        // For min 1 and max 4, nextInt(4) gives 0 to 3 and adding 0 keeps that range. If max is
        // less than min, the bound is not positive and nextInt throws.
        return random.nextInt(max - min + 1) + i;
    }

}
