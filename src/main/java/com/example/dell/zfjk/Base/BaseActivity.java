/*
 * Gives every screen the same creation order. onCreate passes intent extras to initParms and
 * builds the content view. It then runs HuaWeiVirtualButton, initView, setListener and doBusiness
 * in that order. Because this class is the click listener, subclasses register this and route
 * clicks by view id in widgetClick.
 */
package com.example.dell.zfjk.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 页面基类：在 onCreate 中依次调用各个钩子，点击事件交给 widgetClick
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected View mContextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, so initParms then receives null.
        initParms(getIntent().getExtras());
        mContextView = bindView();
        if (mContextView == null) {
            // Used only when bindView returns null; the layout is inflated with no parent.
            mContextView = getLayoutInflater().inflate(bindLayout(), null);
        }
        setContentView(mContextView);
        HuaWeiVirtualButton();
        // initView runs after setContentView so its findViewById calls can find the views, and
        // before setListener, which attaches listeners to those views.
        initView(mContextView, savedInstanceState);
        setListener();
        doBusiness(this);
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    /**
     * 布局id
     */
    public abstract int bindLayout();

    /**
     * 布局View，为空时使用 bindLayout
     */
    public abstract View bindView();

    /**
     * 初始化参数
     */
    public abstract void initParms(Bundle parms);

    /**
     * 点击事件
     */
    public abstract void widgetClick(View v);

    /**
     * 初始化控件
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 绑定监听
     */
    public abstract void setListener();

    /**
     * 业务操作
     */
    public abstract void doBusiness(Context mContext);

    /**
     * 虚拟按键处理
     */
    protected abstract void HuaWeiVirtualButton();
}
