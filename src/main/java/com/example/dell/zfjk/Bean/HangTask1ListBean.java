/*
 * Holds the monitoring device list response: a code and a list of devices. Each device has a
 * device id, an int online state and a list of channels, and each channel carries an id and a
 * name. HangAirAdapter2 shows the first channel's name and treats an online value of 0 as offline
 * and any other value as online.
 */
package com.example.dell.zfjk.Bean;

import java.util.List;

/**
 * 监控设备列表
 */
public class HangTask1ListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String deviceId;
        private int online;
        private List<ChannelsBean> channels;

        public String getDeviceId() {
            return deviceId;
        }

        public int getOnline() {
            return online;
        }

        public List<ChannelsBean> getChannels() {
            return channels;
        }

        public static class ChannelsBean {
            private String channelId;
            private String name;

            public String getChannelId() {
                return channelId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
