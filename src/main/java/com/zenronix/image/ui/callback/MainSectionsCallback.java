/*
 * Receives a loaded list of MainSection entries in one call.
 */
package com.zenronix.image.ui.callback;

import com.zenronix.image.base.MainSection;

import java.util.List;

public interface MainSectionsCallback {
    void onSectionsLoaded(List<MainSection> sections);
}
