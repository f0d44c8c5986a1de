/*
 * Runs a paged album query for the given category names and passes the result to the view as
 * section rows, with a header entry between each group of six albums. offset and limit go to
 * fetchGeneral unchanged. attachView must be called first, since it creates the ApiRequest.
 */
package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.SectionsListCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SearchPresenter extends BasePresenter<SectionsListCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void searchAlbums(String categoryNames, String offset, String limit) {
        api.fetchGeneral(categoryNames, offset, limit).subscribe(new Observer<List<AlbumBean>>() {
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
                // For 7 albums the rows are 6 albums, a header, then 1 album, eight entries; no
                // header comes before the first group or after the last.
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
