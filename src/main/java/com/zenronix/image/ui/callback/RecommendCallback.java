package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AlbumBean;

import java.util.List;

/**
 * Reports either no recommendations or the loaded AlbumBean list.
 */
public interface RecommendCallback {
    void onEmpty();

    void onAlbumsLoaded(List<AlbumBean> albums);
}
