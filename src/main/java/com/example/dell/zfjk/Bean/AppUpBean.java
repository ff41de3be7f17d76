/*
 * Holds an update response: a code and a data object with a version string, a flag read by
 * isIs_qiangzhi, and the bbur string. There are only getters, so values come from JSON
 * deserialization whose keys match the field names.
 */
package com.example.dell.zfjk.Bean;

/**
 * 版本更新
 */
public class AppUpBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_qiangzhi;
        private String version;
        private String bbur;

        public boolean isIs_qiangzhi() {
            return is_qiangzhi;
        }

        public String getVersion() {
            return version;
        }

        public String getBbur() {
            return bbur;
        }
    }
}
