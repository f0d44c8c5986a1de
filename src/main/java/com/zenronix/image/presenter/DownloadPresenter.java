/*
 * Fetches all pictures of an album, and saves single images to files named by CropFileUtil,
 * reporting results to the view. handleDownload first checks whether the file named after the last
 * URL segment exists; if so it reports at once, otherwise it downloads and then reports. A newly
 * downloaded file is also handed to the media scanner. The request object is created on attach, so
 * attachView must come first.
 */
package com.zenronix.image.presenter;

import android.media.MediaScannerConnection;
import android.util.Log;

import com.zenronix.image.R;
import com.zenronix.image.base.AllAlbumBean;
import com.zenronix.image.net.request.ApiRequest;
import com.zenronix.image.ui.callback.AllAlbumsCallback;
import com.zenronix.image.utils.CropFileUtil;
import com.zenronix.image.utils.ToastUtil;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class DownloadPresenter extends BasePresenter<AllAlbumsCallback> {

    private ApiRequest api;

    @Override
    protected void onViewAttached() {
        api = new ApiRequest();
    }

    public void loadAllAlbums(String id) {
        api.fetchPictureAll(id).subscribe(new Observer<List<AllAlbumBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AllAlbumBean> albums) {
                handleAllAlbums(albums);
            }

            private void handleAllAlbums(List<AllAlbumBean> allAbums) {
                view.onAllAlbumsLoaded(allAbums);
            }

            @Override
            public void onError(Throwable e) {
                // A failed album fetch only shows a toast; the view gets no callback.
                ToastUtil.showToast(context, context.getString(R.string.load_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * action selects the callback: 0 onFinished, 1 onMessage, 2 nothing, 3 onWallpaperFileReady.
     * Any other value also does nothing. The same mapping applies whether the file already exists
     * or was just downloaded.
     */
    public void handleDownload(int action, String url) {
        // The file name is the text after the last slash, so a URL ending in /pics/a.jpg gives
        // a.jpg. A URL with no slash gives lastIndexOf -1, so the whole URL becomes the name.
        String filePath = CropFileUtil.getCropFile(url.substring(url.lastIndexOf("/") + 1)).getPath();
        if (CropFileUtil.fileExists(filePath)) {
            switch (action) {
                case 0:
                    // For a file already on disk, onFinished gets false and an empty path; after a
                    // download it gets true and filePath.
                    view.onFinished(false, "");
                    break;
                case 1:
                    view.onMessage(filePath);
                    break;
                case 2:
                    break;
                case 3:
                    view.onWallpaperFileReady(filePath);
                    break;
            }
        } else {
            api.downloadImage(url).subscribe(new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String fileCache) {
                    // Callbacks receive filePath, which was computed from the URL before the
                    // request started.
                    handleDownloaded(fileCache);
                }

                private void handleDownloaded(String fileCache) {
                    switch (action) {
                        case 0:
                            view.onFinished(true, filePath);
                            break;
                        case 1:
                            view.onMessage(filePath);
                            break;
                        case 2:
                            break;
                        case 3:
                            view.onWallpaperFileReady(filePath);
                            break;
                    }
                    // Only a new download is scanned, after the callback, which registers the file
                    // with the media store; the listener only logs the path and the resulting URI.
                    MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                            (path, uri) -> {
                                Log.i("ExternalStorage", "Scanned " + path);
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            });
                }

                @Override
                public void onError(Throwable e) {
                    // A failed download calls hideLoading, not any of the action callbacks.
                    ToastUtil.showToast(context, context.getString(R.string.download_failure));
                    view.hideLoading();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

}
