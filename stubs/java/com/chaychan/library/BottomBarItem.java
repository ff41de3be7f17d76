/*
 * Stand-in for BottomBarLayout (com.chaychan.library), which no registry here serves: only the
 * members this app calls. The items are the layout's children; the bar and a ViewPager follow each other.
 */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** One tab of the bar; its text colour follows the selected state. */
public class BottomBarItem extends TextView {

    public BottomBarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
