/*
 * Wraps a single list of LogInfo entries so it can travel as one object.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class LogInfoLists {
    private List<LogInfo> infoList;

    public List<LogInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<LogInfo> infoList) {
        this.infoList = infoList;
    }
}
