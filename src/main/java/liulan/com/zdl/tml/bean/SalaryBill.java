/*
 * Records one salary payment as an int type code, a double amount, a time string, and the names
 * and portraits of both nanny and employer, all read-only.
 */
package liulan.com.zdl.tml.bean;

public class SalaryBill {
    private int salarytype;
    /**
     * Stored as a double, so a value such as 0.1 is held in binary and sums can show rounding
     * error.
     */
    private double money;
    private String time;
    private String nannyname;
    private String nannyportrait;
    private String employername;
    private String employerportrait;

    public int getSalarytype() {
        return salarytype;
    }

    public double getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getNannyname() {
        return nannyname;
    }

    public String getNannyportrait() {
        return nannyportrait;
    }

    public String getEmployername() {
        return employername;
    }

    public String getEmployerportrait() {
        return employerportrait;
    }
}
