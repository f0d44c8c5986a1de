/*
 * Loads the hot albums of one category and hands them to the view, which is told through
 * onLoadFailed when the request fails. The request object is created on attach, so attachView must
 * come before loadAlbums.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.AlbumsCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CategoryAlbumsPresenter extends BasePresenter<AlbumsCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadAlbums() {
        // Uses the fourth category of the stored app info, which must already be loaded with at
        // least four entries.
        api.fetchHots(context.getApiInfo().getCategory().get(3)).subscribe(new Observer<List<AlbumBean>>() {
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

            // On failure the view always hears back, first through the toast and then through
            // onLoadFailed.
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
