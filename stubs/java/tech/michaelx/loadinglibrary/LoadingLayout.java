/*
 * Stand-in for LoadingLayout (tech.michaelx.loadinglibrary), which no registry here serves: only the
 * members this app calls. It wraps its content and shows loading, failure (tap to retry) or empty in its place.
 */
package tech.michaelx.loadinglibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {

    public interface OnRetryLoadListener {
        void onReLoad();
    }

    private final TextView status;
    private OnRetryLoadListener listener;
    private boolean failed;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setGravity(Gravity.CENTER);
        status.setOnClickListener(v -> {
            if (failed && listener != null) {
                show("加载中...");
                listener.onReLoad();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show("加载中...");
    }

    /** null shows the content. */
    private void show(String text) {
        failed = false;
        status.setText(text);
        status.setVisibility(text == null ? GONE : VISIBLE);
        getChildAt(0).setVisibility(text == null ? VISIBLE : GONE);
    }

    public void loadComplete() {
        show(null);
    }

    public void loadFailure() {
        show("加载失败，点击重试");
        failed = true;
    }

    public void showEmpty() {
        show("暂无数据");
    }

    public void setOnRetryLoadListener(OnRetryLoadListener listener) {
        this.listener = listener;
    }
}
