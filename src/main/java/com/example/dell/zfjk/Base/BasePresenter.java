package com.example.dell.zfjk.Base;

/**
 * Presenter 基类
 */
public class BasePresenter {
}
