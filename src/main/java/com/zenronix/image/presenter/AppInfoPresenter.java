/*
 * Loads the app's startup configuration from the server, stores it in static fields of
 * CustomApplication and in shared preferences, and then registers the device as a user.
 * fetchAppInfo is the entry point: on success it caches the response, derives the base URL, starts
 * registerUser and tells the view onAdLoaded; on failure it shows a toast and tells the view
 * onAdSkipped. addComment posts a rated album comment. Callbacks use the view, so attachView must
 * come before fetchAppInfo.
 */
package com.zenronix.image.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.R;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.ui.callback.AdCallback;
import com.zenronix.image.utils.LogUtil;
import com.zenronix.image.utils.ShellsDeviceUtil;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求首屏数据
 *
 */
public class AppInfoPresenter extends BasePresenter<AdCallback> {

    /**
     * Created with the presenter rather than in onViewAttached, so saveCredentials works before a
     * view is attached.
     */
    private ApiRequest api = new ApiRequest();

    /**
     * One preferences file, named database, holds the app_info, userID and nickname keys written
     * by this presenter.
     */
    private final SharedPreferences prefs = CustomApplication.getInstance()
            .getSharedPreferences("database", Context.MODE_PRIVATE);

    public void saveCredentials(String userId, String channelId) {
        api.setUserAndChannel(userId, channelId);
    }

    public void fetchAppInfo(String imsi, String utmSource, String utmMedium) {

        // The language code of the app's current locale is sent with the request.
        String language = context.getResources().getConfiguration().locale.getLanguage();

        api.fetchApiInfo(context.getChannelId(), context.getVersion(), imsi, utmSource, utmMedium, language)
                .subscribe(new Observer<ApiInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiInfoResponse apiInfo) {
                        handleResponse(apiInfo);
                    }

                    private void handleResponse(ApiInfoResponse apiInfo) {
                        CustomApplication.apiInfo = apiInfo;
                        cacheAppInfo(apiInfo);
                        // String.replace removes every occurrence of v2, not only a final segment;
                        // for example api/v2/ becomes api//.
                        CustomApplication.baseUrl = apiInfo
                            .getUrl()
                            .replace("v2", "");
                        registerUser();
                        // The static fields and the preferences cache are set before onAdLoaded,
                        // so the view already sees the new configuration.
                        view.onAdLoaded();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_LONG).show();
                        view.onAdSkipped();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    private void cacheAppInfo(ApiInfoResponse apiInfo) {
        try {
            // Any exception from serializing or writing is ignored, so a failure leaves the
            // earlier app_info value in place; apply writes in the background.
            prefs.edit().putString("app_info", new Gson().toJson(apiInfo))
                .apply();
        } catch (Exception e) {
        }
    }

    private void registerUser() {
        api.fetchDeviceUser(ShellsDeviceUtil.getDeviceId(context), CustomApplication.channelId, ShellsDeviceUtil
            .getSubscriberId(context), CustomApplication.deviceModel, CustomApplication.sdkVersion).subscribe(new Observer<UserBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserBean user) {
                handleUser(user);
            }

            private void handleUser(UserBean user) {
                // If CustomApplication already holds a non-empty user id, the response is ignored
                // and nothing is stored.
                if (TextUtils.isEmpty(CustomApplication.userId)) {
                    CustomApplication.setUserId(String.valueOf(user.getId()));
                    // The id is added to this presenter's ApiRequest parameters, so later requests
                    // through api carry it.
                    HashMap<String, String> headers = api.getParams();
                    headers.put("userId", String.valueOf(user.getId()));
                    api.setParams(headers);
                    prefs.edit().putString("userID", String.valueOf(user.getId())).apply();
                    prefs.edit().putString("nickname", user.getNickname()).apply();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.log("onError", e.getMessage());
                // A failure here only logs and shows a toast; no view callback is made.
                Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The server's reply is not passed on, and a failure only shows a toast.
     */
    public void addComment(String albumId, String content, String rate) {
        api.addAlbumComment(albumId, content, rate).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                handleComment(response);
            }

            private void handleComment(String s) {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
