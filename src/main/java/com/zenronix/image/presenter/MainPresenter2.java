/*
 * Presenter that turns ApiRequest calls into results for a DataCallback view. Each public method
 * subscribes an anonymous RxJava Observer to one request; onNext forwards the value to the view,
 * and onError mostly shows the splash_net_no toast instead. The view and context fields come from
 * BasePresenter and must already be set, since every error path and checkUpdate use them.
 * checkUpdate also compares the server version with the installed one and may start an
 * ApkDownloader.
 */
package com.zenronix.image.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zenronix.image.R;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.repository.model.ThumbnailUrlBean;
import com.zenronix.image.repository.model.UpdateInfo;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.repository.model.VipStatusBean;
import com.zenronix.image.ui.callback.DataCallback;
import com.zenronix.image.utils.ApkDownloader;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainPresenter2 extends BasePresenter<DataCallback> {
    /**
     * Created once per presenter in the constructor and used for every request below.
     */
    private ApiRequest repository;

    public MainPresenter2() {
        repository = new ApiRequest();
    }

    /**
     * Empty, so attaching a view starts no request; loading begins only when one of the public
     * methods below is called.
     */
    @Override
    protected void onViewAttached() {

    }

    /**
     * Both outcomes reach view.onDataError: success passes the VipStatusBean and failure passes
     * null, so the view tells them apart by checking for null.
     */
    public void loadSplash() {
        repository.fetchVipStatus()
                .subscribe(new Observer<VipStatusBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VipStatusBean vipStatus) {
                        view.onDataError(vipStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onDataError(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The view hears only of success; on failure just a toast appears and onHeadPicturesLoaded is
     * not called.
     */
    public void loadHeadPictures() {
        repository.fetchHeadPicUrl()
                .subscribe(new Observer<List<ThumbnailUrlBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ThumbnailUrlBean> heads) {
                        view.onHeadPicturesLoaded(heads);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The server's reply string is ignored in onNext; only a failure is reported, as a toast, and
     * the view gets no callback either way.
     */
    public void setHeadPicture(String headPicUrl) {
        repository.setHeadPicUrl(headPicUrl)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Follows the same pattern as setHeadPicture: the result is discarded and only a failed
     * request shows a toast.
     */
    public void setNickname(String nickname) {
        repository.setNickname(nickname)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the context's channel id and version to the server; because context offers
     * getChannelId and is also passed to getVersionCode(Context), it is an app-specific Context
     * subtype.
     */
    public void checkUpdate() {
        repository.checkUpdate(context.getChannelId(), context.getVersion())
                .subscribe(new Observer<UpdateInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UpdateInfo info) {
                        onUpdateInfo(info);
                    }

                    // Shared by onNext and onError, so both paths end in exactly one
                    // onUpdateChecked call; a null info, as passed from onError, shows a toast and
                    // reports false.
                    public void onUpdateInfo(UpdateInfo info) {
                        boolean visible = false;
                        if (info == null) {
                            Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_SHORT).show();
                        } else {
                            int versionCodeNew = Integer.valueOf(info.getVersionCode());
                            // For example, server 12 against installed 11 starts the download and
                            // reports true, while 11 against 11 reports false with no download.
                            if (versionCodeNew > getVersionCode(context)) {//版本号高的话, 更新
                                // Hands the server's version name and link to ApkDownloader; this
                                // presenter does not follow the download once it is started.
                                new ApkDownloader(context).download(info.getVersionName(), info.getDownloadUrl());
                                visible = true;
                            }
                        }

                        view.onUpdateChecked(visible);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onUpdateInfo(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reads the installed app's versionCode from PackageManager; any failure is logged and 0 is
     * returned, so in that case any positive server version code counts as newer and triggers a
     * download.
     */
    private int getVersionCode(Context context){
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return versionCode;
    }

    /**
     * Forwards the UserBean to onUserInfoLoaded; on failure only the toast is shown and the view
     * gets no callback.
     */
    public void loadUserInfo() {
        repository.fetchUserInfo()
                .subscribe(new Observer<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserBean userBean) {
                        view.onUserInfoLoaded(userBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, context.getString(R.string.splash_net_no), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
