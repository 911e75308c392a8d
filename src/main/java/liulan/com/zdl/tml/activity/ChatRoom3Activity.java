/*
 * Runs the employer's side of a one-to-one chat with a single friend, and the friend is chosen by
 * openActivity through static fields before the screen starts. onCreate builds the views and
 * helpers in initView, and then initEvent issues several independent server requests (friend
 * pairing id, greeting settings, history, own profile, video signature, follow state) whose
 * callbacks can finish in any order. Every outgoing message goes through sendMsg, which posts it
 * to the server and appends new ones to mMessages2List, while replies pushed over the WebSocket
 * arrive in socketListener.onMessage. WeChat and phone exchange requests lock their buttons and
 * remember their list index until a reply or a send failure releases them, and onDestroy closes
 * the socket and uploads the follow state.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.trtc.TRTCVideoRoomActivity;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;
import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyChatAdapter;
import liulan.com.zdl.tml.bean.ComMessages2;
import liulan.com.zdl.tml.bean.EmployerInfo;
import liulan.com.zdl.tml.bean.GroupVideo;
import liulan.com.zdl.tml.bean.HelloSet;
import liulan.com.zdl.tml.bean.VideoFriend;
import liulan.com.zdl.tml.bean.VideoSig;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DateUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * Rows are ComMessages2 objects whose type field drives the flow: 1 and 4 are our WeChat and phone
 * requests, 2/3 and 5/6 the accept/refuse replies, 7 to 10 mark a request as answered, 11 a video
 * invite, 12 a handled invite, and 13 to 15 video outcomes.
 */
public class ChatRoom3Activity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvName;
    private LinearLayout mPhoneLayout;
    private ImageView mIvPhone;
    private TextView mTvPhone;
    private LinearLayout mWxLayout;
    private ImageView mIvWx;
    private TextView mTvWx;
    private LinearLayout mGuanzhuLayout;
    private ImageView mIvLike;
    private LinearLayout mShipinLayout;
    private RelativeLayout mTipLayout;
    private LinearLayout mForkLayout;
    private ListView mListView;
    private EditText mEtInput;
    private TextView mTvSend;

    /**
     * These four friend fields are static and are filled by openActivity before the Intent starts,
     * so they hold the most recently opened friend and are shared by every instance of this
     * screen; onCreate reads them rather than Intent extras.
     */
    private static String mFriendPortrait; //聊天朋友头像
    private static String mFriendUid;  //聊天朋友id
    private static String mFriendName; //聊天朋友名字
    private static String mFriendType; //聊天朋友类型
    private String TAG = "JPush";
    /**
     * Anonymous subclass created in initView, so its agree, refuse and video callbacks can reach
     * this activity's state.
     */
    private NannyChatAdapter mChatAdapter;
    /**
     * Backing list of the adapter; positions reported by the adapter and the indices in
     * mPhonePlace and mWxPlace all refer to this list.
     */
    private List<ComMessages2> mMessages2List;
    private CompanyNannyBiz mNannyBiz;
    private Handler mHandler;
    private SimpleDateFormat sdf;
    private EmployerInfo mEmployerInfo = null;
    /**
     * Server id of this chat pairing, returned by friendId; it stays null until that call
     * succeeds, and sendMsg checks it to decide whether the id must be fetched first.
     */
    private String mFid = null;
    /**
     * Null until the greeting settings arrive, then exactly "yes" or "no"; sendHello sends only on
     * "yes".
     */
    private String mOpenStr = null;
    private boolean mHistoryEmpty = false;//历史消息为空
    /**
     * Stays null when the server greeting is null or empty, which keeps sendHello silent.
     */
    private String mHello = null;
    /**
     * Index in mMessages2List of our pending phone request, or -1 when no request is pending;
     * replies of type 5 or 6 use it to mark that row answered.
     */
    private int mPhonePlace = -1;
    /**
     * True while a new phone request may be sent; it is cleared on click and set again by a reply
     * or by sendFailed.
     */
    private boolean mPhoneSwap = true;
    /**
     * Same role as mPhonePlace, but for the pending WeChat request answered by types 2 or 3.
     */
    private int mWxPlace = -1;
    private boolean mWxSwap = true;
    private String mMyPortrait;
    private String mMyName;
    /**
     * Socket address built in initWebSocket without the pairing id, handed to the video room so
     * that screen can open its own connection.
     */
    private String mWebSocketUrl = null;
    /**
     * Null until videoSig succeeds; both video actions only re-request the signature while it is
     * null, so the user has to tap again after it arrives.
     */
    private VideoSig mVideoSig = null;
    /**
     * -1 while the follow state is unknown, otherwise 1 for followed and 0 for not followed.
     */
    private int mFollow = -1;
    private int mVideoPlace = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because the listeners and callbacks set up in
        // initEvent use mNannyBiz, mHandler, sdf and the message list, and all of these are
        // created in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room3);
        initView();
        initEvent();
    }

    private void initEvent() {
        // The uid falls back to "0" when none is stored; the handlers below pass it to
        // Long.parseLong, so it has to be a numeric string.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        //获取聊天好友信息
        mNannyBiz.friendId(uid, mFriendUid, "employer", mFriendType, new CommonCallback1<Long>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主端获取聊天朋友信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(Long response) {
                Log.i(TAG, "onSuccess: 雇主端获取聊天朋友信息成功：" + response);
                // The WebSocket can only be opened once the pairing id is known, because the
                // connect address embeds mFid; a null response leaves the socket closed until
                // sendMsg fetches the id again.
                if (response != null) {
                    mFid = String.valueOf(response);
                    initWebSocket();
                }
            }
        });

        //获取打招呼信息
        mNannyBiz.getHello(uid, "employer", new CommonCallback1<HelloSet>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(HelloSet response) {
                if (response.getHello() != null && response.getHello().length() > 0) {
                    mHello = response.getHello();
                }
                // A null open flag leaves mOpenStr unchanged, and any value other than "yes"
                // disables the greeting.
                if (response.getOpen() != null) {
                    if (response.getOpen().equals("yes")) {
                        mOpenStr = "yes";
                    } else {
                        mOpenStr = "no";
                    }
                }
                // This covers the case where the empty history arrived before these settings: the
                // history callback's sendHello found mOpenStr null and sent nothing, so the
                // greeting is sent here. In the opposite order this flag is still false and the
                // history callback sends it, so the greeting goes out at most once.
                if (mHistoryEmpty) {
                    sendHello(uid);
                }
            }
        });

        //获取历史消息
        mNannyBiz.historyMessage(uid, mFriendUid, "employer", mFriendType, new CommonCallback1<List<ComMessages2>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主获取聊天历史消息失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<ComMessages2> response) {
                // A non-empty history is sorted by time and appended in showMessage; an empty or
                // null history triggers the greeting path.
                if (response != null && response.size() > 0) {
                    //显示消息
                    showMessage(response);
                } else {
                    // mOpenStr and mHello are only set by the getHello callback. If the history
                    // arrives first, that callback sends the greeting. The greeting goes out only
                    // when there is no history and the greeting setting is "yes".
                    mHistoryEmpty = true;
                    sendHello(uid);
                }
            }
        });

        //获取用户信息
        infoSelf(uid);

        // The signature is requested up front so that the first tap on the video button can open
        // the room right away.
        videoSig(uid);

        //获取关注数据
        mNannyBiz.getFollow(uid, mFriendUid, "employer", mFriendType, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主端获取关注数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                // "1" means followed; any other non-null text counts as not followed and sets
                // mFollow to 0, so onDestroy will upload it.
                if (response != null) {
                    if (response.equals("1")) {
                        mFollow = 1;
                        mIvLike.setImageResource(R.mipmap.guanzhu1);
                    } else {
                        mFollow = 0;
                        mIvLike.setImageResource(R.mipmap.guanzhu2);
                    }
                }
            }
        });

        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        if (mFriendName != null) {
            mTvName.setText(mFriendName);
        }

        //电话
        mPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 marks a phone exchange request. The stored index is the list size before
                // sendMsg appends, which is the row the request takes when it is appended at once;
                // for example, with 7 rows shown the request lands at index 7.
                if (mPhoneSwap) {
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("交换电话请求");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(4);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    mPhonePlace = mMessages2List.size();
                    mPhoneSwap = false;
                    mIvPhone.setImageResource(R.mipmap.phonetu2);
                    mTvPhone.setText("请求中");
                    sendMsg(uid, comMessages2, true);
                } else {
                    // While a request is pending, further taps only show a toast, so at most one
                    // phone request is outstanding.
                    T.showToast("换电话请求已发送，等待确认");
                }
            }
        });

        //微信
        mWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same locking as the phone button, with type 1 for a WeChat request and mWxPlace
                // recording its row.
                if (mWxSwap) {
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("交换微信请求");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(1);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    mWxPlace = mMessages2List.size();
                    mWxSwap = false;
                    mIvWx.setImageResource(R.mipmap.wxtu2);
                    mTvWx.setText("请求中");
                    sendMsg(uid, comMessages2, true);
                } else {
                    T.showToast("换微信请求已发送，等待确认");
                }
            }
        });

        //视频面试
        mShipinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signature the tap only fetches it, and nothing is sent or opened.
                if (mVideoSig == null) {
                    videoSig(uid);
                } else {
                    // The button stays disabled until onActivityResult receives request code 100
                    // or 101, which prevents a second room being opened while one is running.
                    mShipinLayout.setEnabled(false);
                    mVideoPlace = mMessages2List.size();
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("视频面试");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    // Type 11 is the video invite; the room opens right after the send is issued,
                    // without waiting for the server's answer.
                    comMessages2.setType(11);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);

                    openVideoRoom(uid);
                }

            }
        });

        //关注
        mGuanzhuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the local state and icon change here, and an unknown state (-1) becomes
                // followed; the server learns the final value in onDestroy.
                if (mFollow != 1) {
                    mFollow = 1;
                    mIvLike.setImageResource(R.mipmap.guanzhu1);
                } else {
                    mFollow = 0;
                    mIvLike.setImageResource(R.mipmap.guanzhu2);
                }
            }
        });

        //取消提示
        mForkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipLayout.setVisibility(View.GONE);
                // Only the 5000 ms auto-hide below, posted with mTipLayout as its token, is
                // cleared. Delayed video updates posted by videoClick still run.
                mHandler.removeCallbacksAndMessages(mTipLayout);
            }
        });

        //提示消失
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mTipLayout.setVisibility(View.GONE);
            }
        }, mTipLayout, SystemClock.uptimeMillis() + 5000);

        //发送消息
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text made only of spaces sends nothing; the box is cleared
                // before the send is issued.
                String content = mEtInput.getText().toString().trim();
                if (content.length() > 0) {
                    mEtInput.setText("");
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage(content);
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                }
            }
        });
    }

    /**
     * Besides binding the views, this creates the Handler, the biz object, the list, the date
     * format and the adapter that every later step depends on.
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
        mIvPhone = (ImageView) findViewById(R.id.iv_phone);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mWxLayout = (LinearLayout) findViewById(R.id.wx_layout);
        mIvWx = (ImageView) findViewById(R.id.iv_wx);
        mTvWx = (TextView) findViewById(R.id.tv_wx);
        mShipinLayout = (LinearLayout) findViewById(R.id.shipin_layout);
        mGuanzhuLayout = (LinearLayout) findViewById(R.id.guanzhu_layout);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        mForkLayout = (LinearLayout) findViewById(R.id.cha_layout);
        mListView = (ListView) findViewById(R.id.listView);
        mEtInput = (EditText) findViewById(R.id.et_input);
        mTvSend = (TextView) findViewById(R.id.tv_send);

        mHandler = new Handler();
        mNannyBiz = new CompanyNannyBiz();
        mMessages2List = new ArrayList<>();
        // Every time written into a message uses this pattern, and videoClick parses invite times
        // back with the same object, so the two stay consistent.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        // The adapter reports taps as a position in mMessages2List plus the type of that row, 1
        // for a WeChat request and 4 for a phone request.
        mChatAdapter = new NannyChatAdapter(this, mMessages2List) {
            @Override
            public void agreeClick(int positionNo, int type) {
                // The row is the friend's request, which is rewritten in place to its answered
                // type and re-sent with isNew false, so it is updated rather than added.
                ComMessages2 comMessages2 = mMessages2List.get(positionNo);
                if (type == 1) {
                    //雇主微信信息
                    if (mEmployerInfo != null && mEmployerInfo.getWxstr() != null) {
                        //更换消息类型
                        comMessages2.setType(7);
                        sendMsg(uid, comMessages2, false);

                        ComMessages2 comMessages = new ComMessages2();
                        String flag = "";
                        // The label starts with the first character of our name and then 先生 when
                        // gender is "男", or 女士 for any other non-null gender; for example, a name
                        // starting with L and gender "男" gives "L先生微信号：", a line break and the id.
                        // A null gender adds no title.
                        if (mEmployerInfo.getName() != null && mEmployerInfo.getName().length() > 0) {
                            flag = mEmployerInfo.getName().substring(0, 1);
                        }
                        String gender = mEmployerInfo.getGender();
                        if (gender != null) {
                            if (gender.equals("男")) {
                                flag += "先生";
                            } else {
                                flag += "女士";
                            }
                        }
                        flag += "微信号：\n" + mEmployerInfo.getWxstr();
                        comMessages.setMessage(flag);
                        // The id is also carried in its own field, besides being part of the
                        // display text, under message type 2, which is the type the friend's side
                        // treats as an accepted WeChat exchange.
                        comMessages.setWxStr(mEmployerInfo.getWxstr());
                        comMessages.setTime(sdf.format(new Date()));
                        comMessages.setStatus(true);
                        comMessages.setType(2);
                        comMessages.setFromuserid(Long.parseLong(uid));
                        comMessages.setTouserid(Long.parseLong(mFriendUid));
                        comMessages.setPortrait(mMyPortrait);
                        sendMsg(uid, comMessages, true);
                    } else {
                        // If our profile has not loaded yet, it is fetched again and the request
                        // is left unanswered, so the user has to tap again.
                        if (mEmployerInfo == null) {
                            infoSelf(uid);
                        } else {
                            T.showToast("请到个人中心中完善微信号");
                        }
                    }
                } else if (type == 4) {
                    //雇主电话信息
                    if (mEmployerInfo != null && mEmployerInfo.getPhone() != null) {
                        //更换消息类型
                        comMessages2.setType(9);
                        sendMsg(uid, comMessages2, false);

                        ComMessages2 comMessages = new ComMessages2();
                        String flag = "";
                        if (mEmployerInfo.getName() != null && mEmployerInfo.getName().length() > 0) {
                            flag = mEmployerInfo.getName().substring(0, 1);
                        }
                        String gender = mEmployerInfo.getGender();
                        if (gender != null) {
                            if (gender.equals("男")) {
                                flag += "先生";
                            } else {
                                flag += "女士";
                            }
                        }
                        flag += "电话号：\n" + mEmployerInfo.getPhone();
                        comMessages.setMessage(flag);
                        comMessages.setPhone(mEmployerInfo.getPhone());
                        comMessages.setTime(sdf.format(new Date()));
                        comMessages.setStatus(true);
                        comMessages.setType(5);
                        comMessages.setFromuserid(Long.parseLong(uid));
                        comMessages.setTouserid(Long.parseLong(mFriendUid));
                        comMessages.setPortrait(mMyPortrait);
                        sendMsg(uid, comMessages, true);
                    } else {
                        if (mEmployerInfo == null) {
                            infoSelf(uid);
                        } else {
                            T.showToast("请到个人中心中完善手机号");
                        }
                    }
                }
            }

            @Override
            public void refuseClick(int positionNo, int type) {
                // Refusing rewrites the friend's request to 8 (WeChat) or 10 (phone) and sends a
                // new notice of type 3 or 6, which are the refusal types that socketListener
                // handles on the other side.
                ComMessages2 comMessages2 = mMessages2List.get(positionNo);
                if (type == 1) {
                    //更改消息类型
                    comMessages2.setType(8);
                    sendMsg(uid, comMessages2, false);

                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("拒绝了微信交换请求");
                    comMessages.setTime(sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(3);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(mFriendUid));
                    comMessages.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages, true);
                } else if (type == 4) {
                    //更改消息类型
                    comMessages2.setType(10);
                    sendMsg(uid, comMessages2, false);

                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("拒绝了电话交换请求");
                    comMessages.setTime(sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(6);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(mFriendUid));
                    comMessages.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages, true);
                }
            }

            @Override
            public void videoClick(int positionNo, int type) {
                if (mVideoSig == null) {
                    videoSig(uid);
                } else {
                    ComMessages2 comMessages2 = mMessages2List.get(positionNo);
                    // An invite can only be handled within 60 seconds of its stored time; for
                    // example, an invite stamped 10:00:00 and clicked at 10:01:05 gives 65000 ms,
                    // which is more than 60000, so the tap is ignored. If the time cannot be
                    // parsed, the age check is skipped and the invite is handled as fresh.
                    if (comMessages2.getType() == 11) {
                        String time = comMessages2.getTime();
                        try {
                            Date date = sdf.parse(time);
                            long startTime = date.getTime();
                            long currentMillis = System.currentTimeMillis();
                            if ((currentMillis - startTime) > (60 * 1000)) {
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.i(TAG, "videoClick: 视频发起时间解析异常：" + e.toString());
                        }
                    }
                    // Our own invite is marked handled (12) locally and pushed to the server as an
                    // update after 1000 ms. A friend's invite is only marked locally. The delayed
                    // send is posted on mHandler without a token, so closing the tip or leaving
                    // the chat does not cancel it.
                    if (comMessages2.isStatus()) {
                        //更改消息类型
                        comMessages2.setType(12);

                        // The update is sent with isNew false, so the invite row is re-sent but
                        // not added again.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendMsg(uid, comMessages2, false);
                            }
                        }, 1000);
                    } else {
                        //更改消息类型
                        comMessages2.setType(12);
                    }
                }
            }
        };
        mListView.setAdapter(mChatAdapter);
    }

    /**
     * Runs after each successful friendId lookup and registers a general WebSocket under the key
     * "employer"; onDestroy looks it up by the same key.
     */
    private void initWebSocket() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        WebSocketSetting setting = new WebSocketSetting();
        // Cutting off the first five characters and then a leading colon leaves the //host/path
        // part of the https address, so prefixing "wss:" turns it into a secure WebSocket address
        // on the same host and path.
        String url = "https://www.service-host.example/Tmall".substring(5);
        if (url.startsWith(":")) {
            url = url.substring(1);
        }
        // The connect address identifies both the pairing and our uid, while mWebSocketUrl carries
        // only our uid, for use by the video room.
        setting.setConnectUrl("wss:" + url + "/wy?jspCode=nanny_" + mFid + "_" + uid);
        mWebSocketUrl = "wss:" + url + "/wy?jspCode=nanny_" + uid;
        // Connect timeout of 15 seconds; connection-lost timeout and reconnect frequency are both
        // passed to the library as 60, and a network change triggers a reconnect.
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(60);
        setting.setReconnectFrequency(60);
        setting.setReconnectWithNetworkChanged(true);

        WebSocketHandler.initGeneralWebSocket("employer", setting);

        WebSocketManager manager1 = WebSocketHandler.getWebSocket("employer");
        // If the library returns no manager, the chat still sends through HTTP but receives no
        // pushed messages.
        if (manager1 != null) {
            manager1.start();
            manager1.addListener(socketListener);
        }
    }

    /**
     * Kept in a field so that onDestroy removes the same listener instance that initWebSocket
     * added.
     */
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

        @Override
        public <T> void onMessage(String message, T data) {
            super.onMessage(message, data);
            if (message != null) {
                // Each text frame is JSON for one ComMessages2. The local receipt time replaces
                // the sender's time, the friend's portrait is attached, and status false marks the
                // row as incoming, the opposite of the true set on our own messages.
                ComMessages2 comMessages2 = GsonUtil.getGson().fromJson(message, ComMessages2.class);
                comMessages2.setTime(sdf.format(new Date()));
                comMessages2.setPortrait(mFriendPortrait);
                comMessages2.setStatus(false);
                // A type 2 or 3 reply answers our WeChat request: the button unlocks, and our
                // request row becomes 7 on accept or 8 on refuse. An index of -1 means no request
                // is pending, so only the button is reset.
                if (comMessages2.getType() == 2 || comMessages2.getType() == 3) {
                    mWxSwap = true;
                    mIvWx.setImageResource(R.mipmap.wxtu);
                    mTvWx.setText("换微信");
                    if (mWxPlace >= 0 && comMessages2.getType() == 2) {
                        mMessages2List.get(mWxPlace).setType(7);
                    } else if (mWxPlace >= 0) {
                        mMessages2List.get(mWxPlace).setType(8);
                    }
                    mWxPlace = -1;
                }
                // Phone replies work the same way: type 5 accepts, which marks the row 9, and type
                // 6 refuses, which marks it 10; the index is then cleared.
                if (comMessages2.getType() == 5 || comMessages2.getType() == 6) {
                    mPhoneSwap = true;
                    mIvPhone.setImageResource(R.mipmap.phonetu);
                    mTvPhone.setText("换电话");
                    if (mPhonePlace >= 0 && comMessages2.getType() == 5) {
                        mMessages2List.get(mPhonePlace).setType(9);
                    } else if (mPhonePlace >= 0) {
                        mMessages2List.get(mPhonePlace).setType(10);
                    }
                    mPhonePlace = -1;
                }
                // The reply itself is always added as a new row, after the request row has been
                // updated, and the list scrolls to the end.
                mMessages2List.add(comMessages2);
                if (mChatAdapter != null) {
                    mChatAdapter.notifyDataSetChanged();
                }
                mListView.setSelection(mMessages2List.size() - 1);
            }
        }

        // Binary frames are passed only to the superclass and never reach the chat list.
        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            super.onMessage(bytes, data);
        }
    };

    /**
     * A failed or null response keeps whatever signature was stored before, and both video actions
     * retry by calling this again while it is null.
     */
    private void videoSig(String uid) {
        mNannyBiz.videoSig(uid, new CommonCallback1<VideoSig>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取视频签名失败：" + e.toString());
            }

            @Override
            public void onSuccess(VideoSig response) {
                if (response != null) {
                    mVideoSig = response;
                }
            }
        });
    }

    /**
     * Called from both the greeting-settings and the history callbacks, and it sends only after
     * settings say "yes" and a non-empty greeting exists; whichever callback runs second supplies
     * the missing half.
     */
    private void sendHello(String uid) {//发送招呼语
        if (mOpenStr != null && mOpenStr.equals("yes")) {
            if (mHello != null) {
                ComMessages2 comMessages2 = new ComMessages2();
                comMessages2.setMessage(mHello);
                comMessages2.setTime(sdf.format(new Date()));
                comMessages2.setStatus(true);
                comMessages2.setFromuserid(Long.parseLong(uid));
                comMessages2.setTouserid(Long.parseLong(mFriendUid));
                comMessages2.setPortrait(mMyPortrait);
                sendMsg(uid, comMessages2, true);
            }
        }
    }

    /**
     * mVideoSig must be non-null here, because the signature is read into the Intent; a null
     * portrait is passed on as null. The room number is our uid parsed as an int, so the uid must
     * fit in an int.
     */
    private void openVideoRoom(String uid) {
        // A relative portrait path is joined to the site root, while null or absolute http/HTTP
        // addresses pass unchanged; for example, "/img/a.png" becomes the site root followed by
        // "/img/a.png".
        String flag = "";
        if (mMyPortrait == null || mMyPortrait.startsWith("http") || mMyPortrait.startsWith("HTTP")) {
            flag = mMyPortrait;
        } else {
            flag = "https://www.service-host.example" + mMyPortrait;
        }
        GroupVideo groupVideo = new GroupVideo();
        groupVideo.setStartuid(Long.parseLong(uid));
        groupVideo.setRoomnumber(Integer.parseInt(uid));
        groupVideo.setMsgtype(1);
        groupVideo.setStartportrait(flag);
        groupVideo.setStartname(mMyName);
        groupVideo.setPersontype(2);
        ArrayList<VideoFriend> friendList = new ArrayList<>();
        VideoFriend friend = new VideoFriend();
        friend.setFrienduid(Long.parseLong(mFriendUid));
        String nameTemp = null;
        if (mFriendName != null && mFriendName.length() > 0) {
            // The friend is labelled with the first character of their name plus 阿姨; a null or
            // empty name leaves the label null.
            nameTemp = mFriendName.substring(0, 1) + "阿姨";
        }
        friend.setFriendname(nameTemp);
        String flagFriend = "";
        if (mFriendPortrait == null || mFriendPortrait.startsWith("http") || mFriendPortrait.startsWith("HTTP")) {
            flagFriend = mFriendPortrait;
        } else {
            flagFriend = "https://www.service-host.example" + mFriendPortrait;
        }
        friend.setFriendportrait(flagFriend);
        friend.setFriendtype(mFriendType);
        friendList.add(friend);
        groupVideo.setFriendlist(friendList);
        // The JSON snapshot is taken before the upload and handed to the video room as
        // "tempGroupVideo".
        String tempGroupVideo = GsonUtil.getGson().toJson(groupVideo);

        //上传数据
        mNannyBiz.groupVideo(uid, groupVideo, false, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });

        //上传面试信息
        mNannyBiz.videoInterview(mFriendUid, uid, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主聊天室上传面试信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {

            }
        });

        // Request code 100 lets onActivityResult re-enable the video button and post a cancelled
        // or duration message when the room closes.
        Intent intent = new Intent(this, TRTCVideoRoomActivity.class);
        intent.putExtra("sdk_app_id", mVideoSig.getSdkappid()); //应用id
        intent.putExtra("room_id", Integer.parseInt(uid)); //房间号码
        intent.putExtra("user_id", uid);  //自己id
        intent.putExtra("user_sig", mVideoSig.getSig());  //相关签名
        intent.putExtra("webSocket", mWebSocketUrl);  //聊天的url
        intent.putExtra("videoType", 0);  //视频类型
        intent.putExtra("portrait", flag); //自己头像
        intent.putExtra("name", mMyName);  //自己姓名
        intent.putExtra("tempGroupVideo", tempGroupVideo);
        startActivityForResult(intent, 100);
        App.mFriendNum = 1;
    }

    /**
     * Stores our profile for the exchange replies and builds mMyName from the first character of
     * the name plus 先生 for "男", 女士 for any other gender, or 老板 when gender is null; a failure
     * leaves mEmployerInfo null, which agreeClick treats as "fetch again".
     */
    private void infoSelf(String uid) {
        mNannyBiz.employerInfo(uid, new CommonCallback1<EmployerInfo>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主个人信息获取失败：" + e.toString());
            }

            @Override
            public void onSuccess(EmployerInfo response) {
                if (response != null) {
                    mEmployerInfo = response;
                    mMyPortrait = response.getPortraitUrl();
                    StringBuffer sb = new StringBuffer();
                    if (response.getName() != null && response.getName().length() > 0) {
                        sb.append(response.getName().substring(0, 1));
                    }
                    if (response.getGender() == null) {
                        sb.append("老板");
                    } else {
                        if (response.getGender().equals("男")) {
                            sb.append("先生");
                        } else {
                            sb.append("女士");
                        }
                    }
                    mMyName = sb.toString();
                }
            }
        });
    }

    /**
     * The toast is shown for any failed message, but only a WeChat (1) or phone (4) request
     * unlocks its button; the failed row is not removed from mMessages2List.
     */
    private void sendFailed(ComMessages2 comMessages2) {//发送失败，放开交换请求
        T.showToast("请检查网络是否良好");
        if (comMessages2.getType() == 1) {
            mWxSwap = true;
            mIvWx.setImageResource(R.mipmap.wxtu);
            mTvWx.setText("换微信");
        } else if (comMessages2.getType() == 4) {
            mPhoneSwap = true;
            mIvPhone.setImageResource(R.mipmap.phonetu);
            mTvPhone.setText("换电话");
        }
    }

    /**
     * Sends a message to the server. When isNew is true the message is appended to the visible
     * list. When it is false, the message is an existing list entry whose type was changed, so it
     * is only re-sent and the list redrawn. If mFid is not known yet, the friend id is fetched
     * first and the socket opened, and only then is the message sent and, when new, appended.
     */
    private void sendMsg(String uid, final ComMessages2 comMessages2, final boolean isNew) {
        if (mFid != null) {
            // The list is updated as soon as the request is issued, without waiting for the server
            // result, and a later failure is reported only through sendFailed.
            mNannyBiz.sendMessage(uid, mFid, "employer", isNew, mFriendType, comMessages2, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 聊天发送消息失败：" + e.toString());
                    sendFailed(comMessages2);
                }

                @Override
                public void onSuccess(String response) {

                }
            });
            if (isNew) {
                mMessages2List.add(comMessages2);
            }
            if (mChatAdapter != null) {
                mChatAdapter.notifyDataSetChanged();
            }
            mListView.setSelection(mMessages2List.size() - 1);
        } else {
            // Fallback when no pairing id is known yet: a failed lookup calls sendFailed, while a
            // null id leaves the message neither sent nor shown.
            mNannyBiz.friendId(uid, mFriendUid, "employer", mFriendType, new CommonCallback1<Long>() {
                @Override
                public void onError(Exception e) {
                    sendFailed(comMessages2);
                    Log.i(TAG, "onError: 雇主端获取聊天朋友信息失败：" + e.toString());
                }

                @Override
                public void onSuccess(Long response) {
                    Log.i(TAG, "onSuccess: 雇主端获取聊天朋友信息成功：" + response);
                    if (response != null) {
                        mFid = String.valueOf(response);
                        initWebSocket();

                        mNannyBiz.sendMessage(uid, mFid, "employer", isNew, mFriendType, comMessages2, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 聊天发送消息失败：" + e.toString());
                                sendFailed(comMessages2);
                            }

                            @Override
                            public void onSuccess(String response) {

                            }
                        });
                        if (isNew) {
                            mMessages2List.add(comMessages2);
                        }
                        if (mChatAdapter != null) {
                            mChatAdapter.notifyDataSetChanged();
                        }
                        // This path scrolls smoothly by the ListView's own count, whereas the
                        // direct path jumps with setSelection.
                        mListView.smoothScrollToPosition(mListView.getCount() - 1);
                    }
                }
            });
        }
    }

    /**
     * Sorts the caller's list in place with a bubble sort on DateUtil.timeStamp, ascending,
     * swapping only when strictly later, so equal times keep their order. For example, times 3, 1,
     * 2 become 1, 3, 2 and then 1, 2, 3 within the first pass.
     */
    private void showMessage(List<ComMessages2> historyList) {
        //排序
        for (int i = 0; i < historyList.size(); i++) {
            for (int j = 0; j < historyList.size() - 1; j++) {
                Long temp = DateUtil.timeStamp(historyList.get(j).getTime());
                Long tempF = DateUtil.timeStamp(historyList.get(j + 1).getTime());
                if (temp > tempF) {
                    Collections.swap(historyList, j, j + 1);
                }
            }
        }
        // History goes after any rows already in the list, such as messages sent before the
        // history request returned.
        mMessages2List.addAll(historyList);
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mMessages2List.size() - 1);
    }

    /**
     * The Intent carries no extras; the friend is passed only through the static fields, so they
     * must be set before the activity is created, as this method does.
     */
    public static void openActivity(Context context, String portrait, String uid, String name,
                                    String friendType) {
        mFriendPortrait = portrait;
        mFriendUid = uid;
        mFriendName = name;
        mFriendType = friendType;
        Intent intent = new Intent(context, ChatRoom3Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending tip hide is dropped so it never runs on a destroyed activity; delayed video
        // updates still go out. The socket and its listener are released. mFollow is uploaded as
        // 1 or 0 whether or not it changed, and not at all while it is still unknown.
        mHandler.removeCallbacksAndMessages(mTipLayout);
        // Uses the same "employer" key as initWebSocket; the listener is removed before
        // disconnecting, so no callback touches the dying activity's views.
        WebSocketManager manager = WebSocketHandler.getWebSocket("employer");
        if (manager != null) {
            manager.removeListener(socketListener);
            manager.disConnect();
        }

        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //上传关注数据
        if (mFollow >= 0) {
            mNannyBiz.followNanny(uid, mFriendUid, mFollow, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 雇主聊天室，关注数据上传失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {

                }
            });
        }
    }

    /**
     * Both request codes re-enable the video button even when no result data comes back. A missing
     * "type" extra reads as 0, so code 100 posts 已取消 (type 13) and code 101 posts 已拒绝 (type 14),
     * while type 1 posts the call duration with type 15.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Code 100 is the room opened by openVideoRoom.
        if (requestCode == 100) {
            mShipinLayout.setEnabled(true);
            if (data != null) {
                int type = data.getIntExtra("type", 0);
                String time = data.getStringExtra("time");
                if (type == 0) {
                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("已取消");
                    comMessages.setTime(sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(13);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(mFriendUid));
                    comMessages.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages, true);
                } else if (type == 1) {
                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("聊天时长" + time);
                    comMessages.setTime(sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(15);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(mFriendUid));
                    comMessages.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages, true);
                }

            }
        }
        // Code 101 is handled like 100 except that the zero result is recorded as a refusal.
        if (requestCode == 101) {
            mShipinLayout.setEnabled(true);
            if (data != null) {
                int type = data.getIntExtra("type", 0);
                String time = data.getStringExtra("time");
                if (type == 0) {
                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("已拒绝");
                    comMessages.setTime(sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(14);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(mFriendUid));
                    comMessages.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages, true);
                } else if (type == 1) {
                    ComMessages2 comMessages = new ComMessages2();
                    comMessages.setMessage("聊天时长" + time);
                    comMessages.setTime(sdf.format(new Date()));
                    comMessages.setStatus(true);
                    comMessages.setType(15);
                    comMessages.setFromuserid(Long.parseLong(uid));
                    comMessages.setTouserid(Long.parseLong(mFriendUid));
                    comMessages.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages, true);
                }

            }
        }
    }
}
