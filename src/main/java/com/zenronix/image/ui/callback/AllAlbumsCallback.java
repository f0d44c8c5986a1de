package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AllAlbumBean;

import java.util.List;

/**
 * Reports a failed download (hideLoading), messages, loaded albums, a finished download and a
 * picture ready to be set as wallpaper.
 */
public interface AllAlbumsCallback {
    void hideLoading();

    void onMessage(String message);

    void onAllAlbumsLoaded(List<AllAlbumBean> allAlbums);

    void onFinished(boolean downloaded, String filePath);

    void onWallpaperFileReady(String filePath);
}
