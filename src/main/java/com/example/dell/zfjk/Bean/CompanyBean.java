/*
 * Holds a company response: a code, a message, and a data object with the company's name, address
 * and phone. There are no setters, so values come only from JSON deserialization whose keys match
 * the field names.
 */
package com.example.dell.zfjk.Bean;

/**
 * 企业信息
 */
public class CompanyBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String address;
        private String phone;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }
}
