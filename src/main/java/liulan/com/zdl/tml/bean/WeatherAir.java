package liulan.com.zdl.tml.bean;

/**
 * 和风天气的实时空气质量（EverydayBiz 的天气查询只把它作为结果类型）
 */
public class WeatherAir {
}
