/*
 * Holds the home response: a code and a data object with a homeFigure image URL list and a notice
 * list. NoticeBean is reused by NoticeListBean and NoticeDetailBean, so one type describes an
 * entry both in a category list and in the detail response.
 */
package com.example.dell.zfjk.Bean;

import java.util.List;

/**
 * 首页：轮播图 + 通知
 */
public class HomeDataBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<HomeFigureBean> homeFigure;
        private List<NoticeBean> notice;

        public List<HomeFigureBean> getHomeFigure() {
            return homeFigure;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public static class HomeFigureBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        /**
         * 通知（及各类条目）：列表中没有 content
         */
        public static class NoticeBean {
            /**
             * ShowDataActivity turns this int into a string extra, and SchoolShow3Activity sends
             * it back as the id of the detail request.
             */
            private int id;
            private String title;
            private String createTime;
            /**
             * Stays null when the JSON has no content key; SchoolShow3Activity shows it from the
             * detail response.
             */
            private String content;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
