/*
 * Splits the configuration reply into two parts: config (login background, contact text and
 * per-device price) and version (version text, download link and two int flags). Callers reach
 * either part through getData first.
 */
package com.welbebex.malaysia.pro.entity;

import com.welbebex.malaysia.pro.http.response.BaseResponse;

/**
 * App settings from the server and the latest app version; kept in prefs.
 */
public class SystemConfig extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private ConfigBean config;
        private VersionBean version;

        public ConfigBean getConfig() {
            return config;
        }

        public VersionBean getVersion() {
            return version;
        }

        public static class ConfigBean {

            private String login_background;
            private String contact;
            /**
             * The per-device price is text, not a number, so any arithmetic on it needs parsing by
             * the caller.
             */
            private String price_per_device;

            public String getLogin_background() {
                return login_background;
            }

            public String getContact() {
                return contact;
            }

            public String getPrice_per_device() {
                return price_per_device;
            }
        }

        public static class VersionBean {

            private String version;
            private String download;
            /**
             * isDebug and isForce are plain ints as received, not booleans; if never filled they
             * read 0.
             */
            private int isDebug;
            private int isForce;

            public String getVersion() {
                return version;
            }

            public String getDownload() {
                return download;
            }

            public int getIsDebug() {
                return isDebug;
            }

            public int getIsForce() {
                return isForce;
            }
        }
    }
}
