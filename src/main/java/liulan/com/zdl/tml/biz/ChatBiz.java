/*
 * Answers a chat message from local SQLite question tables, falls back to an online chat service,
 * and hands each reply to the abstract messageResult so a subclass decides how to show it.
 * queryKeyWord cuts known keywords out of the message and passes them joined together to
 * queryFirst. queryFirst matches them against the main table and either answers directly or passes
 * a sub-table name to querySecond; when no row matches, robot sends the user's original text
 * online. The static fields hold the database access object, the sub-table answers with their
 * index and flags, and the avatar, so every instance shares them. mQuestionDao must be assigned
 * before any query runs.
 */
package liulan.com.zdl.tml.biz;

import android.database.Cursor;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.bean.ChatMessage;
import liulan.com.zdl.tml.bean.DBAnswer;
import liulan.com.zdl.tml.bean.JiSuRobot;
import liulan.com.zdl.tml.bean.LogInfo;
import liulan.com.zdl.tml.bean.RobotAnswer;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.dao.QuestionDao;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public abstract class ChatBiz {

    private String TAG = "JPush";
    /**
     * Assigned from outside before any query runs. Both the question database and the chat history
     * database are reached through it.
     */
    public static QuestionDao mQuestionDao;
    /**
     * 数据库中获取的问题与答案集合
     */
    public static List<DBAnswer> mDBAnswer = new ArrayList<>();
    /**
     * 计数
     */
    public static int mIndex = 0;
    /**
     * 数据库有没有答案的标志
     */
    public static boolean mIsResponse = false;
    /**
     * 加载数据库的标志
     */
    public static boolean mIsLoadingDB = true;
    /**
     * 错误提示
     */
    private String mAnswer = "这个问题好难哦，康康已经去往学习的路上了";
    private String[] mDateWeather = {"阳历", "阴历", "农历", "几月几日", "几号", "日期", "天气", "气温"};
    /**
     * Paired by index with mAfterReplace. robot replaces each entry here, read as a regular
     * expression, with the entry at the same index there. The loop runs over this array's length.
     */
    private String[] mBeforeReplace ={"菲菲","梅州行网站","傻逼","二愣子","傻B","贱人","艹","傻瓜","泡妞","论坛","妓女","混蛋","做爱"};
    private String[] mAfterReplace ={"康康","示例企业","...","...","...","...","","...","","","康康","...","","哈哈"};
    /**
     * Set only by userIcon's asynchronous callback, so it stays null until that succeeds and is
     * reset to null when the server returns no user.
     */
    private static String mAvatar = null;
    /**
     * Holds the original message only while queryKeyWord calls queryFirst, so the online fallback
     * sends the full text rather than the joined keywords. It is null otherwise.
     */
    private String mUserMsg = null;

    /**
     * 关键词查询
     */
    public void queryKeyWord(String msg) {
        Contents.LOGINFOLIST.add(new LogInfo("用户问题此处在关键词表：" + msg, new Date()));
        String result = "";
        //查询数据库，获取关键词
        String sql = "select * from keyword";
        // Working copy of the message. Each matched keyword is cut out of it, so one occurrence
        // cannot match twice, and the loop can stop once nothing is left.
        StringBuffer stringBuffer = new StringBuffer(msg);
        Contents.LOGINFOLIST.add(new LogInfo("用户问题此处在关键词表stringbuffer：" + stringBuffer, new Date()));
        Cursor cursor = mQuestionDao.getSqLiteDatabase().rawQuery(sql, null);
        Contents.LOGINFOLIST.add(new LogInfo("关键词结果集：" + cursor, new Date()));
        if (cursor == null) {
            Log.i(TAG, "查询结果集：" + cursor);
            messageResult(mAnswer);
        } else {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 of the keyword table holds the keyword text.
                    String kewWord = cursor.getString(1);
                    int index = stringBuffer.indexOf(kewWord);
                    if (index > -1) {
                        // Keywords are joined in table order, not message order. With the message
                        // 我要吃药 and a row 吃药, result becomes 吃药 and the buffer shrinks to 我要.
                        result += kewWord;
                        int length = kewWord.length();
                        Contents.LOGINFOLIST.add(new LogInfo("关键词：" + kewWord, new Date()));
                        // Removes only the first occurrence; a second occurrence of the same
                        // keyword is left in the buffer.
                        stringBuffer.replace(index, index + length, "");
                    }
                } while (stringBuffer.length() >= 1 && cursor.moveToNext());
            }
            cursor.close();

            Log.i(TAG, "关键词拼接：" + result);
            Contents.LOGINFOLIST.add(new LogInfo("关键词拼接：" + result, new Date()));
            mUserMsg = msg;
            // mUserMsg is set just for this call so that robot, reached inside queryFirst, gets
            // the untouched message.
            queryFirst(result);
            mUserMsg = null;
        }
    }

    /**
     * 在主表中查询匹配的问题，无匹配时交给在线机器人
     */
    public void queryFirst(String msg) {
        String sql = "select * from mainquestion";
        Cursor cursor = mQuestionDao.getSqLiteDatabase().rawQuery(sql, null);
        Contents.LOGINFOLIST.add(new LogInfo("主表结果集：" + cursor, new Date()));
        if (cursor.moveToFirst()) {
            do {
                Contents.LOGINFOLIST.add(new LogInfo("主表查询结果：" + cursor.getString(1), new Date()));
                Log.i(TAG, "queryFirst: 主表查询结果：" + cursor.getString(1));
                // Row layout: column 1 is the key, column 2 is an answer or a sub-table name, and
                // column 3 is a flag where "0" means column 2 is the answer itself. A key matches
                // when it appears anywhere in the joined keywords.
                if (msg.indexOf(cursor.getString(1)) > -1) {
                    if (cursor.getString(3).equals("0")) {
                        messageResult(cursor.getString(2));
                        break;
                    } else {
                        querySecond(cursor.getString(1), cursor.getString(2));
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The scan stops early with a break on the first match, so the cursor is past the last row
        // only when no row matched. In that case the message goes to the online service.
        if (cursor.isAfterLast()) {
            String url = "http://api.qingyunke.com/api.php?key=free&appid=0&msg=";

            robot(url, mUserMsg != null ? mUserMsg : msg);
        }
    }

    /**
     * 查询从表问题及答案
     */
    public void querySecond(String msg, String number) {
        // number is the sub-table name read from column 2 of the main table.
        String sql = "select * from " + number;
        boolean isTime = false;
        // The sub-tables for these topic keys carry a time in column 3, which is copied onto each
        // answer.
        if(msg.equals("吃药") || msg.equals("喝水") || msg.equals("运动") || msg.equals("事")){
            isTime = true;
        }
        Cursor cursor = mQuestionDao.getSqLiteDatabase().rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Contents.LOGINFOLIST.add(new LogInfo("分表查询结果：" + cursor.getString(1), new Date()));
                DBAnswer oneQuestion = new DBAnswer();
                oneQuestion.setQuestion(cursor.getString(1));
                oneQuestion.setAnswer(cursor.getString(2));
                if(isTime){
                    oneQuestion.setTime(cursor.getString(3));
                }
                // Appends to the shared static list. This method does not clear it, so any entries
                // already there stay ahead of the new rows.
                mDBAnswer.add(oneQuestion);
            } while (cursor.moveToNext());
        }
        if (mDBAnswer.size() > 0) {
            mIndex = 0;
            mIsResponse = true;
            // "OK" is a signal for the subclass, not text to show: the answers wait in mDBAnswer,
            // starting at mIndex 0, with mIsResponse set.
            messageResult("OK");
        } else {
            messageResult(mAnswer);
        }
        cursor.close();
    }


    /**
     * 在线机器人聊天AI(极速数据)
     */
    public void onlineJiSuRobot(String robotUrl, String info, CommonCallback1<JiSuRobot> callback) {
        OkHttpUtils.post()
                .url(robotUrl + info)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 在线机器人(极速数据)
     */
    public void robotJiSu(String robotUrl, String info) {
        Log.i(TAG, "robot: 进入在线极速数据机器人请求中：" + robotUrl);
        onlineJiSuRobot(robotUrl, info, new CommonCallback1<JiSuRobot>() {
            @Override
            public void onError(Exception e) {
                messageResult("这个问题好难哦，康康已经去往学习的路上了");
            }

            @Override
            public void onSuccess(JiSuRobot response) {
                // Status "0" marks a successful reply. Any other status, and any reply whose
                // content contains 次数用完, gets the fixed fallback sentence.
                if(response.getStatus().equals("0")){
                    String contentResult = response.getResult().getContent();
                    if(contentResult.contains("次数用完")){
                        messageResult("这个问题好难哦，康康已经去往学习的路上了");
                    }else {
                        // The reply is rebranded to 康康, and the prompt about entering a sequence
                        // number is dropped.
                        String contentResult2 = contentResult.replaceAll("机器人", "康康").replaceAll("您可以输入相应序列号了解详情","");
                        messageResult(contentResult2);
                    }
                }else {
                    messageResult("这个问题好难哦，康康已经去往学习的路上了");
                }

            }
        });
    }

    /**
     * 在线机器人聊天AI
     */
    public void onlineRobot(String robotUrl, String info, CommonCallback1<RobotAnswer> callback) {
        OkHttpUtils.post()
                .url(robotUrl + info)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 在线机器人(青云客)
     */
    public void robot(String robotUrl, String info) {
        //屏蔽不文明词汇
        for(int i = 0;i<mBadWord.length;i++){
            // The check runs before any network call and matches substrings, so a listed word
            // inside a longer phrase also triggers the warning and no request is sent.
            if(info.contains(mBadWord[i])){
                messageResult("请说文明用语");
                return;
            }
        }
        onlineRobot(robotUrl, info, new CommonCallback1<RobotAnswer>() {
            @Override
            public void onError(Exception e) {
                messageResult("这个问题好难哦，康康已经去往学习的路上了");
            }

            @Override
            public void onSuccess(RobotAnswer response) {
                // A result code of 0 marks a successful reply; anything else gets the fallback
                // sentence.
                if (response.getResult() == 0) {
                    String result = response.getContent();
                    Log.i(TAG, "onSuccess: 在线青云客机器人的内容：" + result);
                    for(int i = 0;i<mBeforeReplace.length;i++){
                        result = result.replaceAll(mBeforeReplace[i],mAfterReplace[i]);
                    }
                    messageResult(result);
                } else {
                    messageResult("这个问题好难哦，康康已经去往学习的路上了");
                }
            }
        });
    }
    /**
     * 查询用户并获取照片
     */
    public static void userIcon() {
        // "0" is the default when no UID is stored, and the lookup is skipped in that case.
        // Long.parseLong throws on a stored UID that is not numeric.
        String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
        Log.i("JPush", "userIcon: 用户uid:"+uid);
        if(!uid.equals("0")){
            Contents.LOGINFOLIST.add(new LogInfo("用户uid:"+uid, new Date()));
            RemindBiz remindBiz = new RemindBiz();
            remindBiz.userData(Long.parseLong(uid), new CommonCallback1<User>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onSuccess(User response) {
                    if(response!=null){
                        Log.i("JPush", "onSuccess: 用户："+response.getAvatar());
                        mAvatar = response.getAvatar();
                        // Persisted as well as kept in the static field, so the avatar is still
                        // available after the process restarts.
                        SPUtils.getInstance().put(Contents.AVATAR,mAvatar);
                    }else {
                        mAvatar = null;
                    }
                }
            });
        }

    }

    /**
     * Receives every reply the lookups produce, including the "OK" signal from querySecond.
     */
    public abstract void messageResult(String msg);

    public abstract void messageData(List<ChatMessage> chatMessageList);

    /**
     * 插入消息
     */
    public static void insertMessage(ChatMessage chatMessage) {
        String sql = "insert into chatting(name,msg,date,type) values (?,?,?,?)";
        String name = chatMessage.getName();
        String message = chatMessage.getMsg();
        String dateStr = chatMessage.getDateStr();
        // Stored as "1" for user input and "0" for everything else; queryChatHistory reads these
        // values back the same way.
        String type = "0";
        if (ChatMessage.Type.INPUT == chatMessage.getType()) {
            type = "1";
        }
        // Values go in as bound arguments, so quotes inside a message cannot break the statement.
        mQuestionDao.getmHistoryDatabase().execSQL(sql, new String[]{name, message, dateStr, type});
    }

    /**
     * 聊天记录查询
     */
    public void queryChatHistory() {
        Log.i("JPush", "聊天记录查询");
        List<ChatMessage> list = new ArrayList<>();
        String sql = "select * from chatting";
        Cursor cursor = mQuestionDao.getmHistoryDatabase().rawQuery(sql, null);

        // A fresh cursor starts before the first row, so moveToNext visits each row. Columns are 1
        // name, 2 message, 3 date, and 4 type.
        while (cursor.moveToNext()) {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setName(cursor.getString(1));
            chatMessage.setMsg(cursor.getString(2));
            chatMessage.setDateStr(cursor.getString(3));
            if (cursor.getString(4).equals("0")) {
                chatMessage.setType(ChatMessage.Type.OUTPUT);
            } else {
                chatMessage.setType(ChatMessage.Type.INPUT);
            }
            list.add(chatMessage);
        }

        // The list is complete before the cursor closes, so the subclass receives plain objects
        // with no open cursor.
        messageData(list);
        cursor.close();
    }

    public static String getmAvatar() {
        return mAvatar;
    }

    /**
     * 需屏蔽的不文明词汇
     */
    private String[] mBadWord = {"逼逼", "牛逼", "傻B", "艹", "傻逼", "尼玛","他妈的","泥马", "贱人", "婊子","瞎逼","色逼", "狗逼", "二逼",
            "2B","2b", "2逼", "骚逼", "泡妞", "插你", "强奸", "鸡巴", "妈逼", "操你", "肏", "泡你","约爱","约啪","约炮","约泡","做爱","干你","我靠"};
}
