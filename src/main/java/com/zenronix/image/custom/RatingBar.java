/*
 * Builds its five ImageView stars in the constructor and keeps the lit count in star. Every change
 * goes through setStar, which redraws all five stars with the platform's big star drawables.
 */
package com.zenronix.image.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars in a row, the first n lit. Tapping a star picks its count only when the bar is
 * clickable (android:clickable="true"); otherwise it just shows a value.
 */
public class RatingBar extends LinearLayout {
    private static final int MAX = 5;
    private int star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 1; i <= MAX; i++) {
            // Each listener captures its own 1-based value, so tapping the third star sets 3.
            final int value = i;
            ImageView starView = new ImageView(context);
            starView.setOnClickListener(v -> {
                // The bar's clickable flag is checked at tap time, so changing it later needs no
                // rebuild.
                if (isClickable()) {
                    setStar(value);
                }
            });
            addView(starView);
        }
        setStar(0);
    }

    /**
     * Values outside 0-5 are clamped.
     */
    public void setStar(int star) {
        // For example, 7 becomes 5 and -2 becomes 0. Child i lights when i < star, so a value of 3
        // lights children 0 to 2.
        this.star = Math.max(0, Math.min(MAX, star));
        for (int i = 0; i < MAX; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < this.star
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }

    public int getStar() {
        return star;
    }
}
