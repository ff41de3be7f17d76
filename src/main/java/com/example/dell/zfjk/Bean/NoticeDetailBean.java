/*
 * Holds one entry's detail response: code, msg, and data as a single NoticeBean whose title,
 * createTime and content SchoolShow3Activity displays.
 */
package com.example.dell.zfjk.Bean;

/**
 * 条目详情
 */
public class NoticeDetailBean {
    private int code;
    private String msg;
    private HomeDataBean.DataBean.NoticeBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HomeDataBean.DataBean.NoticeBean getData() {
        return data;
    }
}
