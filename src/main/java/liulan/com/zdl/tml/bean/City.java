/*
 * Mirrors a reverse-geocoding reply as nested classes. Field names match the reply's keys, so the
 * city is reached as getResult().getAd_info().getCity().
 */
package liulan.com.zdl.tml.bean;

/**
 * 腾讯地图逆地址解析返回：{"status":0,"result":{"ad_info":{"city","district"}}}
 */
public class City {
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Named with an underscore so it matches the ad_info key.
         */
        private AdInfoBean ad_info;

        public AdInfoBean getAd_info() {
            return ad_info;
        }

        /**
         * Holds the city and district names as plain strings.
         */
        public static class AdInfoBean {
            private String city;
            private String district;

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }
        }
    }
}
