/*
 * Bottom-bar popup built around a content view supplied by the caller, which must contain
 * tv_delete and tv_select. The constructor finds both views in init. The setters attach the host's
 * click handlers or change the select label. The popup takes no focus and does not close on
 * outside touches, so the host has to dismiss it itself.
 */
package com.zenronix.image.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenronix.image.R;

public class DeletePopupWindow extends PopupWindow {
    private View mContentView;

    private TextView tvDelete;
    private TextView tvSelect;

    private Context mContext;

    public DeletePopupWindow(View contentView, int width, int height, Context context) {

        super(contentView, width, height);

        mContentView = contentView;
        mContext = context;
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        tvDelete = mContentView.findViewById(R.id.tv_delete);
        tvSelect = mContentView.findViewById(R.id.tv_select);
        // 不获取焦点
        setFocusable(false);
        setOutsideTouchable(false);//这个在外面是否点击关闭
        // 设置可触摸
        setTouchable(true);
        // The colour literal has a zero alpha byte, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xededed));
        setAnimationStyle(R.style.popupAnimation);
    }

    public View getmContentView() {
        return mContentView;
    }

    /**
     * A null listener is ignored, which leaves any earlier listener in place.
     */
    public void setOnDeleteListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            tvDelete.setOnClickListener(onClickListener);
        }
    }

    public void setOnSelectListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            tvSelect.setOnClickListener(onClickListener);
        }
    }

    /**
     * Used by the host to switch the label between select-all and inverse.
     */
    public void setCheckText(String checkText) {
        tvSelect.setText(checkText);
    }
}
