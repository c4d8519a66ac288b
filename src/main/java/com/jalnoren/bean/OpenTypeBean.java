/*
 * Nested response with status at the top, then data holding three separate groups of switches:
 * media, ad and thirdAd. Every switch is a string rather than a boolean, so callers compare text
 * values. Any level can be null when missing, so a read such as getData().getMedia().getBanner()
 * needs a null check at each step. All fields have getters only.
 */
package com.jalnoren.bean;

/**
 * 全部广告开关应答（自媒体、直客、第三方）
 */
public class OpenTypeBean {
    private String status;
    private DataBean data;

    /**
     * Null when the response had no status; the meaning of each value is not set in this class.
     */
    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Groups the three switch sets. The same slot names, such as banner and startUp, appear in
     * more than one group with their own values.
     */
    public static class DataBean {
        private MediaBean media;
        private AdBean ad;
        private ThirdAdBean thirdAd;

        public MediaBean getMedia() {
            return media;
        }

        public AdBean getAd() {
            return ad;
        }

        public ThirdAdBean getThirdAd() {
            return thirdAd;
        }

        /**
         * 自媒体开关
         */
        public static class MediaBean {
            /**
             * Media-group banner switch; it is separate from AdBean.banner and ThirdAdBean.banner.
             */
            private String banner;
            private String startUp;
            private String shutDown;
            private String infix;
            private String welcomeRe;
            private String gameRe;
            private String push;
            private String box;
            private String introduction;
            private String natural;
            private String mvRe;
            /**
             * getDownloadType returns this field although the two names differ, so search for both
             * when tracing this value.
             */
            private String donwloadType;
            private String pay4Ad;
            private String adWallState;
            private String boxStyle;

            public String getBanner() {
                return banner;
            }

            public String getStartUp() {
                return startUp;
            }

            public String getShutDown() {
                return shutDown;
            }

            public String getInfix() {
                return infix;
            }

            public String getWelcomeRe() {
                return welcomeRe;
            }

            public String getGameRe() {
                return gameRe;
            }

            public String getPush() {
                return push;
            }

            public String getBox() {
                return box;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getNatural() {
                return natural;
            }

            public String getMvRe() {
                return mvRe;
            }

            public String getDownloadType() {
                return donwloadType;
            }

            public String getPay4Ad() {
                return pay4Ad;
            }

            public String getAdWallState() {
                return adWallState;
            }

            public String getBoxStyle() {
                return boxStyle;
            }
        }

        /**
         * 直客开关
         */
        public static class AdBean {
            /**
             * Direct-ad banner switch, read independently of the media and third-party groups.
             */
            private String banner;
            private String startUp;
            private String infix;
            private String parentBanner;
            private String paster;
            private String rest;
            private String unlock;
            private String custom;

            public String getBanner() {
                return banner;
            }

            public String getStartUp() {
                return startUp;
            }

            public String getInfix() {
                return infix;
            }

            public String getParentBanner() {
                return parentBanner;
            }

            public String getPaster() {
                return paster;
            }

            public String getRest() {
                return rest;
            }

            public String getUnlock() {
                return unlock;
            }

            public String getCustom() {
                return custom;
            }
        }

        /**
         * 第三方广告开关
         */
        public static class ThirdAdBean {
            /**
             * Third-party banner switch; as with the other groups, null means the key was missing.
             */
            private String banner;
            private String startUp;
            private String netWork;

            public String getBanner() {
                return banner;
            }

            public String getStartUp() {
                return startUp;
            }

            public String getNetWork() {
                return netWork;
            }
        }
    }
}
