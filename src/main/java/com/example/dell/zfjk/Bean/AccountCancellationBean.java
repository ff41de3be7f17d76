package com.example.dell.zfjk.Bean;

/**
 * 只有 code 和 msg 的结果（注销账户、修改密码）
 */
public class AccountCancellationBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
