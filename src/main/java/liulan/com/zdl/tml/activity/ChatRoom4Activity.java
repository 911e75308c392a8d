/*
 * Runs a one-to-one chat screen between the current user (uid read from SPUtils) and a friend. It
 * loads history over HTTP through CompanyNannyBiz, receives live messages over a WebSocket and
 * sends through the same biz object. openActivity stores the friend's details in static fields and
 * starts the activity; onCreate builds views and the adapter in initView, then initEvent fires the
 * friend-id, greeting, history, profile and follow requests and wires the buttons. The friend id
 * is needed both to open the socket and to send, so sendMsg fetches it itself while it is still
 * null. Sent, received and history messages all go into mMessages2List, which the adapter shows,
 * and onDestroy closes the socket and uploads the follow state.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import liulan.com.zdl.tml.adapter.HousekeepingChatAdapter;
import liulan.com.zdl.tml.bean.ComMessages2;
import liulan.com.zdl.tml.bean.HelloSet;
import liulan.com.zdl.tml.bean.HousekeepingInfo;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DateUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class ChatRoom4Activity extends AppCompatActivity {
    /**
     * The friend's details are static: openActivity writes them before the activity starts, and
     * every instance reads them, so they always hold the values from the latest openActivity call.
     */
    private static String mFriendName = null;
    private static String mFriendPortrait = null;
    private static String mFriendSex = null;
    private static String mFriendType = null;
    private static String mFriendUid = null;
    /**
     * Shows mMessages2List; initView overrides its agree, refuse and video callbacks to answer
     * exchange requests.
     */
    private HousekeepingChatAdapter mChatAdapter;
    private EditText mEtInput;
    private LinearLayout mForkLayout;
    private LinearLayout mGuanzhuLayout;
    /**
     * Created in initView and used only for the 5-second auto-hide of the tip bar; the close
     * button and onDestroy clear it.
     */
    private Handler mHandler;
    private ImageView mIvBack;
    private ImageView mIvLike;
    private ImageView mIvPhone;
    private ImageView mIvWx;
    private ListView mListView;
    /**
     * Backs the adapter. History, sent and received messages are all appended here, so the indices
     * kept in mPhonePlace and mWxPlace point into this list.
     */
    private List<ComMessages2> mMessages2List;
    private CompanyNannyBiz mNannyBiz;
    private LinearLayout mPhoneLayout;
    private LinearLayout mShipinLayout;
    private RelativeLayout mTipLayout;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvSend;
    private TextView mTvWx;
    private LinearLayout mWxLayout;
    /**
     * Pattern "yyyy-MM-dd HH:mm:ss". Every message built or received here is stamped with it, and
     * showMessage orders history by these time strings through DateUtil.timeStamp.
     */
    private SimpleDateFormat sdf;
    private String TAG = "JPush";
    private String mMyPortrait = null;
    private String mMyName = null;
    /**
     * Friend-relation id from friendId, kept as a string and null until that call returns a value.
     * It is part of the socket address and is passed to every sendMessage2 call.
     */
    private String mFid = null;
    /**
     * The greeting is sent only when mOpenStr is "yes" and mHello is not null; both stay null
     * until getHello returns usable data.
     */
    private String mOpenStr = null;
    private String mHello = null;
    /**
     * Set when history comes back empty, so that a getHello reply that arrives later can still
     * send the greeting.
     */
    private boolean mHistoryEmpty = false;
    /**
     * Index in mMessages2List of the most recent phone exchange request. It is set to the list
     * size just before sendMsg appends the request, so with 12 messages on screen the request
     * lands at index 12.
     */
    private int mPhonePlace = 0;
    /**
     * True while no exchange request is pending. Cleared on sending a request, and set again when
     * a reply of type 5 or 6 arrives or the request fails to send.
     */
    private boolean mPhoneSwap = true;
    /**
     * The WeChat pair works like the phone pair: reply types 2 and 3 rewrite the request at
     * mWxPlace to 7 or 8 and set mWxSwap back to true.
     */
    private int mWxPlace = 0;
    private boolean mWxSwap = true;
    /**
     * Copy of the connect address built in initWebSocket.
     */
    private String mWebSocketUrl = null;
    /**
     * 1 means followed, 0 means not, -1 not known yet. It changes only locally and is uploaded in
     * onDestroy.
     */
    private int mFollow = -1;
    /**
     * The current user's own profile from infoSelf, null until it returns. agreeClick needs its
     * WeChat id or phone number to answer a request.
     */
    private HousekeepingInfo mHousekeepingInfo = null;
    /**
     * Added to the "housekeeping" socket manager in initWebSocket and removed in onDestroy. Only
     * text frames are handled; the other callbacks just log.
     */
    private SocketListener socketListener = new SimpleListener() {

        @Override
        public void onConnected() {
            super.onConnected();
            Log.i(ChatRoom4Activity.this.TAG, "onConnected: 连接成功");
        }

        @Override
        public void onConnectFailed(Throwable e) {
            super.onConnectFailed(e);
            Log.i(ChatRoom4Activity.this.TAG, "onConnectFailed: 连接失败：" + e.toString());
        }

        @Override
        public void onDisconnect() {
            super.onDisconnect();
            Log.i(ChatRoom4Activity.this.TAG, "onDisconnect: 断开连接");
        }

        @Override
        public void onSendDataError(ErrorResponse errorResponse) {
            super.onSendDataError(errorResponse);
            Log.i(ChatRoom4Activity.this.TAG, "onSendDataError: 发送数据错误：" + errorResponse);
        }

        @Override
        public <T> void onMessage(String message, T data) {
            super.onMessage(message, data);
            if (message != null) {
                ComMessages2 comMessages2 = GsonUtil.getGson().fromJson(message, ComMessages2.class);
                comMessages2.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                comMessages2.setPortrait(ChatRoom4Activity.mFriendPortrait);
                comMessages2.setStatus(false);
                // A WeChat reply (2) or refusal (3) ends the pending request. If a request sent
                // here is pending, the request at mWxPlace becomes 7 or 8, so this assumes that
                // index still holds it.
                if (comMessages2.getType() == 2 || comMessages2.getType() == 3) {
                    boolean wxPending = !ChatRoom4Activity.this.mWxSwap;
                    ChatRoom4Activity.this.mWxSwap = true;
                    ChatRoom4Activity.this.mIvWx.setImageResource(R.mipmap.wxtu);
                    ChatRoom4Activity.this.mTvWx.setText("换微信");
                    if (wxPending && comMessages2.getType() == 2) {
                        ChatRoom4Activity.this.mMessages2List.get(ChatRoom4Activity.this.mWxPlace).setType(7);
                    } else if (wxPending) {
                        ChatRoom4Activity.this.mMessages2List.get(ChatRoom4Activity.this.mWxPlace).setType(8);
                    }
                }
                // Phone replies work like the WeChat branch above. For example, a request at index
                // 12 followed by a reply of type 5 turns item 12 into type 9, and the reply itself
                // is appended at index 13.
                if (comMessages2.getType() == 5 || comMessages2.getType() == 6) {
                    boolean phonePending = !ChatRoom4Activity.this.mPhoneSwap;
                    ChatRoom4Activity.this.mPhoneSwap = true;
                    ChatRoom4Activity.this.mIvPhone.setImageResource(R.mipmap.phonetu);
                    ChatRoom4Activity.this.mTvPhone.setText("换电话");
                    if (phonePending && comMessages2.getType() == 5) {
                        ChatRoom4Activity.this.mMessages2List.get(ChatRoom4Activity.this.mPhonePlace).setType(9);
                    } else if (phonePending) {
                        ChatRoom4Activity.this.mMessages2List.get(ChatRoom4Activity.this.mPhonePlace).setType(10);
                    }
                }
                // The reply is appended after any rewrite of the pending request, so one
                // notifyDataSetChanged redraws both changes.
                ChatRoom4Activity.this.mMessages2List.add(comMessages2);
                if (ChatRoom4Activity.this.mChatAdapter != null) {
                    ChatRoom4Activity.this.mChatAdapter.notifyDataSetChanged();
                }
                // Keeps the newest message in view; the index is -1 only when the list is empty,
                // which cannot happen right after an add.
                ChatRoom4Activity.this.mListView.setSelection(ChatRoom4Activity.this.mMessages2List.size() - 1);
            }
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            super.onMessage(bytes, data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room4);
        initView();
        initEvent();
    }

    /**
     * Reads uid with default "0", and every callback below captures it. The friend-id, greeting,
     * history, profile and follow requests all start together, and no code here waits for one
     * before starting another.
     */
    private void initEvent() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        this.mNannyBiz.friendId(uid, mFriendUid, "housekeeping", mFriendType, new CommonCallback1<Long>() {

            @Override
            public void onError(Exception e) {
                Log.i(ChatRoom4Activity.this.TAG, "onError: 家政端获取聊天朋友信息失败：" + e.toString());
            }

            public void onSuccess(Long response) {
                Log.i(ChatRoom4Activity.this.TAG, "onSuccess: 家政端获取聊天朋友信息成功：" + response);
                // A null id leaves mFid unset and opens no socket; sendMsg asks for the id again
                // when the user sends something.
                if (response != null) {
                    ChatRoom4Activity.this.mFid = String.valueOf(response);
                    ChatRoom4Activity.this.initWebSocket();
                }
            }
        });
        // This request runs alongside the history request below. The greeting check there sees
        // mHello and mOpenStr only if this callback has already returned; otherwise the greeting
        // is sent from this callback once it returns.
        this.mNannyBiz.getHello(uid, "housekeeping", new CommonCallback1<HelloSet>() {

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(HelloSet response) {
                if (response != null) {
                    // An empty greeting leaves mHello null, so sendHello sends nothing.
                    if (!(response.getHello() == null || response.getHello().length() <= 0)) {
                        ChatRoom4Activity.this.mHello = response.getHello();
                    }
                    // A missing open flag leaves mOpenStr null and skips the greeting for good,
                    // even when history is empty.
                    if (response.getOpen() == null) {
                        return;
                    }
                    if (response.getOpen().equals("yes")) {
                        ChatRoom4Activity.this.mOpenStr = "yes";
                    } else {
                        ChatRoom4Activity.this.mOpenStr = "no";
                    }
                    // With empty history, whichever of this callback and the history callback
                    // returns second is the one that sends. If history comes first, its sendHello
                    // finds mOpenStr null and does nothing. If this reply comes first,
                    // mHistoryEmpty is still false. So in either order the greeting goes out once.
                    if (ChatRoom4Activity.this.mHistoryEmpty) {
                        ChatRoom4Activity.this.sendHello(uid);
                    }
                }
            }
        });
        Log.i(this.TAG, "initEvent: 朋友uid：" + mFriendUid);
        this.mNannyBiz.historyMessage2(uid, mFriendUid, "housekeeping", mFriendType, new CommonCallback1<List<ComMessages2>>() {

            @Override
            public void onError(Exception e) {
                Log.i(ChatRoom4Activity.this.TAG, "onError: 家政获取聊天历史消息失败：" + e.toString());
            }

            public void onSuccess(List<ComMessages2> response) {
                // A null or empty history counts as a first conversation.
                if (response == null || response.size() <= 0) {
                    ChatRoom4Activity.this.mHistoryEmpty = true;
                    // No history yet: send the greeting if it is enabled
                    ChatRoom4Activity.this.sendHello(uid);
                    return;
                }
                // Non-empty history is sorted and appended by showMessage.
                ChatRoom4Activity.this.showMessage(response);
            }
        });
        // Loads the user's own portrait and profile, which agreeClick and new outgoing messages
        // need.
        infoSelf(uid);
        this.mNannyBiz.getFollow(uid, mFriendUid, "housekeeping", mFriendType, new CommonCallback1<String>() {

            @Override
            public void onError(Exception e) {
                Log.i(ChatRoom4Activity.this.TAG, "onError: 家政端获取关注数据失败：" + e.toString());
            }

            public void onSuccess(String response) {
                // Any non-null answer other than "1" counts as not followed. A null answer leaves
                // mFollow at -1, so onDestroy uploads nothing.
                if (response != null) {
                    if (response.equals("1")) {
                        ChatRoom4Activity.this.mFollow = 1;
                        ChatRoom4Activity.this.mIvLike.setImageResource(R.mipmap.guanzhu1);
                        return;
                    }
                    ChatRoom4Activity.this.mFollow = 0;
                    ChatRoom4Activity.this.mIvLike.setImageResource(R.mipmap.guanzhu2);
                }
            }
        });
        this.mIvBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ChatRoom4Activity.this.finish();
            }
        });
        // The title is the friend's first character plus a suffix: 阿姨 for type "nanny"; otherwise
        // 老板 when sex is unknown, 先生 for "男", and 女士 for any other value. An empty name or a null
        // type leaves the title as the layout set it.
        if (!(mFriendName == null || mFriendName.length() <= 0 || mFriendType == null)) {
            if (mFriendType.equals("nanny")) {
                this.mTvName.setText(mFriendName.substring(0, 1) + "阿姨");
            } else if (mFriendSex == null) {
                this.mTvName.setText(mFriendName.substring(0, 1) + "老板");
            } else if (mFriendSex.equals("男")) {
                this.mTvName.setText(mFriendName.substring(0, 1) + "先生");
            } else {
                this.mTvName.setText(mFriendName.substring(0, 1) + "女士");
            }
        }
        // While a phone request is pending, taps only show a toast. Otherwise a type 4 request is
        // built, its index is recorded, the button switches to the pending look, and the request
        // is sent and appended.
        this.mPhoneLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ChatRoom4Activity.this.mPhoneSwap) {
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("交换电话请求");
                    comMessages2.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(4);
                    // Both uid and mFriendUid must be numeric text; Long.parseLong throws
                    // NumberFormatException otherwise. The same holds for every message built in
                    // this file.
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                    comMessages2.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                    ChatRoom4Activity.this.mPhonePlace = ChatRoom4Activity.this.mMessages2List.size();
                    ChatRoom4Activity.this.mPhoneSwap = false;
                    ChatRoom4Activity.this.mIvPhone.setImageResource(R.mipmap.phonetu2);
                    ChatRoom4Activity.this.mTvPhone.setText("请求中");
                    ChatRoom4Activity.this.sendMsg(uid, comMessages2, true);
                    return;
                }
                T.showToast("换电话请求已发送，等待确认");
            }
        });
        // Same flow for WeChat, with request type 1, the index kept in mWxPlace and the pending
        // flag mWxSwap.
        this.mWxLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ChatRoom4Activity.this.mWxSwap) {
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("交换微信请求");
                    comMessages2.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(1);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                    comMessages2.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                    ChatRoom4Activity.this.mWxPlace = ChatRoom4Activity.this.mMessages2List.size();
                    ChatRoom4Activity.this.mWxSwap = false;
                    ChatRoom4Activity.this.mIvWx.setImageResource(R.mipmap.wxtu2);
                    ChatRoom4Activity.this.mTvWx.setText("请求中");
                    ChatRoom4Activity.this.sendMsg(uid, comMessages2, true);
                    return;
                }
                T.showToast("换微信请求已发送，等待确认");
            }
        });
        // Opens the video screen without passing any extras.
        this.mShipinLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ChatRoom4Activity.this.startActivity(new Intent(ChatRoom4Activity.this, GroupVideoActivity.class));
            }
        });
        // Following is toggled only on screen and uploaded in onDestroy. An unknown state (-1)
        // counts as not followed, so the first tap sets it to 1.
        this.mGuanzhuLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (ChatRoom4Activity.this.mFollow != 1) {
                    ChatRoom4Activity.this.mFollow = 1;
                    ChatRoom4Activity.this.mIvLike.setImageResource(R.mipmap.guanzhu1);
                    return;
                }
                ChatRoom4Activity.this.mFollow = 0;
                ChatRoom4Activity.this.mIvLike.setImageResource(R.mipmap.guanzhu2);
            }
        });
        this.mForkLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Removing all callbacks also cancels the pending 5-second auto-hide below.
                ChatRoom4Activity.this.mTipLayout.setVisibility(View.GONE);
                ChatRoom4Activity.this.mHandler.removeCallbacksAndMessages(null);
            }
        });
        // Hides the tip bar after 5000 ms unless the close button removed this runnable first.
        this.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ChatRoom4Activity.this.mTipLayout.setVisibility(View.GONE);
            }
        }, 5000);
        // Blank or whitespace-only input is ignored. Otherwise the input is cleared first, and the
        // trimmed text is sent as a plain type 0 message.
        this.mTvSend.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String content = ChatRoom4Activity.this.mEtInput.getText().toString().trim();
                if (content.length() > 0) {
                    ChatRoom4Activity.this.mEtInput.setText("");
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage(content);
                    comMessages2.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(0);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                    comMessages2.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                    ChatRoom4Activity.this.sendMsg(uid, comMessages2, true);
                }
            }
        });
    }

    /**
     * Creates the list and hands that same object to the adapter, so later appends show up after
     * notifyDataSetChanged. The adapter's callbacks read uid from SPUtils once, here.
     */
    private void initView() {
        this.mIvBack = (ImageView) findViewById(R.id.iv_back);
        this.mTvName = (TextView) findViewById(R.id.tv_name);
        this.mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        this.mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        this.mTvPhone = (TextView) findViewById(R.id.tv_phone);
        this.mWxLayout = (LinearLayout) findViewById(R.id.wx_layout);
        this.mIvWx = (ImageView) findViewById(R.id.iv_wx);
        this.mTvWx = (TextView) findViewById(R.id.tv_wx);
        this.mShipinLayout = (LinearLayout) findViewById(R.id.shipin_layout);
        this.mGuanzhuLayout = (LinearLayout) findViewById(R.id.guanzhu_layout);
        this.mIvLike = (ImageView) findViewById(R.id.iv_like);
        this.mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        this.mForkLayout = (LinearLayout) findViewById(R.id.cha_layout);
        this.mListView = (ListView) findViewById(R.id.listView);
        this.mEtInput = (EditText) findViewById(R.id.et_input);
        this.mTvSend = (TextView) findViewById(R.id.tv_send);
        this.mHandler = new Handler();
        this.mNannyBiz = new CompanyNannyBiz();
        this.mMessages2List = new ArrayList<>();
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        this.mChatAdapter = new HousekeepingChatAdapter(this, this.mMessages2List) {

            // positionNo is the tapped item's index in mMessages2List, and type is the request's
            // type: 1 for WeChat, 4 for phone. Agreeing rewrites the request in place to 7 (or 9)
            // and sends it again with isNew false, so it is not appended twice. It then sends a
            // new type 2 (or 5) message carrying the user's own WeChat id or phone number.
            @Override
            public void agreeClick(int positionNo, int type) {
                ComMessages2 comMessages2 = ChatRoom4Activity.this.mMessages2List.get(positionNo);
                if (type == 1) {
                    // With no profile loaded yet, the tap only starts infoSelf, and the user has
                    // to tap again after it returns. With a profile but no WeChat id, the tap
                    // shows a toast and changes nothing.
                    if (ChatRoom4Activity.this.mHousekeepingInfo == null || ChatRoom4Activity.this.mHousekeepingInfo.getWxstr() == null) {
                        if (ChatRoom4Activity.this.mHousekeepingInfo == null) {
                            ChatRoom4Activity.this.infoSelf(uid);
                        } else {
                            T.showToast("请到个人中心中完善微信号");
                        }
                    } else {
                        comMessages2.setType(7);
                        ChatRoom4Activity.this.sendMsg(uid, comMessages2, false);
                        Log.i(ChatRoom4Activity.this.TAG, "agreeClick: 同意的消息实体：" + GsonUtil.getGson().toJson(comMessages2));
                        ComMessages2 comMessages = new ComMessages2();
                        // Builds the sender label from the user's own first character plus a
                        // suffix by gender. Gender "男" appends 先生, any other non-null value
                        // appends 女士, and null appends nothing; an empty name leaves only the
                        // suffix.
                        String flag = "";
                        if (!(ChatRoom4Activity.this.mHousekeepingInfo.getName() == null || ChatRoom4Activity.this.mHousekeepingInfo.getName().length() <= 0)) {
                            flag = ChatRoom4Activity.this.mHousekeepingInfo.getName().substring(0, 1);
                        }
                        String gender = ChatRoom4Activity.this.mHousekeepingInfo.getGender();
                        if (gender != null) {
                            if (gender.equals("男")) {
                                flag = flag + "先生";
                            } else {
                                flag = flag + "女士";
                            }
                        }
                        comMessages.setMessage((flag + "微信号：\n") + ChatRoom4Activity.this.mHousekeepingInfo.getWxstr());
                        comMessages.setWxStr(ChatRoom4Activity.this.mHousekeepingInfo.getWxstr());
                        comMessages.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                        comMessages.setStatus(true);
                        comMessages.setType(2);
                        comMessages.setFromuserid(Long.parseLong(uid));
                        comMessages.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                        comMessages.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                        ChatRoom4Activity.this.sendMsg(uid, comMessages, true);
                    }
                } else if (type == 4) {
                    if (ChatRoom4Activity.this.mHousekeepingInfo == null || ChatRoom4Activity.this.mHousekeepingInfo.getPhone() == null) {
                        if (ChatRoom4Activity.this.mHousekeepingInfo == null) {
                            ChatRoom4Activity.this.infoSelf(uid);
                        } else {
                            T.showToast("请到个人中心中完善手机号");
                        }
                    } else {
                        comMessages2.setType(9);
                        ChatRoom4Activity.this.sendMsg(uid, comMessages2, false);
                        Log.i(ChatRoom4Activity.this.TAG, "agreeClick: 同意的消息实体：" + GsonUtil.getGson().toJson(comMessages2));
                        ComMessages2 comMessages = new ComMessages2();
                        String flag = "";
                        if (!(ChatRoom4Activity.this.mHousekeepingInfo.getName() == null || ChatRoom4Activity.this.mHousekeepingInfo.getName().length() <= 0)) {
                            flag = ChatRoom4Activity.this.mHousekeepingInfo.getName().substring(0, 1);
                        }
                        String gender = ChatRoom4Activity.this.mHousekeepingInfo.getGender();
                        if (gender != null) {
                            if (gender.equals("男")) {
                                flag = flag + "先生";
                            } else {
                                flag = flag + "女士";
                            }
                        }
                        comMessages.setMessage((flag + "电话号：\n") + ChatRoom4Activity.this.mHousekeepingInfo.getPhone());
                        comMessages.setPhone(ChatRoom4Activity.this.mHousekeepingInfo.getPhone());
                        comMessages.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                        comMessages.setStatus(true);
                        comMessages.setType(5);
                        comMessages.setFromuserid(Long.parseLong(uid));
                        comMessages.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                        comMessages.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                        ChatRoom4Activity.this.sendMsg(uid, comMessages, true);
                    }
                }
            }

            @Override
            public void refuseClick(int positionNo, int type) {
                ComMessages2 comMessages2 = ChatRoom4Activity.this.mMessages2List.get(positionNo);
                if (type == 1) {
                    comMessages2.setType(8);
                    ChatRoom4Activity.this.sendMsg(uid, comMessages2, false);
                    Log.i(ChatRoom4Activity.this.TAG, "refuseClick: 拒绝的消息实体：" + GsonUtil.getGson().toJson(comMessages2));
                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("拒绝了微信交换请求");
                    comMessages.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(3);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                    comMessages.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                    ChatRoom4Activity.this.sendMsg(uid, comMessages, true);
                } else if (type == 4) {
                    comMessages2.setType(10);
                    ChatRoom4Activity.this.sendMsg(uid, comMessages2, false);
                    Log.i(ChatRoom4Activity.this.TAG, "refuseClick: 拒绝的消息实体：" + GsonUtil.getGson().toJson(comMessages2));
                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("拒绝了电话交换请求");
                    comMessages.setTime(ChatRoom4Activity.this.sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(6);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(ChatRoom4Activity.mFriendUid));
                    comMessages.setPortrait(ChatRoom4Activity.this.mMyPortrait);
                    ChatRoom4Activity.this.sendMsg(uid, comMessages, true);
                }
            }

            @Override
            public void videoClick(int positionNo, int type) {
            }
        };
        this.mListView.setAdapter(this.mChatAdapter);
    }

    /**
     * Runs after friendId succeeds, from initEvent or from sendMsg, and builds the address from
     * "nanny_", mFid and uid. Each call runs the whole setup again on the "housekeeping" socket.
     */
    private void initWebSocket() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        WebSocketSetting settings = new WebSocketSetting();
        // Strip the "https" scheme so the address can be reused with "wss:"
        String url = "https://www.chat-host.example/Tmall".substring(5);
        // An https address loses "https" and then this colon, leaving "//host…". An http address
        // loses "http:" in the first step and has no colon here. Either way "wss:" is then put in
        // front of a "//" address.
        if (url.startsWith(":")) {
            url = url.substring(1);
        }
        settings.setConnectUrl("wss:" + url + "/wy?jspCode=nanny_" + this.mFid + "_" + uid);
        this.mWebSocketUrl = "wss:" + url + "/wy?jspCode=nanny_" + this.mFid + "_" + uid;
        settings.setConnectTimeout(15000);
        settings.setConnectionLostTimeout(60);
        settings.setReconnectFrequency(60);
        // The library is asked to reconnect when the network changes; the timeout and frequency
        // values are passed to it unchanged.
        settings.setReconnectWithNetworkChanged(true);
        WebSocketHandler.initGeneralWebSocket("housekeeping", settings);
        WebSocketManager manager = WebSocketHandler.getWebSocket("housekeeping");
        // The listener is added only when a manager exists. Without one no socket runs, so nothing
        // arrives live, although sending over HTTP still works.
        if (manager != null) {
            manager.start();
            manager.addListener(this.socketListener);
        }
    }

    /**
     * Bubble-sorts the history oldest first: n passes of n-1 neighbour comparisons. It swaps only
     * on a strictly later time, so entries with equal times keep the server's order. For times
     * 10:02, 10:01, 10:03, the first pass swaps the first two and nothing else moves. The sorted
     * history is then appended after anything already in the list.
     */
    private void showMessage(List<ComMessages2> historyList) {
        // Sort the history by time, oldest first
        for (int i = 0; i < historyList.size(); i++) {
            for (int j = 0; j < historyList.size() - 1; j++) {
                Long temp = DateUtil.timeStamp(historyList.get(j).getTime());
                Long tempF = DateUtil.timeStamp(historyList.get(j + 1).getTime());
                if (temp.longValue() > tempF.longValue()) {
                    Collections.swap(historyList, j, j + 1);
                }
            }
        }
        this.mMessages2List.addAll(historyList);
        if (this.mChatAdapter != null) {
            this.mChatAdapter.notifyDataSetChanged();
        }
        this.mListView.setSelection(this.mMessages2List.size() - 1);
    }

    /**
     * isNew true appends comMessages2 to the list. isNew false re-sends an item already on screen,
     * such as a request rewritten by agreeClick or refuseClick, and only refreshes the list. The
     * message's type decides what sendFailed resets.
     */
    private void sendMsg(final String uid, final ComMessages2 comMessages2, final boolean isNew) {
        if (this.mFid != null) {
            // The message appears in the list at once. A failed send still stays on screen, but
            // the user is told and a pending exchange request is released.
            this.mNannyBiz.sendMessage2(uid, this.mFid, "housekeeping", mFriendType, isNew, comMessages2, new CommonCallback1<String>() {

                @Override
                public void onError(Exception e) {
                    Log.i(ChatRoom4Activity.this.TAG, "onError: 聊天发送消息失败：" + e.toString());
                    ChatRoom4Activity.this.sendFailed(comMessages2);
                }

                public void onSuccess(String response) {
                    Log.i(ChatRoom4Activity.this.TAG, "onSuccess: 聊天发送消息成功：" + response);
                }
            });
            // The message is appended as soon as the request is queued, not when it succeeds.
            if (isNew) {
                this.mMessages2List.add(comMessages2);
            }
            if (this.mChatAdapter != null) {
                this.mChatAdapter.notifyDataSetChanged();
            }
            this.mListView.setSelection(this.mMessages2List.size() - 1);
            return;
        }
        // Friend id not known yet: fetch it first, then send
        this.mNannyBiz.friendId(uid, mFriendUid, "housekeeping", mFriendType, new CommonCallback1<Long>() {

            @Override
            public void onError(Exception e) {
                ChatRoom4Activity.this.sendFailed(comMessages2);
                Log.i(ChatRoom4Activity.this.TAG, "onError: 家政端获取聊天朋友信息失败：" + e.toString());
            }

            // A successful id lookup also opens the socket. A null id ends here: the message is
            // neither shown nor sent, and no toast appears.
            public void onSuccess(Long response) {
                if (response != null) {
                    ChatRoom4Activity.this.mFid = String.valueOf(response);
                    ChatRoom4Activity.this.initWebSocket();
                    ChatRoom4Activity.this.mNannyBiz.sendMessage2(uid, ChatRoom4Activity.this.mFid, "housekeeping", ChatRoom4Activity.mFriendType, isNew, comMessages2, new CommonCallback1<String>() {

                        @Override
                        public void onError(Exception e) {
                            Log.i(ChatRoom4Activity.this.TAG, "onError: 聊天发送消息失败：" + e.toString());
                            ChatRoom4Activity.this.sendFailed(comMessages2);
                        }

                        public void onSuccess(String response) {
                        }
                    });
                    if (isNew) {
                        ChatRoom4Activity.this.mMessages2List.add(comMessages2);
                    }
                    if (ChatRoom4Activity.this.mChatAdapter != null) {
                        ChatRoom4Activity.this.mChatAdapter.notifyDataSetChanged();
                    }
                    ChatRoom4Activity.this.mListView.setSelection(ChatRoom4Activity.this.mMessages2List.size() - 1);
                }
            }
        });
    }

    /**
     * Sends the greeting as an ordinary type 0 text from the user, and only when the open flag is
     * "yes" and a greeting exists. It is called from both the history and the greeting callbacks.
     */
    private void sendHello(String uid) {
        if (!(this.mOpenStr == null || !this.mOpenStr.equals("yes") || this.mHello == null)) {
            ComMessages2 comMessages2 = new ComMessages2();
            comMessages2.setMessage(this.mHello);
            comMessages2.setTime(this.sdf.format(new Date()));
            comMessages2.setStatus(true);
            comMessages2.setType(0);
            comMessages2.setFromuserid(Long.parseLong(uid));
            comMessages2.setTouserid(Long.parseLong(mFriendUid));
            comMessages2.setPortrait(this.mMyPortrait);
            sendMsg(uid, comMessages2, true);
        }
    }

    /**
     * Always shows a network toast. Only a failed type 1 or type 4 request releases its pending
     * flag and restores the button; messages already rewritten by agree or refuse keep their new
     * type.
     */
    private void sendFailed(ComMessages2 comMessages2) {
        T.showToast("请检查网络是否良好");
        if (comMessages2.getType() == 1) {
            this.mWxSwap = true;
            this.mIvWx.setImageResource(R.mipmap.wxtu);
            this.mTvWx.setText("换微信");
        } else if (comMessages2.getType() == 4) {
            this.mPhoneSwap = true;
            this.mIvPhone.setImageResource(R.mipmap.phonetu);
            this.mTvPhone.setText("换电话");
        }
    }

    /**
     * Asynchronous. On success it fills mHousekeepingInfo and mMyPortrait, and sets mMyName only
     * for a non-empty name. Messages built before it returns carry a null portrait.
     */
    private void infoSelf(String uid) {
        this.mNannyBiz.housekeepingInfo(uid, new CommonCallback1<HousekeepingInfo>() {

            @Override
            public void onError(Exception e) {
                Log.i(ChatRoom4Activity.this.TAG, "onError:家政个人信息获取失败：" + e.toString());
            }

            public void onSuccess(HousekeepingInfo response) {
                Log.i(ChatRoom4Activity.this.TAG, "onSuccess: 保姆获取保姆个人信息成功：" + response);
                if (response != null) {
                    ChatRoom4Activity.this.mHousekeepingInfo = response;
                    ChatRoom4Activity.this.mMyPortrait = response.getPortraiturl();
                    if (response.getName() != null && response.getName().length() > 0) {
                        ChatRoom4Activity.this.mMyName = response.getName();
                    }
                }
            }
        });
    }

    /**
     * The way to open this screen: it stores the friend's portrait, uid, name, sex and type in the
     * static fields that initEvent and the send paths read, then starts the activity.
     */
    public static void openActivity(Context context, String portrait, String uid, String name, String friendSex, String friendType) {
        mFriendPortrait = portrait;
        mFriendUid = uid;
        mFriendName = name;
        mFriendSex = friendSex;
        mFriendType = friendType;
        context.startActivity(new Intent(context, ChatRoom4Activity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.mHandler.removeCallbacksAndMessages(null);
        WebSocketManager manager = WebSocketHandler.getWebSocket("housekeeping");
        if (manager != null) {
            manager.removeListener(this.socketListener);
            manager.disConnect();
        }
        // Uploads the follow state on every exit, even when it did not change, but not while it is
        // still unknown.
        if (this.mFollow < 0) {
            return;
        }
        // Uploads the current 0 or 1 with the user's uid and the friend's uid and type; a failure
        // is only logged.
        this.mNannyBiz.followEmployerNanny((String) SPUtils.getInstance().get(Contents.UID, "0"), mFriendUid, mFriendType, this.mFollow, new CommonCallback1<String>() {

            @Override
            public void onError(Exception e) {
                Log.i(ChatRoom4Activity.this.TAG, "onError: 家政聊天室，关注数据上传失败：" + e.toString());
            }

            public void onSuccess(String response) {
            }
        });
    }
}
