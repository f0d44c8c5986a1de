/*
 * Loads a featured image entry and submits complaint text, passing results to the ResultCallback
 * view. Both requests go through an ApiRequest created on attach, so attachView must come first.
 * Both show a toast on failure.
 */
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

    public void loadEssence() {
        // On failure onEssenceLoaded is not called, just as with an empty list.
        api.fetchEssence().subscribe(new Observer<List<UrlBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<UrlBean> urls) {
                handleUrls(urls);
            }

            // Only the first entry is passed on. An empty list passes nothing.
            private void handleUrls(List<UrlBean> urls) {
                if (!urls.isEmpty()) view.onEssenceLoaded(urls.get(0));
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
     * Calls submitComplaint with the content, and whatever string comes back goes to
     * view.onComplaintAnswered. A failed request produces no callback, only a toast.
     */
    public void sendComplaint(String content) {
        api.submitComplaint(content).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String answer) {
                handleMessage(answer);
            }

            private void handleMessage(String message) {
                view.onComplaintAnswered(message);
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
