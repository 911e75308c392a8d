/*
 * Holds one comment on a disease-care entry, with its author's name, portrait and time, plus the
 * replies posted under it.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病调理的一条评论及其回复
 */
public class DiseaseComment {
    /**
     * id is a boxed Long with only a getter, so it reads null until something outside the setters
     * fills it; diseaseid is a primitive long with only a setter, so it starts at 0.
     */
    private Long id;
    private long diseaseid;
    private Long uid;
    private String time;
    private String content;
    private String name;
    private String portraiturl;
    /**
     * Starts as an empty list, never null through this class; getReplies hands back this same
     * list, so appending to it changes the comment itself.
     */
    private List<DiseaseComReply> replies = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setDiseaseid(long diseaseid) {
        this.diseaseid = diseaseid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraiturl() {
        return portraiturl;
    }

    public void setPortraiturl(String portraiturl) {
        this.portraiturl = portraiturl;
    }

    public List<DiseaseComReply> getReplies() {
        return replies;
    }
}
