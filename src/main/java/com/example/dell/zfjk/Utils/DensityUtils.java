/*
 * Converts dp values to whole pixels using the screen density.
 */
package com.example.dell.zfjk.Utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {
    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        // The added 0.5 rounds to nearest: 10 dp at density 1.75 is 17.5, which becomes 18.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
