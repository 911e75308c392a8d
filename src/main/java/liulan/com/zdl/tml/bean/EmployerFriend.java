/*
 * Empty class with no fields or methods, so it carries no data.
 */
package liulan.com.zdl.tml.bean;

public class EmployerFriend {
}
