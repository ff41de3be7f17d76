/*
 * Creates the presenter before calling BaseActivity.onCreate, so mPresenter is already set when
 * initView, setListener and doBusiness run.
 */
package com.example.dell.zfjk.Base;

import android.os.Bundle;

/**
 * 带 Presenter 的页面基类
 */
public abstract class BaseActivityMvp extends BaseActivity {
    protected BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建 Presenter
     */
    protected abstract BasePresenter createPresenter();
}
