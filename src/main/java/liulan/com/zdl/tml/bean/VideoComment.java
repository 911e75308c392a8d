/*
 * Extends VideoComReply with a video id and a commenter uid, both settable primitive longs that
 * default to 0.
 */
package liulan.com.zdl.tml.bean;

/**
 * 一条视频评论（所属视频、评论人 uid），上传、举报时整条以 JSON 发送
 */
public class VideoComment extends VideoComReply {
    private long videoId;
    private long uid;

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
