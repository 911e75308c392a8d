package liulan.com.zdl.tml.bean;

/**
 * 和风天气的七日天气预报（EverydayBiz 的天气查询只把它作为结果类型）
 */
public class Weather7Day {
}
