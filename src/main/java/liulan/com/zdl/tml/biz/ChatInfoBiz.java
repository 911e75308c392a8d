/*
 * Uploads the local chat history to a server at most once a day, deletes the uploaded rows once
 * the server answers "true", and refreshes the question database at most once a week.
 * chatDBAndChatInfo is the entry point. It also assigns ChatBiz.mQuestionDao, which the other
 * methods read, so it must run first. queryChatHistory fills the instance list that uploadChatInfo
 * serializes, so on one instance the list has to be filled before the upload.
 */
package liulan.com.zdl.tml.biz;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.bean.ChatInfo;
import liulan.com.zdl.tml.bean.ChatInfoLists;
import liulan.com.zdl.tml.dao.QuestionDao;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;

public class ChatInfoBiz {
    private List<ChatInfo> mChatMessageList = new ArrayList<>();
    public void queryChatHistory() {
        Log.i("JPush", "聊天记录查询");

        String sql = "select * from chatting";
        Cursor cursor = ChatBiz.mQuestionDao.getmHistoryDatabase().rawQuery(sql, null);

        // Tracks the highest _id read, so rows written after this read are not deleted later. With
        // an empty table the value stays -1.
        long maxRowId = -1;
        while (cursor.moveToNext()) {
            maxRowId = Math.max(maxRowId, cursor.getLong(0));
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setName(cursor.getString(1));
            chatInfo.setMsg(cursor.getString(2));
            chatInfo.setDatestr(cursor.getString(3));
            mChatMessageList.add(chatInfo);
        }
        cursor.close();
        final long lastRowId = maxRowId;

        uploadChatInfo(new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String response) {
                Log.i("JPush", "聊天历史上传返回结果："+response);
                if(response.equals("true")){
                    // Deletes only the rows up to the highest id that was read and uploaded, and
                    // only after the server confirms with "true".
                    ChatBiz.mQuestionDao.getmHistoryDatabase().delete("chatting", "_id <= ?",
                            new String[]{String.valueOf(lastRowId)});
                }
            }
        });
    }

    /**
     * 上传聊天历史
     */
    public void uploadChatInfo(CommonCallback1<String> callback) {
        ChatInfoLists chatInfoLists = new ChatInfoLists();
        chatInfoLists.setChatInfoList(mChatMessageList);
        // The list is wrapped in a ChatInfoLists object before JSON serialization; "total" sends
        // the row count alongside it.
        String chatInfoStr = GsonUtil.getGson().toJson(chatInfoLists);

        Log.i("JPush", "聊天历史上传");
        OkHttpUtils.post()
                .url("https://chat.example/Tmall/uploadChatInfo")
                .addParams("chatInfo",chatInfoStr)
                .addParams("total",String.valueOf(mChatMessageList.size()))
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 检查是否需要更新数据表以及是否需要上传本地聊天历史
     */
    public static void chatDBAndChatInfo(Context context){
        // Every ChatBiz query depends on this assignment.
        ChatBiz.mQuestionDao = new QuestionDao(context);

        long lastUpdateTime = (long)SPUtils.getInstance().get(Contents.CHATTINGDB,0L);
        long time = System.currentTimeMillis();
        // 超过一周更新数据表
        if(time - lastUpdateTime > 604800000L){
            SPUtils.getInstance().put(Contents.CHATTINGDB,time);
            QuestionDao.updateDB("","question.db");
        }

        //判断是否需要上传聊天信息
        long upLoadTime = (long)SPUtils.getInstance().get(Contents.CHATTINGHISTORY,0L);
        long tim2 = System.currentTimeMillis();
        // 超过一天上传一次
        if(tim2 - upLoadTime > 86400000L){
            SPUtils.getInstance().put(Contents.CHATTINGHISTORY,tim2);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 200000 ms, 200 seconds, on a background thread before reading and
                        // uploading the history.
                        Thread.sleep(200000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //查询聊天记录全部上传
                    new ChatInfoBiz().queryChatHistory();
                }
            }).start();
        }
    }

}
