/*
 * An ImageView that starts an endless spin as soon as it is built from layout; shop clears that
 * animation.
 */
package com.example.dell.zfjk.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 旋转的加载图标，shop() 后停止
 */
public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pivot is half of the view's own width and height, so the image turns about its
        // centre.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // Linear timing keeps the speed steady at one turn per second, with no slowdown where
        // repeats meet.
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    /**
     * 停止旋转
     */
    public void shop() {
        clearAnimation();
    }
}
