/*
 * Holds two strings, a greeting text and an open setting, each stored and returned unchanged
 * through plain accessors.
 */
package liulan.com.zdl.tml.bean;

public class HelloSet {
    private String hello;
    private String open;

    public String getHello() {
        return hello;
    }

    public void setHello(String hello) {
        this.hello = hello;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
