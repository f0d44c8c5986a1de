/*
 * Loads a banner list, two category album lists and the recently updated albums, each through its
 * own request and view callback. The ApiRequest is created when a view attaches, so every load
 * method needs attachView first. Both category loads read the category list from the stored app
 * info. loadLatestAlbums splits its result into a short list of the newest albums and a grid of
 * section rows with a header entry between groups of six.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.AlbumListsCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BannerPresenter extends BasePresenter<AlbumListsCallback> {

    private ApiRequest api;
    /**
     * Page size, as a string, sent with both category requests.
     */
    private String pageSize = "6";

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadBanner() {
        // In every load here a failure only shows a toast; the view gets no failure callback.
        api.fetchBanner("banner").subscribe(new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleBanners(albums);
            }

            // thumbnailUrls holds one thumbnail URL per album in the same order, so index i in both
            // lists refers to the same album.
            private void handleBanners(List<AlbumBean> albums) {
                List<String> thumbnailUrls = new ArrayList<>();
                for (AlbumBean album : albums) {
                    thumbnailUrls.add(album.getThumbnailUrl());
                }
                view.onBannersLoaded(albums, thumbnailUrls);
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


    public void loadCategoryOne() {
        // Needs app info already loaded with at least two categories; index 1 is the second entry.
        api.fetchGeneral(context.getApiInfo().getCategory().get(1), null, pageSize).subscribe
        (new Observer<List<AlbumBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleAlbums(albums);
            }


            private void handleAlbums(List<AlbumBean> albums) {
                // This result goes to onAlbumsLoaded, while loadCategoryFour sends its result to
                // onAlbumsAppended.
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

    public void loadCategoryFour() {
        // Index 4 needs at least five categories in the stored app info.
        api.fetchGeneral(context.getApiInfo().getCategory().get(4), null, pageSize).subscribe
        (new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleAlbums(albums);
            }



            private void handleAlbums(List<AlbumBean> albums) {
                view.onAlbumsAppended(albums);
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

    public void loadLatestAlbums() {
        api.fetchNewUpdate("16", null).subscribe(new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleSections(albums);
            }

            // Albums at indices 0 to 6, seven in all, go to latestAlbums; the rest become section
            // rows, with a header entry before every group of six except the first. For 16 albums
            // that gives 7 latest albums and sections of 6 albums, a header, then 3 albums, ten
            // entries in total.
            private void handleSections(List<AlbumBean> albums) {
                List<MainSection> sections = new ArrayList<>();
                List<AlbumBean> latestAlbums = new ArrayList<>();
                int count = 0;
                for (int i = 0; i < albums.size(); i++) {
                    // count tracks albums since the last header, and only starts counting from
                    // index 7.
                    if (i > 6) {
                        if (count == 6) {
                            sections.add(new MainSection(true, ""));
                            count = 0;
                        }
                        sections.add(new MainSection(albums.get(i)));
                        count += 1;
                    } else {
                        latestAlbums.add(albums.get(i));
                    }
                }
                view.onSectionsAndAlbumsLoaded(sections, latestAlbums);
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
