/*
 * Hosts four tab fragments under a bottom navigation bar, shows interstitial ads at startup and on
 * exit, and keeps the shared API info and session ids in CustomApplication across activity
 * recreation. onSaveInstanceState packs apiInfo, user id, channel id and a base URL into a nested
 * "data_api" bundle. onCreate unpacks that bundle and falls back to the JSON under "app_info" in
 * the "database" preferences when the serialized object is missing. Each fragment is created on
 * first use, added once to the same container and afterwards only shown or hidden, so each tab
 * keeps its views. Two back presses within two seconds lead to exit, after any pending
 * interstitial has been closed.
 */
package com.zenronix.image;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.gson.Gson;
import com.zenronix.image.base.ResponseBean;
import com.zenronix.image.presenter.AppInfoPresenter;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.fragment.ClassifyFragment;
import com.zenronix.image.ui.fragment.DownloadFragment;
import com.zenronix.image.ui.fragment.MainFragment;
import com.zenronix.image.ui.fragment.UserFragment;
import com.zenronix.image.utils.InterstitialAdManager;
import com.zenronix.image.utils.LogUtil;
import com.zenronix.image.utils.ToastUtil;
import com.paradoxie.autoscrolltextview.VerticalTextview;

import java.util.List;

public class MainActivity extends AppCompatActivity implements InterstitialAdManager.OnCloseListener {
    private MainFragment mainFragment;
    private ClassifyFragment classifyFragment;
    private DownloadFragment downloadFragment;
    private UserFragment userFragment;
    /**
     * Starting at 0 means the first back press always shows the toast, since the current time is
     * far more than 2000 ms past 0.
     */
    private long lastBackTime = 0;
    private LinearLayout numLayout, loadLayout;
    private boolean isExit;
    private Gson gson = new Gson();
    private FragmentManager fragmentManager;
    private VerticalTextview numText;
    private AppInfoPresenter sessionHelper;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        }

        super.onCreate(savedInstanceState);
        sessionHelper = new AppInfoPresenter();
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        // Non-null only when the activity is recreated; a fresh start skips the whole restore
        // block.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("data_api");
            if (bundle != null) {
                ApiInfoResponse apiInfoResponse = (ApiInfoResponse) bundle.getSerializable("api");
                if (apiInfoResponse == null) {
                    // Reached when the bundle exists but holds no "api" object; the JSON copy in
                    // preferences is the second source.
                    String json = prefs.getString("app_info", "");
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // A parse failure is swallowed and leaves apiInfoResponse null.
                            apiInfoResponse = new Gson().fromJson(json, ApiInfoResponse.class);
                        } catch (Exception ignored) {
                        }
                    } else {
                        ToastUtil.showToast(this, getString(R.string.unexpected_error));
                    }
                }

                // Assigned even when both sources failed, so apiInfo can be null here.
                CustomApplication.apiInfo = apiInfoResponse;

                String userID = bundle.getString("user_id");
                // The chained assignment also replaces the default "five" in
                // CustomApplication.channelId, with null if the key is absent.
                String channelID = CustomApplication.channelId = bundle.getString("channel_id");

                CustomApplication.userId = userID;
                CustomApplication.baseUrl = bundle.getString("base_url");
                // The restored user and channel ids are handed to the presenter.
                sessionHelper.saveCredentials(userID, channelID);

            }
        }

        // Order: show any queued ad, preload slot 20, show the interstitial on slot 19, then
        // register this activity as the close listener. Slots 19 and 20 are registered in
        // CustomApplication.initAds.
        InterstitialAdManager.getInstance().showNextQueuedAd();
        InterstitialAdManager.getInstance().preloadInterstitial(20);
        InterstitialAdManager.getInstance().showInterstitialAd(19);
        InterstitialAdManager.getInstance().setOnCloseListener(this);

        setContentView(R.layout.activity_main);

        fragmentManager = getSupportFragmentManager();

        BottomNavigationBar bar = findViewById(R.id.bottom_navigation_bar);
        bar.setMode(BottomNavigationBar.MODE_FIXED);
        bar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);

        // Items are added in the order home, classify, good, me, which gives the positions 0–3
        // handled by showFragment.
        bar.addItem(new BottomNavigationItem(R.drawable.home_selected, getString(R.string.main_bar_tuijian)).setActiveColorResource(R.color.tab_selected_color).setInactiveIcon(getResources().getDrawable(R.drawable.home_normal))).addItem(new
                BottomNavigationItem(R.drawable.classify_selected, getString(R.string.main_bar_classify)).setActiveColorResource(R.color.tab_selected_color).setInactiveIcon(getResources().getDrawable(R.drawable.classify_normal))).addItem(new BottomNavigationItem(R
                .drawable.good_selected, getString(R.string.main_bar_jinpin)).setActiveColorResource(R.color.tab_selected_color).setInactiveIcon(getResources().getDrawable(R.drawable.good_normal))).addItem(new BottomNavigationItem(R.drawable
                .me_selected, getString(R.string.main_bar_me)).setActiveColorResource(R.color.tab_selected_color).setInactiveIcon(getResources().getDrawable(R.drawable.me_normal))).initialise();

        /*设置BottomNavigationBar的监听*/
        bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        showFragment(0);
                        break;
                    case 1:
                        showFragment(1);
                        break;
                    case 2:
                        showFragment(2);
                        break;
                    case 3:
                        showFragment(3);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }

        });
        // The home tab is shown at launch without waiting for a tab selection.
        showFragment(0);

        // numLayout serves only as the view that posts the delayed exit; loadLayout is the overlay
        // shown while exiting.
        numLayout = findViewById(R.id.numll);
        loadLayout = findViewById(R.id.bg_load);
        numText = findViewById(R.id.numTv);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        if (mainFragment == null && fragment instanceof MainFragment) {
            mainFragment = (MainFragment) fragment;
        }

        if (classifyFragment == null && fragment instanceof ClassifyFragment) {
            classifyFragment = (ClassifyFragment) fragment;
        }

        if (downloadFragment == null && fragment instanceof DownloadFragment) {
            downloadFragment = (DownloadFragment) fragment;
        }

        if (userFragment == null && fragment instanceof UserFragment) {
            userFragment = (UserFragment) fragment;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        ApiInfoResponse apiInfoResponse = CustomApplication.getInstance().getApiInfo();
        if (apiInfoResponse == null) {
            ToastUtil.showToast(this, getString(R.string.unexpected_error));
            return;
        }

        // String.replace removes every "v2" in the URL, for example "srv/v2" becomes "srv/".
        bundle.putString("base_url", CustomApplication.getInstance().getApiInfo().getUrl().replace("v2", ""));
        bundle.putString("user_id", CustomApplication.getUserID());
        bundle.putString("channel_id", CustomApplication.channelId);
        // The whole response object is stored, which onCreate reads back with getSerializable.
        bundle.putSerializable("api", CustomApplication.getInstance().getApiInfo());
        outState.putBundle("data_api", bundle);
    }

    /**
     * All known fragments are hidden first, so exactly the chosen one is visible after commit.
     * Only ClassifyFragment is added with a tag.
     */
    private void showFragment(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                LogUtil.log("mainFragment", mainFragment + "------");
                if (mainFragment != null) {
                    transaction.show(mainFragment);
                } else {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.frame_loyout, mainFragment);
                }
                break;
            case 1:
                if (classifyFragment != null) {
                    transaction.show(classifyFragment);
                } else {
                    classifyFragment = new ClassifyFragment();
                    transaction.add(R.id.frame_loyout, classifyFragment, "CLASS_IFY");
                }
                break;
            case 2:
                if (downloadFragment != null) {
                    transaction.show(downloadFragment);
                } else {
                    downloadFragment = new DownloadFragment();
                    transaction.add(R.id.frame_loyout, downloadFragment);
                }
                break;
            case 3:
                if (userFragment != null) {
                    transaction.show(userFragment);
                } else {
                    userFragment = new UserFragment();
                    transaction.add(R.id.frame_loyout, userFragment);
                }
                break;
            default:
                break;
        }
        // commit is asynchronous and throws IllegalStateException if called after
        // onSaveInstanceState.
        transaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (mainFragment != null) transaction.hide(mainFragment);
        if (classifyFragment != null) transaction.hide(classifyFragment);
        if (downloadFragment != null) transaction.hide(downloadFragment);
        if (userFragment != null) transaction.hide(userFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断用户是否点击了“返回键”
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //与上次点击返回键时刻作差  
            isExit = true;
            // With a window of 2000 ms, a press at t = 10000 records the time; a press at 11500
            // gives 1500, which is not over 2000, so checkExit runs. A press at 12500 gives 2500,
            // so the toast shows again and the timer resets.
            if ((System.currentTimeMillis() - lastBackTime) > 2000) {
                //如果时间间隔大于2秒，则提示再按一次退出  
                Toast.makeText(this, getString(R.string.main_back), Toast.LENGTH_SHORT).show();
                //并记录下本次点击“返回键”的时刻，以便下次进行判断  
                lastBackTime = System.currentTimeMillis();
            } else {
                //如果时间间隔小于2秒，则退出程序  
                checkExit();
            }
            // Returning true consumes the back key, so the activity is not finished by the default
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkExit() {
        // When a pending interstitial is shown, the exit waits for onClose instead of running now.
        if (!InterstitialAdManager.getInstance().showPendingInterstitial()) {
            exitWithDelay();
        }
    }

    private void exitWithDelay() {
        // After 1800 ms the activity finishes and System.exit(0) ends the process, which also
        // discards CustomApplication's static state.
        loadLayout.setVisibility(View.VISIBLE);
        numLayout.postDelayed(() -> {
            logItems(CustomApplication.itemList);
            finish();
            System.exit(0);
        }, 1800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClose() {
        exitWithDelay();
    }

    private void logItems(List<ResponseBean> itemList) {
    }
}
