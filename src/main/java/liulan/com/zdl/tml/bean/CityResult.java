/*
 * Immutable search result: all three values are fixed by the constructor and only read afterwards.
 */
package liulan.com.zdl.tml.bean;

/**
 * 城市搜索结果：城市名、所属省份、和风城市 id
 */
public class CityResult {
    private String city;
    private String adminArea;
    /**
     * Identifier string for the city, passed in unchanged.
     */
    private String cityId;

    public CityResult(String city, String adminArea, String cityId) {
        this.city = city;
        this.adminArea = adminArea;
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getCityId() {
        return cityId;
    }
}
