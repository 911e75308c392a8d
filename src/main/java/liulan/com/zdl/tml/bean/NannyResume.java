/*
 * Groups a NannyInfo profile with lists of WorkExperience and Train entries; only the profile has
 * a setter, and both lists stay null unless filled from outside.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class NannyResume {
    private NannyInfo nannyInfo;
    private List<WorkExperience> workList;
    private List<Train> trainList;

    public NannyInfo getNannyInfo() {
        return nannyInfo;
    }

    public void setNannyInfo(NannyInfo nannyInfo) {
        this.nannyInfo = nannyInfo;
    }

    public List<WorkExperience> getWorkList() {
        return workList;
    }

    public List<Train> getTrainList() {
        return trainList;
    }
}
