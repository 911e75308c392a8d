/*
 * Groups an employer's profile, a list of comments and an int follow value into one object, each
 * exposed through a getter and setter.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class EmployerSelf {
    private EmployerInfo employerInfo;
    /**
     * Returns the same list reference it was given, so it is null if never set, and changes made
     * through the getter show up here.
     */
    private List<NannyComment> commentlist;
    private int follow;

    public EmployerInfo getEmployerInfo() {
        return employerInfo;
    }

    public void setEmployerInfo(EmployerInfo employerInfo) {
        this.employerInfo = employerInfo;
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
