/*
 * Builds an ObjectAnimator that moves a target along the Y axis through the given translationY
 * values over the given duration in milliseconds, without starting it.
 */
package com.zenronix.image.utils;

import android.animation.ObjectAnimator;

/**
 * 动画相关
 * 
 *
 */
public class AnimatorHelper
{
    
    /**
     * 属性动画，平移view在Y轴方向
     */
    public static ObjectAnimator animateTranslationY(Object object, long duration, float... values)
    {
        
        ObjectAnimator animator = ObjectAnimator.ofFloat(object, "translationY", values);
        animator.setDuration(duration);
        return animator;
        
    }
    
}
