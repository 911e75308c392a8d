/*
 * Pairs a housekeeping profile with its list of comments, each exposed through a getter and
 * setter.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class HousekeepingSelf {
    private HousekeepingInfo housekeepingInfo;
    /**
     * The list reference is kept as given, so it may be null or shared with the caller.
     */
    private List<NannyComment> commentlist;

    public HousekeepingInfo getHousekeepingInfo() {
        return housekeepingInfo;
    }

    public void setHousekeepingInfo(HousekeepingInfo housekeepingInfo) {
        this.housekeepingInfo = housekeepingInfo;
    }

    public List<NannyComment> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<NannyComment> commentlist) {
        this.commentlist = commentlist;
    }
}
