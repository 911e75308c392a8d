/*
 * Wraps a single list of strings, exposed read-only through getData.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

/**
 * 图片上传返回：data 为上传后的图片地址
 */
public class UpLoadBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
