/*
 * Popup that inflates activity_test as its own content and makes ivTest visible. Because it takes
 * focus, it receives key and touch input while shown. Outside touches do not close it, so the
 * caller must dismiss it. getmContentView exposes the inflated view.
 */
package com.zenronix.image.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenronix.image.R;

public class FullPopupWindow extends PopupWindow {
    private View mContentView;

    private Context mContext;

    public FullPopupWindow(int width, int height, Context context) {

        // Created without content; the inflated layout is set just below.
        super(width, height);

        mContentView = View.inflate(context, R.layout.activity_test, null);
        setContentView(mContentView);
        ImageView ivTest = mContentView.findViewById(R.id.ivTest);
        ivTest.setVisibility(View.VISIBLE);

        mContext = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        // 可以获得焦点
        setFocusable(true);
        setOutsideTouchable(false);//这个在外面是否点击关闭
        // 设置可触摸
        setTouchable(true);
        // The colour literal has a zero alpha byte, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xededed));
    }

    public View getmContentView() {
        return mContentView;
    }
}
