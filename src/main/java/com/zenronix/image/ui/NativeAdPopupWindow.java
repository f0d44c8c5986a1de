/*
 * Popup for a native ad. It takes focus and touches, draws a mostly opaque black backdrop, and
 * closes when the view with id rl_ad_close is tapped. The content view passed in must contain that
 * view, or init fails.
 */
package com.zenronix.image.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenronix.image.R;

/**
 * 自渲染浮窗
 */
public class NativeAdPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private View mContentView;
    private Context mContext;
    private RelativeLayout rlAdClose;
    private boolean isLoad;

    public NativeAdPopupWindow(View contentView, int width, int height, Context context) {
        super(contentView, width, height);
        mContentView = contentView;
        mContext = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        setFocusable(true);
        setTouchable(true);
        // 0xe0000000 is ARGB: black at alpha 0xe0.
        setBackgroundDrawable(new ColorDrawable(0xe0000000));
        rlAdClose = mContentView.findViewById(R.id.rl_ad_close);
        rlAdClose.setOnClickListener(v->dismiss());
    }

    public View getmContentView() {
        return mContentView;
    }

    @Override
    public void onDismiss() {

    }
}
