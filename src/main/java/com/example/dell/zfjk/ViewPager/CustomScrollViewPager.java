/*
 * A ViewPager subclass that adds only the layout constructor, so paging works as in ViewPager
 * itself.
 */
package com.example.dell.zfjk.ViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页的 ViewPager
 */
public class CustomScrollViewPager extends ViewPager {

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
