/*
 * Carries a disease's detail page: its name, share link and ordered content sections, the like,
 * collect and share counts, and the viewer's own flags.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

/**
 * 疾病详情：各节内容，点赞、收藏、分享数及本人是否点赞（1）、收藏（1）
 */
public class DiseaseDetail {
    private Long id;
    private String diseasename;
    private String shareurl;
    /**
     * islike and iscollect are int flags, not booleans; the type comment gives 1 for yes, and
     * their setters let them be changed in place.
     */
    private int islike;
    /**
     * Nothing here ties a count to its flag, so raising islike from 0 to 1 without moving likenum
     * from, say, 5 to 6 leaves the two out of step.
     */
    private int likenum;
    private int iscollect;
    private int collectnum;
    private int sharenum;
    /**
     * Has no initial value and no setter, so getContentlist returns null unless the list was
     * filled from outside.
     */
    private List<DiseaseContent> contentlist;

    public Long getId() {
        return id;
    }

    public String getDiseasename() {
        return diseasename;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public int getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public int getSharenum() {
        return sharenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public List<DiseaseContent> getContentlist() {
        return contentlist;
    }
}
