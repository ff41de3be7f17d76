/*
 * Runs a fragment's setup and a one-time load when it becomes visible. onCreate creates the
 * presenter and passes the arguments to initDatas. onCreateView inflates the layout, runs
 * initView, setListener, initData and getLoadData, and then marks the view as created. lazyLoad
 * runs once both the view exists and the user-visible hint is true, whichever happens last. It
 * runs again only after the view is destroyed and recreated.
 */
package com.example.dell.zfjk.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：视图创建且对用户可见时调用一次 lazyLoad
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity mActivity;
    protected BasePresenter mPresenter;
    private View mRootView;
    private boolean isViewCreated;
    private boolean isLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        initDatas(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        initView(mRootView);
        setListener();
        initData();
        getLoadData();
        // Set only after the setup hooks have run, so lazyLoad always sees the views that initView
        // found.
        isViewCreated = true;
        tryLazyLoad();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView; the isViewCreated check in tryLazyLoad holds the
        // load until the view exists.
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Resetting isLoaded lets lazyLoad run again for a recreated view, for example when a
        // pager destroys and rebuilds an off-screen page.
        isLoaded = false;
    }

    private void tryLazyLoad() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            // The flag is set before calling lazyLoad, so a visibility change during lazyLoad
            // cannot start a second load.
            isLoaded = true;
            lazyLoad();
        }
    }

    /**
     * 在根布局中查找控件
     */
    protected <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set mRootView.
        return mRootView.findViewById(id);
    }

    /**
     * 布局id
     */
    protected abstract int setLayoutResouceId();

    /**
     * 初始化控件
     */
    protected abstract void initView(View v);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 接收参数
     */
    protected abstract void initDatas(Bundle data);

    /**
     * 加载数据
     */
    protected abstract void getLoadData();

    /**
     * 创建 Presenter
     */
    protected abstract BasePresenter createPresenter();

    /**
     * 绑定监听
     */
    protected abstract void setListener();

    /**
     * 可见时加载
     */
    protected abstract void lazyLoad();
}
