/*
 * A TextView that draws a ring-shaped countdown behind its own text. reStart sets progress to 0
 * and posts progressChangeTask on the main looper. Each run of that task redraws, reports the
 * value to the listener if one is set, and reposts itself every timeMillis/100 ms until progress
 * reaches 100. onDraw reads the same progress field and sweeps an arc clockwise from the top, over
 * a filled inner circle and an outline ring. The colour and width setters redraw at once, while
 * setTimeMillis only changes steps scheduled after the call.
 */
package com.example.dell.zfjk.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆形倒计时（跳过）控件：在 timeMillis 内把进度从 0 走到 100
 */
public class CircleProgressbar extends TextView {

    /**
     * 进度方向：COUNT 为 0 到 100
     */
    public enum ProgressType {
        COUNT
    }

    /**
     * 进度监听
     */
    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }

    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.GRAY;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private ProgressType mProgressType = ProgressType.COUNT;
    /**
     * Total run time in ms; at the default 3000, each of the 100 steps waits 30 ms.
     */
    private long timeMillis = 3000;
    private int progress;
    private int listenerWhat;
    private OnCountdownProgressListener mCountdownProgressListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mArcRect = new RectF();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.listenerWhat = what;
        this.mCountdownProgressListener = listener;
    }

    /**
     * 从 0 重新开始计时
     */
    public void reStart() {
        // Dropping any pending step first keeps a repeated reStart from running two chains that
        // would both advance progress.
        mHandler.removeCallbacks(progressChangeTask);
        progress = 0;
        mHandler.post(progressChangeTask);
    }

    private Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (mCountdownProgressListener != null) {
                mCountdownProgressListener.onProgress(listenerWhat, progress);
            }
            // The listener gets every value from 0 through 100, 101 calls in all, and the chain
            // stops after 100 is reported.
            if (progress < 100) {
                progress++;
                mHandler.postDelayed(this, timeMillis / 100);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring fits the shorter side, so a 200x120 view gets a centred ring 120 across.
        float size = Math.min(getWidth(), getHeight());
        float half = progressLineWidth / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(inCircleColor);
        // The fill radius stops a full line width inside the edge, which leaves the stroke band
        // clear.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - progressLineWidth, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setColor(outLineColor);
        // A stroke is centred on its path, so pulling the radius in by half the width keeps the
        // whole line inside the view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - half, mPaint);
        mPaint.setColor(progressColor);
        mArcRect.set(getWidth() / 2f - size / 2f + half, getHeight() / 2f - size / 2f + half,
                getWidth() / 2f + size / 2f - half, getHeight() / 2f + size / 2f - half);
        // Starting at -90 degrees puts the start at the top; at progress 25 the sweep is 90
        // degrees, a quarter turn.
        canvas.drawArc(mArcRect, -90, 360 * progress / 100f, false, mPaint);
        // Drawing the text last keeps it on top of the circles.
        super.onDraw(canvas);
    }
}
