/*
 * Holds the avatar upload response: a code and a data object whose avatar string is read through
 * getAvatar.
 */
package com.example.dell.zfjk.Bean;

/**
 * 头像上传结果
 */
public class ImageBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
