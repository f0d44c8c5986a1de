/*
 * Shows a test screen whose handler opens a full-screen popup.
 */
package com.zenronix.image;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zenronix.image.ui.FullPopupWindow;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

    }

    /**
     * The public signature with a View parameter fits a layout onClick handler.
     */
    public void test(View view) {
        FullPopupWindow popupPhoto = new FullPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, this);
        // The first child of android.R.id.content is the root view of activity_test, used to
        // anchor the centered popup.
        View parent = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        popupPhoto.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
