package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for autoscrolltextview's VerticalTextview (not served here): the app only finds it
 * by id, so a plain TextView serves.
 */
public class VerticalTextview extends TextView {
    public VerticalTextview(Context context) {
        super(context);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
