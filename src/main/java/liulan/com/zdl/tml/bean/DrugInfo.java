package liulan.com.zdl.tml.bean;

/**
 * 用户的吃药任务信息（RemindBiz.drugInfo 的返回类型）
 */
public class DrugInfo {
}
