package com.zenronix.image.presenter;

import com.zenronix.image.R;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.repository.model.UrlBean;
import com.zenronix.image.ui.callback.ResultCallback;
import com.zenronix.image.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ImageDetailPresenter extends BasePresenter<ResultCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadCategories() {
        api.fetchEssence().subscribe(new Observer<List<UrlBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<UrlBean> categories) {
                handleUrls(categories);
            }

            // Only the first entry is passed on. An empty list passes nothing.
            private void handleUrls(List<UrlBean> urls) {
                if (!urls.isEmpty()) view.onResult(urls.get(0));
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
     * Calls submitComplaint with the id, and whatever string comes back goes to view.onError. A
     * failed request produces no callback, only a toast.
     */
    public void loadImageUrl(String id) {
        api.submitComplaint(id).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String url) {
                handleMessage(url);
            }

            private void handleMessage(String message) {
                view.onError(message);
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
