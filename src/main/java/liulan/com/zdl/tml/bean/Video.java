/*
 * Video item whose id, title, url and picture are read-only. The per-user flags and counters have
 * setters, so a holder can update likes, collections, shares and plays in place. The flags are
 * ints rather than booleans.
 */
package liulan.com.zdl.tml.bean;

/**
 * 视频：播放地址、封面和当前用户的点赞/收藏状态及各项计数
 */
public class Video {
    /**
     * Primitive long, so it reads 0 when not filled.
     */
    private long id;
    private String title;
    private String url;
    private String picurl;
    /**
     * These int flags default to 0 when absent.
     */
    private int isCollect;
    private int isLike;
    /**
     * The counters carry no bounds check, so the setters store whatever the caller computes,
     * including negatives.
     */
    private int likeNum;
    private int collectNum;
    private int shareNum;
    private int playNum;
    private int isPlay;
    private int isShare;
    private long uid;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
