/*
 * Plain ViewPager subclass with the two usual constructors, so it can be created in code or
 * inflated from a layout.
 */
package com.zenronix.image.custom.imageDialog.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager ShowImagesDialog pages its pictures with.
 */
public class ShowImagesViewPager extends ViewPager {

    public ShowImagesViewPager(Context context) {
        super(context);
    }

    public ShowImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
