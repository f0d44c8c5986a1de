/*
 * Receives album lists, banner albums with their thumbnail URLs, more albums to append, and
 * sections delivered together with albums.
 */
package com.zenronix.image.ui.callback;

import com.zenronix.image.base.AlbumBean;
import com.zenronix.image.base.MainSection;

import java.util.List;

public interface AlbumListsCallback {
    void onAlbumsLoaded(List<AlbumBean> loaded);

    void onBannersLoaded(List<AlbumBean> loaded, List<String> thumbnailUrls);

    void onAlbumsAppended(List<AlbumBean> loaded);

    void onSectionsAndAlbumsLoaded(List<MainSection> sections, List<AlbumBean> loaded);
}
