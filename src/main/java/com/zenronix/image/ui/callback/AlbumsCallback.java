package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AlbumBean;

import java.util.List;

/**
 * Reports either a failed load or the loaded AlbumBean list.
 */
public interface AlbumsCallback {
    void onLoadFailed();

    void onAlbumsLoaded(List<AlbumBean> albums);
}
