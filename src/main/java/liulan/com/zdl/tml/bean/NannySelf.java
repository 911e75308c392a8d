/*
 * Aggregates one worker's profile with three lists (work experience, training and comments) and an
 * int follow value, each exposed through a getter and setter.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class NannySelf {
    private NannyInfo nannyinfo;
    /**
     * Each list is stored by reference as given. An unset list is null rather than empty, so check
     * before iterating.
     */
    private List<WorkExperience> worklist;
    private List<Train> trainlist;
    private List<NannyComment> commentlist;
    private int follow;

    public NannyInfo getNannyinfo() {
        return nannyinfo;
    }

    public void setNannyinfo(NannyInfo nannyinfo) {
        this.nannyinfo = nannyinfo;
    }

    public List<WorkExperience> getWorklist() {
        return worklist;
    }

    public void setWorklist(List<WorkExperience> worklist) {
        this.worklist = worklist;
    }

    public List<Train> getTrainlist() {
        return trainlist;
    }

    public void setTrainlist(List<Train> trainlist) {
        this.trainlist = trainlist;
    }

    public List<NannyComment> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<NannyComment> commentlist) {
        this.commentlist = commentlist;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
