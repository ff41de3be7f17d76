/*
 * Holds one category's list response: code, msg, and a NoticeBean list that ShowDataActivity
 * passes to MeetAdapter and indexes into on item click.
 */
package com.example.dell.zfjk.Bean;

import java.util.List;

/**
 * 某一类条目的列表
 */
public class NoticeListBean {
    private int code;
    private String msg;
    private List<HomeDataBean.DataBean.NoticeBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<HomeDataBean.DataBean.NoticeBean> getData() {
        return data;
    }
}
