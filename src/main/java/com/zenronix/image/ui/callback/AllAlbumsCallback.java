package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AllAlbumBean;

import java.util.List;

/**
 * Reports a failed download (hideLoading), messages, loaded albums, completion and failure.
 */
public interface AllAlbumsCallback {
    void hideLoading();

    void onMessage(String message);

    void onAllAlbumsLoaded(List<AllAlbumBean> allAlbums);

    void onFinished(boolean isMore, String tip);

    void onFailure(String tip);
}
