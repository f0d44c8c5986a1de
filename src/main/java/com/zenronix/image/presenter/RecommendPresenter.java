/*
 * Loads albums from the fourth category of the stored app info and hands them to the view, which
 * also hears through onLoadFailed when the request fails. attachView must come first because it
 * creates the ApiRequest.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.RecommendCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class RecommendPresenter extends BasePresenter<RecommendCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadRecommendAlbums() {
        // With no app info loaded the method returns at once, and neither onAlbumsLoaded nor
        // onLoadFailed is called.
        if (context.getApiInfo() == null) return;
        // Index 3 needs at least four categories; 12 is the page size.
        api.fetchGeneral(context.getApiInfo().getCategory().get(3), null, "12").subscribe(new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleAlbums(albums);
            }

            private void handleAlbums(List<AlbumBean> albums) {
                view.onAlbumsLoaded(albums);
            }

            // The toast is followed by onLoadFailed, so the view is told on every failure.
            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
                view.onLoadFailed();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
