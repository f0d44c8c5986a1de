/*
 * Fetches albums matching a title through fetchSearchPic, with a fixed second argument of 48, and
 * passes them to the view as section rows with a header entry between each group of six.
 * attachView must come first because it creates the ApiRequest.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.HomeSectionsCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ThemePresenter extends BasePresenter<HomeSectionsCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadThemeAlbums(String title) {
        api.fetchSearchPic(title, "48").subscribe(new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                handleAlbums(albums);
            }

            private void handleAlbums(List<AlbumBean> list) {
                List<MainSection> sections = new ArrayList<>();
                int count = 0;
                // With 48 albums the loop yields 8 groups of six and 7 headers, 55 entries, since
                // no header trails the last group.
                for (int i = 0; i < list.size(); i++) {
                    if (count == 6) {
                        sections.add(new MainSection(true, ""));
                        count = 0;
                    }
                    sections.add(new MainSection(list.get(i)));
                    count += 1;
                }
                view.onSectionsLoaded(sections);
            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a toast; onSectionsLoaded is not called.
                ToastUtil.showToast(context, context.getString(R.string.splash_net_no));
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
