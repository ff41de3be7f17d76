package com.example.dell.zfjk.Presenter;

import com.example.dell.zfjk.Base.BasePresenter;

/**
 * 登录 Presenter
 */
public class LoginPresenter extends BasePresenter {
}
