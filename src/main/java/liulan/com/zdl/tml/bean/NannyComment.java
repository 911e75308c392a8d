/*
 * Nanny comment with the author's name and portrait, a redheart int, the content and its replies.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class NannyComment {
    private Long id;
    private String name;
    private String portraiturl;
    private int redheart;
    private String content;
    /**
     * Unlike the list in DiseaseComment, replies starts null: getReplies returns null until
     * setReplies runs, and setReplies keeps the caller's list itself, so later changes to that
     * list show here.
     */
    private List<NannyComReply> replies;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortraiturl() {
        return portraiturl;
    }

    public int getRedheart() {
        return redheart;
    }

    public String getContent() {
        return content;
    }

    public List<NannyComReply> getReplies() {
        return replies;
    }

    public void setReplies(List<NannyComReply> replies) {
        this.replies = replies;
    }
}
