package com.example.dell.zfjk.Bean;

/**
 * 播放码：code 为 0 时 msg 是流 id
 */
public class PlayBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
