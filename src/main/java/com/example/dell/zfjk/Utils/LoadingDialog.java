/*
 * Builds a dialog whose content is made in code: a vertical, centred LinearLayout with an image
 * above a message, padded 20 dp on every side through DensityUtils.
 */
package com.example.dell.zfjk.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中对话框：图标 + 文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg, int imageId) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setImageResource(imageId);
        layout.addView(image);
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        setContentView(layout);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }
}
