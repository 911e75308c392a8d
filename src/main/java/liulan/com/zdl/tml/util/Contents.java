/*
 * Static holder for SharedPreferences key names and two mutable globals, the article URL and the
 * shared log list. The list is copy-on-write, so threads can append while another iterates a
 * snapshot, at the cost of copying the array on every add.
 */
package liulan.com.zdl.tml.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import liulan.com.zdl.tml.bean.LogInfo;

public class Contents {

    //SharedPreferences 的键
    public static final String UID = "UID";
    public static final String PROGRESS = "progress";
    public static final String STARTREAD = "startRead";
    public static final String ENDREAD = "endRead";
    public static final String ADD = "add";
    public static final String TYPE = "type";
    public static final String PLAY = "play";
    public static final String AVATAR = "avatar";
    public static final String CHATTINGDB = "chattingDb";
    public static final String CHATTINGHISTORY = "chattingHistory";

    //推送打开的文章地址
    public static String ARTICLEURL = "";

    //日志，多个线程写入
    public static List<LogInfo> LOGINFOLIST = new CopyOnWriteArrayList<>();
}
