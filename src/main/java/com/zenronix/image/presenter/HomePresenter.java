/*
 * Loads one album, albums from a randomly chosen category, an album's comments and the user's VIP
 * status, and sends likes for albums and comments. Each request reports through its own
 * AlbumDetailCallback method, and most failures only show a toast. The ApiRequest is made in
 * onViewAttached, so attachView must run before any other call.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.Comment;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.repository.model.VipStatusBean;
import com.zenronix.image.ui.callback.AlbumDetailCallback;
import com.zenronix.image.utils.RandomUtil;
import com.zenronix.image.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HomePresenter extends BasePresenter<AlbumDetailCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadAlbum(String albumId) {
        api.fetchAlbumInfo(albumId).subscribe(new Observer<AlbumBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AlbumBean album) {
                handleAlbum(album);
            }

            private void handleAlbum(AlbumBean album) {
                // A failed album load only shows a toast; the view is not told.
                view.onAlbumLoaded(album);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadRandomAlbums() {
        // The index is drawn before the null check, and its range comes from RandomUtil; the
        // category list must hold an entry at whatever index comes out.
        int index = RandomUtil.randomInRange(1, 6);
        // Without loaded app info there is no category list, so the method shows unexpected_error
        // and sends no request.
        if (context.getApiInfo() == null) {
            ToastUtil.showToast(context, context.getString(R.string.unexpected_error));
            return;
        }
        // The third argument is the page size, the same slot BannerPresenter fills with its
        // pageSize.
        api.fetchGeneral(context.getApiInfo().getCategory().get(index), null, "12").subscribe(new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleAlbums(albums);
            }

            private void handleAlbums(List<AlbumBean> albums) {
                // The same list goes to both callbacks, first to onAlbumsAppended and then to
                // onAlbumsLoaded.
                view.onAlbumsAppended(albums);
                view.onAlbumsLoaded(albums);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the album's comments and delivers them through onCommentsLoaded.
     */
    public void loadComments(String albumId) {
        api.fetchAlbumComments(albumId).subscribe(new Observer<List<Comment>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<Comment> comments) {
                handleComments(comments);
            }

            private void handleComments(List<Comment> comments) {
                view.onCommentsLoaded(comments);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void loadUserConfig() {
        api.fetchVipStatus().subscribe(new Observer<VipStatusBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(VipStatusBean vipStatus) {
                handleVipStatus(vipStatus);
            }

            private void handleVipStatus(VipStatusBean status) {
                // A successful status also goes to onDetailError, the same method the error path
                // uses.
                view.onDetailError(status);
            }

            @Override
            public void onError(Throwable e) {
                // On failure the view gets null, so onDetailError must handle a null status.
                view.onDetailError((VipStatusBean) null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends setPicLike for the album. Neither the response nor an error reaches the view; an error
     * shows a toast.
     */
    public void praiseAlbum(String albumId) {
        api.setPicLike(albumId).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String r) {
                handleResult(r);
            }

            private void handleResult(String r) {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends setCommentLove for the comment. As with praiseAlbum, nothing reaches the view; an error
     * shows a toast.
     */
    public void praiseComment(String commentId) {
        // Nothing here tracks requests in flight, so repeated calls send repeated likes.
        api.setCommentLove(commentId).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String r) {
                handleResult(r);
            }

            private void handleResult(String r) {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
