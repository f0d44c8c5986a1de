package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AlbumBean;

import java.util.List;

/**
 * Reports either no albums or the loaded AlbumBean list.
 */
public interface AlbumsCallback {
    void onEmpty();

    void onAlbumsLoaded(List<AlbumBean> albums);
}
