package com.zenronix.image.ui.callback;

import com.zenronix.image.repository.model.ThumbnailUrlBean;
import com.zenronix.image.repository.model.UserBean;
import com.zenronix.image.repository.model.VipStatusBean;

import java.util.List;

/**
 * Reports category info, item lists and refresh outcome; errors carry a VipStatusBean.
 */
public interface DataCallback {
    void onCategoryLoaded(UserBean info);

    void onItemsLoaded(List<ThumbnailUrlBean> items);

    void onRefreshed(boolean isSuccess);

    void onDataError(VipStatusBean vipStatusBean);

}
