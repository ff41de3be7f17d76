/*
 * Holds the login response read by LogingActivity. Code 200 means success and msg is shown
 * otherwise; data carries the token and profile strings that are saved to preferences.
 */
package com.example.dell.zfjk.Bean;

/**
 * 登录结果
 */
public class LoginBean {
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

    /**
     * Every field is a String, including id, employeeId, companyId and deptIds, to match the
     * string setValue and getValue calls in the screens.
     */
    public static class DataBean {
        /**
         * Other screens later send it in the Authorization header with the Bearer prefix.
         */
        private String token;
        private String id;
        private String employeeId;
        private String name;
        private String username;
        private String companyId;
        private String companyName;
        private String deptIds;
        private String imageUrl;

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDeptIds() {
            return deptIds;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
