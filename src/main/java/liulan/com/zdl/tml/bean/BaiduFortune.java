/*
 * Wraps a single result object. All almanac fields sit in the nested Result and are reached only
 * through getters.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

/**
 * 今日黄历：日期、农历、生肖、岁次、宜、忌、冲煞、财神、喜神、福神
 */
public class BaiduFortune {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Most items are single strings, but suici, yi and ji are lists, so each of them can carry
     * several entries.
     */
    public static class Result {
        private String day;
        private String nongli;
        private String shengxiao;
        private List<String> suici;
        /**
         * yi holds the day's suitable activities and ji the ones to avoid, one per element.
         */
        private List<String> yi;
        private List<String> ji;
        /**
         * chong and the three deity fields are single strings, shown as given.
         */
        private String chong;
        private String caishen;
        private String xishen;
        private String fushen;

        public String getDay() {
            return day;
        }

        public String getNongli() {
            return nongli;
        }

        public String getShengxiao() {
            return shengxiao;
        }

        public List<String> getSuici() {
            return suici;
        }

        public List<String> getYi() {
            return yi;
        }

        public List<String> getJi() {
            return ji;
        }

        public String getChong() {
            return chong;
        }

        public String getCaishen() {
            return caishen;
        }

        public String getXishen() {
            return xishen;
        }

        public String getFushen() {
            return fushen;
        }
    }
}
