/*
 * Describes one video call session: an auto id, the starter's uid, portrait and name, a room
 * number, person, video and message type codes, and the list of invited friends. Each field has a
 * plain getter and setter, and no method checks that the codes fall within the documented values.
 */
package liulan.com.zdl.tml.bean;

import java.util.ArrayList;

/**
 * id	自增id
 * startuid	发起人AppID
 * roomnumber	房间号
 * videotype	视频类型
 * msgtype	1群 2个人
 * startportrait	发起人头像
 * startname	发起人昵称
 * persontype	人员类型
 * friendlist	好友列表
 */

public class GroupVideo {

    private Long id;
    private Long startuid;
    /**
     * A plain int room number; it defaults to 0 when unset.
     */
    private int roomnumber;
    private int persontype;
    private int videotype;
    /**
     * The default 0 matches neither documented value, so a reader cannot tell an unset object from
     * valid data by this field alone.
     */
    private int msgtype;
    private String startportrait;
    private String startname;
    /**
     * Holds VideoFriend entries. The setter stores the given ArrayList reference, so later changes
     * to that list are visible here, and null stays null.
     */
    private ArrayList<VideoFriend> friendlist;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStartuid() {
        return startuid;
    }

    public void setStartuid(Long startuid) {
        this.startuid = startuid;
    }

    public int getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(int roomnumber) {
        this.roomnumber = roomnumber;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getStartportrait() {
        return startportrait;
    }

    public void setStartportrait(String startportrait) {
        this.startportrait = startportrait;
    }

    public String getStartname() {
        return startname;
    }

    public void setStartname(String startname) {
        this.startname = startname;
    }

    public int getPersontype() {
        return persontype;
    }

    public void setPersontype(int persontype) {
        this.persontype = persontype;
    }

    public ArrayList<VideoFriend> getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(ArrayList<VideoFriend> friendlist) {
        this.friendlist = friendlist;
    }
}
