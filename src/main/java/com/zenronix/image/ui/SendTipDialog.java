/*
 * Non-cancellable tip dialog using layout_send_tip. Its window has a transparent, unpadded frame
 * 85% of the screen width wide. Only classes in this package or subclasses can create it.
 */
package com.zenronix.image.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;

import com.zenronix.image.R;
import com.zenronix.image.utils.AppInitializer;

public class SendTipDialog extends AlertDialog {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_send_tip);

        findViewById(R.id.pay_title);

        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width comes from AppInitializer.screenWidth, so that value must be set first. For a
            // 1000 px width this gives 850.
            lp.width = (int) (AppInitializer.screenWidth * 0.85f);
            window.setAttributes(lp);
        }
        // Neither an outside tap nor the back key closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    protected SendTipDialog(Context context) {
        super(context);
    }

}
