/*
 * Empty class with no fields or methods, so it holds no data.
 */
package liulan.com.zdl.tml.bean;

public class NannyWithdrawal {
}
