/*
 * Full record of one wish: owner, type, title, description, target and obtained money, reward
 * tiers, end date, media, verification and room data, comments and reaction counts. The creation
 * fields have setters. obtainmoney, helpedperson, verificationnum, roomnum and attestation have
 * getters only. select, islike, likenum, isdislike, dislikenum and endwish are read-write, so a
 * holder can update its copy after a user action. Both list fields are ArrayList and stay null
 * until filled.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;

/**
 * 一个心愿（筹款）；字段名即服务器 JSON 的键
 */
public class WishHelp {
    /**
     * Boxed Longs that are null until filled.
     */
    private Long id;
    private Long uid;
    private int type;
    private String wishtype;
    private String title;
    private String describe;
    /**
     * The amounts are doubles, and the class never checks obtainmoney against needmoney.
     */
    private double needmoney;
    private double obtainmoney;
    /**
     * setRequitelist stores the given list itself, so later changes the caller makes to that list
     * show up here.
     */
    private ArrayList<WishRequite> requitelist;
    private String enddate;
    /**
     * An int code with a getter and setter, to which the class attaches no meaning.
     */
    private int pictype;
    private String photo;
    private String videopic;
    private String videourl;
    private String shareurl;
    private String verificationurl;
    private String portrait;
    private String name;
    private int verificationnum;
    private int roomnum;
    private int helpedperson;
    private int attestation;
    /**
     * Read-write int that defaults to 0.
     */
    private int select;
    /**
     * Has a getter only, returns the stored list, and is null until filled.
     */
    private ArrayList<WishHelpComment> comments;
    /**
     * The like and dislike flags and counts are four separate ints. The class never links a flag
     * to its count or keeps the flags exclusive, so the caller must update them together.
     */
    private int islike;
    private int likenum;
    private int isdislike;
    private int dislikenum;
    /**
     * Read-write int that is 0 by default.
     */
    private int endwish;

    public Long getId() {
        return id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWishtype(String wishtype) {
        this.wishtype = wishtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public double getNeedmoney() {
        return needmoney;
    }

    public void setNeedmoney(double needmoney) {
        this.needmoney = needmoney;
    }

    public double getObtainmoney() {
        return obtainmoney;
    }

    public ArrayList<WishRequite> getRequitelist() {
        return requitelist;
    }

    public void setRequitelist(ArrayList<WishRequite> requitelist) {
        this.requitelist = requitelist;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public int getPictype() {
        return pictype;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }

    public String getPhoto() {
        return photo;
    }

    public String getVideopic() {
        return videopic;
    }

    public String getVideourl() {
        return videourl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getVerificationurl() {
        return verificationurl;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getName() {
        return name;
    }

    public int getVerificationnum() {
        return verificationnum;
    }

    public int getRoomnum() {
        return roomnum;
    }

    public int getHelpedperson() {
        return helpedperson;
    }

    public int getAttestation() {
        return attestation;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public ArrayList<WishHelpComment> getComments() {
        return comments;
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

    public int getIsdislike() {
        return isdislike;
    }

    public void setIsdislike(int isdislike) {
        this.isdislike = isdislike;
    }

    public int getDislikenum() {
        return dislikenum;
    }

    public void setDislikenum(int dislikenum) {
        this.dislikenum = dislikenum;
    }

    public int getEndwish() {
        return endwish;
    }

    public void setEndwish(int endwish) {
        this.endwish = endwish;
    }
}
