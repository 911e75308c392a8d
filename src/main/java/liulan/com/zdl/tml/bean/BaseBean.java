/*
 * Read-only reply wrapper whose only value is the data string.
 */
package liulan.com.zdl.tml.bean;

/**
 * 上传返回：data 为上传后的地址
 */
public class BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
