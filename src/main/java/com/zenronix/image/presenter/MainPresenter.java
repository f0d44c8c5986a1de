/*
 * Fetches albums through fetchUserRead and turns them into section rows with a header entry
 * between groups of six, then passes the rows to the view. The ApiRequest is created on attach, so
 * attachView must come first.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.MainSectionsCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MainPresenter extends BasePresenter<MainSectionsCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadMainSections() {
        api.fetchUserRead("1").subscribe(new Observer<List<AlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AlbumBean> albums) {
                buildSections(albums);
            }

            private void buildSections(List<AlbumBean> albums) {
                List<MainSection> sections = new ArrayList<>();
                // count holds albums since the last header; a header goes in before the seventh
                // album of a group, so none precedes the first group or trails the last. For 13
                // albums: 6, a header, 6, a header, 1, fifteen entries; an empty list still
                // delivers an empty section list.
                int count = 0;
                for (int i = 0; i < albums.size(); i++) {
                    if (count == 6) {
                        sections.add(new MainSection(true, ""));
                        count = 0;
                    }
                    sections.add(new MainSection(albums.get(i)));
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
