/*
 * Read-only description of the newest package. versionnumber is an int and versionname is text.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;

/**
 * 最新安装包信息：版本号、版本名、更新内容
 */
public class ApkInfo {
    private int versionnumber;
    private String versionname;
    /**
     * One line of update notes per element; null if the reply had none.
     */
    private ArrayList<String> updateinfo;

    public int getVersionnumber() {
        return versionnumber;
    }

    public String getVersionname() {
        return versionname;
    }

    public ArrayList<String> getUpdateinfo() {
        return updateinfo;
    }
}
