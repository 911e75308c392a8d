/*
 * Read-only mapping of a city lookup reply. Field names keep the reply's own spelling so they
 * match its keys. A match is reached as getHeWeather6().get(i).getBasic().get(j).
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

/**
 * 和风天气城市查询（find）返回：{"HeWeather6":[{"basic":[{"location","admin_area","cid"}],"status"}]}
 */
public class CityWeather {
    /**
     * Capitalized so it matches the HeWeather6 key exactly.
     */
    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        private List<BasicBean> basic;

        public List<BasicBean> getBasic() {
            return basic;
        }

        /**
         * location, admin_area and cid map to CityResult's city, adminArea and cityId by meaning.
         */
        public static class BasicBean {
            private String location;
            private String admin_area;
            private String cid;

            public String getLocation() {
                return location;
            }

            public String getAdmin_area() {
                return admin_area;
            }

            public String getCid() {
                return cid;
            }
        }
    }
}
