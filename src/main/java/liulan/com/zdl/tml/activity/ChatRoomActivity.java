/*
 * Runs a one-to-one chat with the friend passed to startActivity through a static field. On open
 * it loads the signed-in user's avatar and the message history over HTTP, and it connects a
 * WebSocket named "everyday" whose text frames become incoming rows. Rows from history, from
 * sending and from the socket all go into one list, mComMessages1List, which the DayChatAdapter
 * draws. Each row is marked type 2 with the user's own avatar or type 1 with the friend's avatar.
 * onCreate calls initView, which builds the adapter and starts the socket, before initEvent, which
 * sends the requests and wires the buttons; onDestroy detaches the listener and disconnects the
 * socket.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;
import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DayChatAdapter;
import liulan.com.zdl.tml.bean.ComMessages;
import liulan.com.zdl.tml.bean.ComMessages1;
import liulan.com.zdl.tml.bean.Friends;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DateUtil;
import liulan.com.zdl.tml.util.SPUtils;

//聊天室
public class ChatRoomActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvName;
    private ListView mListView;
    private EditText mEtInput;
    private TextView mTvSend;

    private String TAG = "JPush";
    private DayChatAdapter mChatAdapter;
    private EverydayBiz mEverydayBiz;
    /**
     * Single backing list for the adapter; every path appends here, then notifies the adapter and
     * scrolls to the last row.
     */
    private List<ComMessages1> mComMessages1List = new ArrayList<>();
    /**
     * Format for the timestamps on sent and received rows, taken from the device clock at the
     * moment each row is made.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Avatars for the two sides: mMyPortrait is filled by the userData callback in initEvent, and
     * mFriendPortrait comes from the friend object. Each row copies whichever value is set when
     * the row is created.
     */
    private String mMyPortrait, mFriendPortrait;

    /**
     * Set by startActivity and read by onCreate and initEvent; nothing here clears it, so it keeps
     * the last friend opened.
     */
    private static Friends mFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no friend there is nothing to show, and the views are never inflated.
        if (mFriends == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_room);
        initView();
        initEvent();
    }

    private void initEvent() {
        mFriendPortrait = mFriends.getUser().getAvatar();
        // Stored uid, with "0" as the fallback. It is parsed to a long for the user lookup and the
        // sender id, and passed as a string for the history and send calls.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Fetches the user's own avatar; on error mMyPortrait keeps its value, and a null reply
        // clears it.
        new RemindBiz().userData(Long.parseLong(uid), new CommonCallback1<User>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(User response) {
                if (response != null) {
                    mMyPortrait = response.getAvatar();
                } else {
                    mMyPortrait = null;
                }
            }
        });



        // Loads the history between the user and this friend; showMessage sorts it and appends it.
        mEverydayBiz.historyMessage(uid, String.valueOf(mFriends.getFriendid()), new CommonCallback1<List<ComMessages>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 天天获取聊天历史消息失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<ComMessages> response) {
                if (response != null) {
                    showMessage(response);
                }
            }
        });

        if (mFriends.getUser().getName() != null) {
            mTvName.setText(mFriends.getUser().getName());
        }

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtInput.getText().toString().trim();
                // Blank or whitespace-only input is ignored, because it trims to length zero.
                if (content.length() > 0) {
                    mEtInput.setText("");
                    ComMessages comMessages = new ComMessages();
                    comMessages.setMessage(content);
                    comMessages.setTime(sdf.format(new Date()));
                    // Status true marks a message as sent by this user; showMessage uses the same
                    // flag to place history rows on the user's own side.
                    comMessages.setStatus(true);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(mFriends.getFriendid());
                    // The server send and the local row are independent: the row is appended
                    // straight away and stays even if the send fails.
                    mEverydayBiz.sendMessage(uid, comMessages, new CommonCallback1<String>() {
                        @Override
                        public void onError(Exception e) {
                            Log.i(TAG, "onError: 聊天发送消息失败：" + e.toString());
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "onSuccess: 聊天发送消息成功：" + response);
                        }
                    });


                    ComMessages1 comMessages1 = new ComMessages1();
                    comMessages1.setMessage(content);
                    comMessages1.setTime(sdf.format(new Date()));
                    comMessages1.setPortrait(mMyPortrait);
                    comMessages1.setType(2);
                    mComMessages1List.add(comMessages1);
                    if (mChatAdapter != null) {
                        mChatAdapter.notifyDataSetChanged();
                    }
                    // Scrolls to the last row; with n rows, the last index is n-1.
                    mListView.setSelection(mComMessages1List.size() - 1);


                }
            }
        });

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mListView = (ListView) findViewById(R.id.chat_listView);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mTvSend = (TextView) findViewById(R.id.tv_send);

        mEverydayBiz = new EverydayBiz();


        mChatAdapter = new DayChatAdapter(this, mComMessages1List);
        mListView.setAdapter(mChatAdapter);

        // The uid is put into the socket URL as the jspCode query parameter.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        WebSocketSetting setting = new WebSocketSetting();
        String baseUrl = "https://www.server.example/Tmall";
        String scheme = baseUrl.startsWith("https") ? "wss:" : "ws:";
        String url = baseUrl.substring(5);
        if (url.startsWith(":")) {
            url = url.substring(1);
        }
        setting.setConnectUrl(scheme + url + "/wy?jspCode="+uid);
        // Connect timeout in milliseconds, so 15 000 is fifteen seconds; the next three values are
        // passed to the library as plain numbers.
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(60);
        setting.setReconnectFrequency(60);
        setting.setReconnectWithNetworkChanged(true);
        // Registered under the name "everyday" so that onDestroy can find the same manager by name
        // to detach and disconnect it.
        WebSocketHandler.initGeneralWebSocket("everyday", setting);
        WebSocketManager manager = WebSocketHandler.getWebSocket("everyday");
        if (manager != null) {
            // The listener is added after start; a null manager means no live updates, but history
            // and sending still work.
            manager.start();
            manager.addListener(socketListener);
        }

    }

    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            super.onConnected();
            Log.i(TAG, "onConnected: 连接成功");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            super.onConnectFailed(e);
            Log.i(TAG, "onConnectFailed: 连接失败：" + e.toString());
        }

        @Override
        public void onDisconnect() {
            super.onDisconnect();
            Log.i(TAG, "onDisconnect: 断开连接");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            super.onSendDataError(errorResponse);
            Log.i(TAG, "onSendDataError: 发送数据错误：" + errorResponse);
        }

        // Each text frame is treated as one message from the friend: the whole string is the
        // message body, stamped with the local time and the friend's avatar.
        @Override
        public <T> void onMessage(String message, T data) {
            super.onMessage(message, data);
            ComMessages1 comMessages1 = new ComMessages1();
            comMessages1.setMessage(message);
            comMessages1.setTime(sdf.format(new Date()));
            comMessages1.setPortrait(mFriendPortrait);
            comMessages1.setType(1);
            mComMessages1List.add(comMessages1);
            if (mChatAdapter != null) {
                mChatAdapter.notifyDataSetChanged();
            }
            mListView.setSelection(mComMessages1List.size() - 1);

        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            super.onMessage(bytes, data);
        }
    };

    /**
     * Sorts the history by time, oldest first, then appends it after any rows already in the list.
     * The sort is a bubble sort: n passes over adjacent pairs, swapping a pair when the earlier
     * item has the larger timestamp. For times 10:05, 10:01, 10:03, the first pass gives 10:01,
     * 10:03, 10:05. Rows with status true go to the user's own side with mMyPortrait, and the rest
     * go to the friend's side.
     */
    private void showMessage(List<ComMessages> historyList) {
        for (int i = 0; i < historyList.size(); i++) {
            //开始排序，若前一项大于后一项，则进行交换
            for (int j = 0; j < historyList.size() - 1; j++) {

                    Long temp = DateUtil.timeStamp(historyList.get(j).getTime());
                    Long tempF = DateUtil.timeStamp(historyList.get(j + 1).getTime());
                    if (temp > tempF) {
                        Collections.swap(historyList, j, j + 1);
                    }

            }
        }
        for (int i = 0; i < historyList.size(); i++) {
            ComMessages1 comMessages1 = new ComMessages1();
            comMessages1.setMessage(historyList.get(i).getMessage());
            comMessages1.setTime(historyList.get(i).getTime());
            if (historyList.get(i) != null) {
                if (historyList.get(i).getStatus()) {
                    comMessages1.setPortrait(mMyPortrait);
                    comMessages1.setType(2);
                } else {
                    comMessages1.setPortrait(mFriendPortrait);
                    comMessages1.setType(1);
                }
                mComMessages1List.add(comMessages1);
            }

        }
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mComMessages1List.size() - 1);
    }

    /**
     * Stores the friend in a static field because onCreate reads it from there rather than from
     * Intent extras.
     */
    public static void startActivity(Context context, Friends friends) {
        mFriends = friends;
        Intent intent = new Intent(context, ChatRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Looks up the socket by the same name used in initView; removing the listener first stops
        // callbacks into this finishing screen.
        WebSocketManager manager = WebSocketHandler.getWebSocket("everyday");
        if (manager != null) {
            manager.removeListener(socketListener);
            manager.disConnect();
        }
        super.onDestroy();
    }
}
