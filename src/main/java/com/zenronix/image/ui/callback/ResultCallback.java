package com.zenronix.image.ui.callback;

import com.zenronix.image.repository.model.UrlBean;

/**
 * Delivers either a UrlBean result or an error message string.
 */
public interface ResultCallback {
    void onResult(UrlBean url);

    void onError(String message);
}
