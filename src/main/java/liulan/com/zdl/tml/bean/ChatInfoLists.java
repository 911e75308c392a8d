/*
 * Wraps a list of ChatInfo so a batch of chat lines can travel as one object.
 */
package liulan.com.zdl.tml.bean;

import java.util.List;

public class ChatInfoLists {
    private List<ChatInfo> chatInfoList;

    public void setChatInfoList(List<ChatInfo> chatInfoList) {
        this.chatInfoList = chatInfoList;
    }
}
