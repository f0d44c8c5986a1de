/*
 * Detects a single tap on this layout by watching touch events as they pass through
 * onInterceptTouchEvent, without consuming them. Each ACTION_DOWN records its time in a two-slot
 * history. If the earlier down was within 250 ms, the tap counts as a double and the pending
 * single-tap task is removed; otherwise the task is posted to run after 300 ms. Moves, extra
 * pointers and cancelPendingClick remove the pending task. When the task runs it calls the
 * callback set by setCallOnClick, so that callback must be set before a tap can fire.
 */
package com.zenronix.image.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zenronix.image.utils.LogUtil;

public class ClickRelativeLayout extends RelativeLayout {
    /**
     * The uptimes of the two most recent ACTION_DOWN events, oldest first. Both start at 0, so the
     * first down never counts as a double.
     */
    private long[] clickTimes = new long[2];


    public ClickRelativeLayout(Context context) {
        super(context);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean pressed;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pressed = true;
                //多次点击
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Example: downs at 1000 and 1180 ms give clickTimes[0] = 1000 >= 1180 - 250 =
                // 930, so the tap is a double. Uptime is read again here, so the window is
                // measured from slightly after the stored time.
                if (clickTimes[0] >= (SystemClock.uptimeMillis() - 250)) {
                    LogUtil.log("Touch", clickTimes.length + "次点击事件");
                    removeCallbacks(singleClickTask);
                } else {
                    // 延迟执行单击事件，若期间出现多次点击或移动则会被取消
                    postDelayed(singleClickTask, 300);
                }
                break;
            }
            // Any move event cancels the pending single tap, however small the movement.
            case MotionEvent.ACTION_MOVE:
                pressed = false;
                removeCallbacks(singleClickTask);
                LogUtil.log("Touch", "移动了");
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                pressed = false;
                removeCallbacks(singleClickTask);
                LogUtil.log("Touch", "移动了");
                break;
            default:
                break;
        }
        // Returns the superclass result, so children still receive the gesture; this layout only
        // observes it.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Lets outside code drop a posted single tap. It does nothing when pressed is false, for
     * example after a move has already cleared it.
     */
    public void cancelPendingClick() {
        if (pressed) {
            removeCallbacks(singleClickTask);
            pressed = false;
        }
    }

    public void setCallOnClick(ClickCallback callback) {
        this.callback = callback;
    }

    private Runnable singleClickTask = () -> {
        LogUtil.log("Touch", "单击事件");
        // Runs on the main thread after the delay and throws there if no callback was set by then.
        if (this.callback == null) throw new NullPointerException();
        this.callback.onSingleClick();
    };

    private ClickCallback callback;

    public interface ClickCallback {
        void onSingleClick();
    }
}
