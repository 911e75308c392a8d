/*
 * Runs one chat between the nanny user and a friend whose details `openActivity` stores in static
 * fields. On start it fires server requests through `CompanyNannyBiz` for the friend id, greeting
 * setting, history, own profile, video signature and follow state, and opens a websocket once the
 * friend id arrives. Outgoing messages are `ComMessages2` objects with numeric type codes; each
 * goes through `sendMsg` and is appended to `mMessages2List`, which `NannyChatAdapter` renders,
 * while `socketListener` appends incoming ones. Phone and WeChat exchange requests are tracked by
 * a swap flag plus the request's list index, and replies from either side rewrite that entry's
 * type code. Video interviews launch `TRTCVideoRoomActivity`, whose result is logged as a chat
 * message, and the follow state is posted back in `onDestroy`.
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
import liulan.com.zdl.tml.bean.GroupVideo;
import liulan.com.zdl.tml.bean.HelloSet;
import liulan.com.zdl.tml.bean.NannyInfo;
import liulan.com.zdl.tml.bean.VideoFriend;
import liulan.com.zdl.tml.bean.VideoSig;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DateUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

//保姆端聊天室
public class ChatRoom2Activity extends AppCompatActivity {

    /**
     * Tag for every `Log.i` call in this class, including the socket listener's connection logs.
     */
    private String TAG = "JPush";
    //控件
    private ImageView mIvBack, mIvPhone, mIvWx, mIvLike;
    private TextView mTvName, mTvPhone, mTvWx, mTvSend;
    private LinearLayout mPhoneLayout, mWxLayout, mShipinLayout, mGuanzhuLayout, mForkLayout;
    private RelativeLayout mTipLayout;
    private NannyChatAdapter mChatAdapter;
    private ListView mListView;
    private EditText mEtInput;
    //功能变量
    private CompanyNannyBiz mNannyBiz;
    /**
     * Backing list shared with `mChatAdapter`; every change is followed by `notifyDataSetChanged`,
     * and `mPhonePlace`, `mWxPlace` and the adapter's `positionNo` all index into it.
     */
    private List<ComMessages2> mMessages2List;
    /**
     * One formatter for every message time; `videoClick` parses times back with it, so a time in
     * another pattern lands in the `ParseException` branch.
     */
    private SimpleDateFormat sdf;
    /**
     * Stays null until `infoSelf` succeeds; `agreeClick` re-requests it instead of answering while
     * it is null.
     */
    private NannyInfo mNannyInfo = null;//个人信息
    /**
     * Both set by `infoSelf`: the name is the first character of the profile name plus 阿姨.
     * Messages built before that call returns carry a null portrait.
     */
    private String mMyName, mMyPortrait;
    /**
     * Created in `initView` on the UI thread, so both the tip timer and the delayed video status
     * send run there.
     */
    private Handler mHandler;
    /**
     * `mFid` stays null until `friendId` succeeds, and `sendMsg` checks it to choose between
     * sending directly and fetching the id first. `mOpenStr` is null, "yes" or "no".
     */
    private String mFid = null, mOpenStr = null, mHello = null;//websocket的fid，招呼语
    /**
     * Set to the list size just before `sendMsg` appends the request. With 3 messages shown, the
     * request lands at index 3, provided nothing else is appended first.
     */
    private int mPhonePlace = 0;//一个可以替换的锚点
    /**
     * True means a new phone request may be sent. A click clears it; a reply of type 5 or 6, or
     * `sendFailed` on a type 4 message, sets it again.
     */
    private boolean mPhoneSwap = true;//控制只能发送一次请求
    private int mWxPlace = 0;//一个可以替换的锚点
    private boolean mWxSwap = true;//控制只能发送一次请求
    /**
     * Websocket address without the friend id, passed to the video room as its "webSocket" extra.
     */
    private String mWebSocketUrl = null;//websocket连接参数
    private VideoSig mVideoSig = null;//视频面试签名信息
    /**
     * `getFollow` sets 0 or 1, and the follow button toggles it. While it is still -1, `onDestroy`
     * skips the upload.
     */
    private int mFollow = -1;//是否被关注了（-1未知，0未关注，1关注）
    /**
     * Set when history comes back empty, so the greeting callback can still send the greeting if
     * it finishes after the history callback.
     */
    private boolean mHistoryEmpty = false;//历史消息为空
    //启动参数
    private static String mFriendPortrait, mFriendUid, mFriendName, mFriendSex, mFriendType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room2);
        //控件初始化
        initView();
        //功能初始化
        initEvent();
    }

    /**
     * Fires six server requests with no ordering between them, then wires every click listener and
     * the tip timer. The callbacks touch views and the shared list, so they assume delivery on the
     * UI thread.
     */
    private void initEvent() {
        //获取uid
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //获取fid，然后连接websocket
        mNannyBiz.friendId(uid, mFriendUid, "nanny", mFriendType, new CommonCallback1<Long>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆端获取聊天朋友信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(Long response) {
                Log.i(TAG, "onSuccess: 保姆端获取聊天朋友信息成功：" + response);
                // Only a non-null id starts the websocket; on failure or null, `sendMsg` retries
                // the lookup on the first send.
                if (response != null) {
                    mFid = String.valueOf(response);
                    //连接websocket
                    initWebSocket();
                }
            }
        });
        //获取招呼语状态
        mNannyBiz.getHello(uid, "nanny", new CommonCallback1<HelloSet>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(HelloSet response) {
                if (response != null) {
                    // An empty greeting is not stored, so `mHello` stays null and `sendHello`
                    // sends nothing.
                    if (response.getHello() != null && response.getHello().length() > 0) {
                        mHello = response.getHello();
                    }
                    // Any value other than "yes" counts as "no"; a missing value leaves `mOpenStr`
                    // null, which `sendHello` also treats as off.
                    if (response.getOpen() != null) {
                        if (response.getOpen().equals("yes")) {
                            mOpenStr = "yes";
                        } else {
                            mOpenStr = "no";
                        }
                    }
                }
                // Settles the race with the history request. If history was empty and returned
                // first, its own `sendHello` call found `mOpenStr` still null and did nothing, so
                // the greeting is sent here. If this callback came first, the flag is still false
                // and the history callback sends it instead.
                if (mHistoryEmpty) {
                    sendHello(uid);
                }
            }
        });
        //获取历史消息
        mNannyBiz.historyMessage(uid, mFriendUid, "nanny", mFriendType, new CommonCallback1<List<ComMessages2>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆获取聊天历史消息失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<ComMessages2> response) {
                // Only an empty or null history triggers the greeting; a failed history request
                // sends none.
                if (response != null && response.size() > 0) {
                    showMessage(response);
                } else {
                    mHistoryEmpty = true;
                    sendHello(uid);
                }
            }
        });
        //获取个人信息
        infoSelf(uid);
        //获取视频签名
        videoSig(uid);
        //获取当前是否为关注状态
        mNannyBiz.getFollow(uid, mFriendUid, "nanny", mFriendType, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆端获取关注数据失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {
                // Only "1" means followed; any other non-null text counts as not followed. A null
                // response leaves `mFollow` at -1.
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

        //返回按钮
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化名称
        if (mFriendName != null && mFriendName.length() > 0) {
            if (mFriendSex == null) {
                mTvName.setText(mFriendName.substring(0, 1) + "老板");
            } else if (mFriendSex.equals("男")) {
                mTvName.setText(mFriendName.substring(0, 1) + "先生");
            } else {
                mTvName.setText(mFriendName.substring(0, 1) + "女士");
            }
        }
        //换电话按钮
        mPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//发送一条消息给对方，让他判断是否交换电话
                // The request uses type 4, the code `agreeClick` and `refuseClick` answer and
                // `sendFailed` watches.
                if (mPhoneSwap) {
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("交换电话请求");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(4);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    // Must be read before `sendMsg` appends the message, so it equals the new
                    // entry's index.
                    mPhonePlace = mMessages2List.size();//记住这条消息的位置
                    // Clearing the flag before sending blocks double taps even while the friend-id
                    // fallback in `sendMsg` is still pending.
                    mPhoneSwap = false;
                    mIvPhone.setImageResource(R.mipmap.phonetu2);
                    mTvPhone.setText("请求中");
                    sendMsg(uid, comMessages2, true);
                } else {
                    T.showToast("换电话请求已发送，等待确认");
                }
            }
        });
        //换微信按钮
        mWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//发送一条消息给对方，让他判断是否交换微信
                // Same flow as the phone button, but with type 1, `mWxPlace` and `mWxSwap`.
                if (mWxSwap) {
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("交换微信请求");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(1);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    mWxPlace = mMessages2List.size();//记住这条消息的位置
                    mWxSwap = false;
                    mIvWx.setImageResource(R.mipmap.wxtu2);
                    mTvWx.setText("请求中");
                    sendMsg(uid, comMessages2, true);
                } else {
                    T.showToast("换微信请求已发送，等待确认");
                }
            }
        });
        //视频面试按钮
        mShipinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断验证信息是否初始化成功
                if (mVideoSig == null) {
                    videoSig(uid);//重新获取签名数据
                } else {
                    //打开视频通话界面
                    mShipinLayout.setEnabled(false);
                    //添加一条视频发起消息
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("视频面试");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    // Type 11 is the invite that `videoClick` later checks against its 60-second
                    // window.
                    comMessages2.setType(11);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                    //打开视频通话界面
                    openVideoRoom(uid);
                }
            }
        });
        //关注按钮
        mGuanzhuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the value locally only; the server gets the final value in `onDestroy`.
                // From the unknown state -1, a tap sets 1.
                if (mFollow != 1) {
                    mFollow = 1;
                    mIvLike.setImageResource(R.mipmap.guanzhu1);
                } else {
                    mFollow = 0;
                    mIvLike.setImageResource(R.mipmap.guanzhu2);
                }
            }
        });
        //温馨提示的叉叉
        mForkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTipLayout.setVisibility(View.GONE);
                // Only the five-second tip timer, posted with mTipLayout as its token, is cleared;
                // a pending one-second video status send posted by videoClick still runs.
                mHandler.removeCallbacksAndMessages(mTipLayout);
            }
        });
        //5秒后删除温馨提示
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                mTipLayout.setVisibility(View.GONE);
            }
        }, mTipLayout, SystemClock.uptimeMillis() + 5000);
        //发送按钮
        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtInput.getText().toString().trim();
                // Whitespace-only input is ignored and left in the field; only a real send clears
                // it.
                if (content.length() > 0) {
                    mEtInput.setText("");//清空输入栏
                    //发送消息
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage(content);
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    // Type 0 is plain text, the same code `sendHello` uses.
                    comMessages2.setType(0);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                }
            }
        });
    }

    /**
     * Binds the views, creates the helpers the rest of the class relies on, and builds the adapter
     * whose three callbacks answer taps on exchange and video messages.
     */
    private void initView() {
        //控件初始化
        mIvBack = findViewById(R.id.iv_back);
        mTvName = findViewById(R.id.tv_name);
        mPhoneLayout = findViewById(R.id.phone_layout);
        mIvPhone = findViewById(R.id.iv_phone);
        mTvPhone = findViewById(R.id.tv_phone);
        mWxLayout = findViewById(R.id.wx_layout);
        mIvWx = findViewById(R.id.iv_wx);
        mTvWx = findViewById(R.id.tv_wx);
        mShipinLayout = findViewById(R.id.shipin_layout);
        mGuanzhuLayout = findViewById(R.id.guanzhu_layout);
        mIvLike = findViewById(R.id.iv_like);
        mTipLayout = findViewById(R.id.tip_layout);
        mForkLayout = findViewById(R.id.cha_layout);
        mListView = findViewById(R.id.listView);
        mEtInput = findViewById(R.id.et_input);
        mTvSend = findViewById(R.id.tv_send);
        //功能初始化
        mHandler = new Handler();
        mNannyBiz = new CompanyNannyBiz();
        mMessages2List = new ArrayList<>();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Read once and captured by the adapter callbacks, so they keep this value for the
        // activity's lifetime.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mChatAdapter = new NannyChatAdapter(this, mMessages2List) {
            @Override
            public void agreeClick(int positionNo, int type) {//同意交换微信或电话
                //修改自己的消息状态
                ComMessages2 comMessages2 = mMessages2List.get(positionNo);
                // Accepting a WeChat request needs a stored WeChat id. The request becomes type 7,
                // and a new type 2 message carries the id, with text such as the first name
                // character + 阿姨 + "微信号：" + newline + id.
                if (type == 1) {//微信
                    if (mNannyInfo != null && mNannyInfo.getWxstr() != null) {
                        comMessages2.setType(7);
                        sendMsg(uid, comMessages2, false);
                        //发送一条交换微信的消息
                        ComMessages2 comMessages = new ComMessages2();
                        String flag = "";
                        if (mNannyInfo.getName() != null && mNannyInfo.getName().length() > 0) {
                            flag = mNannyInfo.getName().substring(0, 1) + "阿姨";
                        }
                        flag = flag + "微信号：\n" + mNannyInfo.getWxstr();
                        comMessages.setMessage(flag);
                        comMessages.setWxStr(mNannyInfo.getWxstr());
                        comMessages.setTime(sdf.format(new Date()));
                        comMessages.setStatus(true);
                        comMessages.setType(2);
                        comMessages.setFromuserid(Long.parseLong(uid));
                        comMessages.setTouserid(Long.parseLong(mFriendUid));
                        comMessages.setPortrait(mMyPortrait);
                        sendMsg(uid, comMessages, true);
                    } else if (mNannyInfo == null) {
                        infoSelf(uid);
                    } else {
                        T.showToast("请到个人中心中完善微信号");
                    }
                } else if (type == 4) {//电话
                    // The phone branch mirrors the WeChat one: the request becomes type 9, and a
                    // type 5 message carries the phone number.
                    if (mNannyInfo != null && mNannyInfo.getPhone() != null) {
                        comMessages2.setType(9);
                        sendMsg(uid, comMessages2, false);
                        //发送一条交换电话的消息
                        ComMessages2 comMessages = new ComMessages2();
                        String flag = "";
                        if (mNannyInfo.getName() != null && mNannyInfo.getName().length() > 0) {
                            flag = mNannyInfo.getName().substring(0, 1) + "阿姨";
                        }
                        flag = flag + "电话号：\n" + mNannyInfo.getPhone();
                        comMessages.setMessage(flag);
                        comMessages.setPhone(mNannyInfo.getPhone());
                        comMessages.setTime(sdf.format(new Date()));
                        comMessages.setStatus(true);
                        comMessages.setType(5);
                        comMessages.setFromuserid(Long.parseLong(uid));
                        comMessages.setTouserid(Long.parseLong(mFriendUid));
                        comMessages.setPortrait(mMyPortrait);
                        sendMsg(uid, comMessages, true);
                    } else if (mNannyInfo == null) {
                        infoSelf(uid);
                    } else {
                        T.showToast("请到个人中心中完善手机号");
                    }
                }
            }

            @Override
            public void refuseClick(int positionNo, int type) {//拒绝交换微信或电话
                //修改自己的消息状态
                ComMessages2 comMessages2 = mMessages2List.get(positionNo);
                // Refusing marks the request 8 (WeChat) or 10 (phone) and sends a type 3 or 6
                // notice. Types other than 1 and 4 do nothing.
                if (type == 1) {
                    comMessages2.setType(8);
                    sendMsg(uid, comMessages2, false);
                    //发送一条拒绝消息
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
                    comMessages2.setType(10);
                    sendMsg(uid, comMessages2, false);
                    //发送一条拒绝消息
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
            public void videoClick(int positionNo, int type) {//视频面试的查看详情
                //判断验证信息是否为空
                if (mVideoSig == null) {
                    videoSig(uid);
                } else {
                    //判断当前消息是否已发起超过60秒
                    ComMessages2 comMessages2 = mMessages2List.get(positionNo);
                    // Only a type 11 invite is age-checked. Example: an invite stamped at 10:00:00
                    // and tapped at 10:01:05 gives 65000 ms, which is over 60000, so the method
                    // returns without changes. A parse failure falls through and treats the invite
                    // as fresh.
                    if (comMessages2.getType() == 11) {
                        String time = comMessages2.getTime();
                        try {
                            Date date = sdf.parse(time);
                            long startTime = date.getTime();//发起时的时间戳
                            long currentTime = System.currentTimeMillis();//系统的当前时间戳
                            long subtraction = currentTime - startTime;
                            if (subtraction > 60 * 1000) {
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.i(TAG, "videoClick: 视频发起时间解析异常：" + e.toString());
                        }
                    }
                    // Status true marks messages sent from this side, as `onMessage` sets false on
                    // received ones. Only those are resent to the server, one second later;
                    // received invites just change type 12 locally.
                    if (comMessages2.isStatus()) {
                        comMessages2.setType(12);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendMsg(uid, comMessages2, false);
                            }
                        }, 1000);
                    } else {
                        comMessages2.setType(12);
                    }
                }
            }
        };
        mListView.setAdapter(mChatAdapter);
    }

    //连接websocket
    private void initWebSocket() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        WebSocketSetting setting = new WebSocketSetting();
        // Dropping five characters from the https address leaves a leading colon. The check below
        // strips it, so the text starts with "//" and "wss:" turns it into a secure websocket
        // address on the same host and path.
        String wsUrl = "https://www.chatapp.example/Tmall".substring(5);
        if (wsUrl.startsWith(":")) {
            wsUrl = wsUrl.substring(1);
        }
        // The connect URL carries both the friend id and the uid; `mWebSocketUrl` keeps only the
        // uid for the video room.
        setting.setConnectUrl("wss:" + wsUrl + "/wy?jspCode=nanny_" + mFid + "_" + uid);
        mWebSocketUrl = "wss:" + wsUrl + "/wy?jspCode=nanny_" + uid;
        // The connect timeout is 15000 ms. The lost-connection timeout and reconnect frequency are
        // passed as 60 in the library's own units.
        setting.setConnectTimeout(15 * 1000);
        setting.setConnectionLostTimeout(60);
        setting.setReconnectFrequency(60);
        setting.setReconnectWithNetworkChanged(true);
        // Registered under the key "nanny", the same key `onDestroy` uses to find, detach and
        // disconnect this socket.
        WebSocketHandler.initGeneralWebSocket("nanny", setting);
        WebSocketManager manager1 = WebSocketHandler.getWebSocket("nanny");
        if (manager1 != null) {
            manager1.start();
            manager1.addListener(socketListener);
        }
    }

    /**
     * Apart from `onMessage`, every callback only logs, so a dropped connection does not change
     * the screen.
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
                // Each text frame is parsed as `ComMessages2` JSON. The time is replaced by the
                // local receive time and the portrait by the friend's, and status false marks the
                // message as received.
                ComMessages2 comMessages2 = GsonUtil.getGson().fromJson(message, ComMessages2.class);
                comMessages2.setTime(sdf.format(new Date()));
                comMessages2.setPortrait(mFriendPortrait);
                comMessages2.setStatus(false);
                // Types 2 and 3 are the friend's WeChat answer (id given or refused). They
                // re-enable the button and set the request stored in this session to 7 or 8, the
                // same codes agreeClick and refuseClick use locally.
                if (comMessages2.getType() == 2 || comMessages2.getType() == 3) {//微信交换的同意和拒绝
                    // True only when this session has a WeChat request open and its stored index
                    // is inside the list. A reply with no open request still resets the button but
                    // rewrites no message.
                    boolean wxPending = !mWxSwap && mWxPlace < mMessages2List.size();
                    mWxSwap = true;
                    mIvWx.setImageResource(R.mipmap.wxtu);
                    mTvWx.setText("换微信");
                    if (wxPending && comMessages2.getType() == 2) {
                        mMessages2List.get(mWxPlace).setType(7);
                    } else if (wxPending) {
                        mMessages2List.get(mWxPlace).setType(8);
                    }
                }
                if (comMessages2.getType() == 5 || comMessages2.getType() == 6) {//电话交换的同意和拒绝
                    // Same guard for phone replies: type 5 marks the stored request 9 and type 6
                    // marks it 10.
                    boolean phonePending = !mPhoneSwap && mPhonePlace < mMessages2List.size();
                    mPhoneSwap = true;
                    mIvPhone.setImageResource(R.mipmap.phonetu);
                    mTvPhone.setText("换电话");
                    if (phonePending && comMessages2.getType() == 5) {
                        mMessages2List.get(mPhonePlace).setType(9);
                    } else if (phonePending) {
                        mMessages2List.get(mPhonePlace).setType(10);
                    }
                }
                // The received message is appended after any rewrite of the request entry, and the
                // list then scrolls to the newest row.
                mMessages2List.add(comMessages2);
                if (mChatAdapter != null) {
                    mChatAdapter.notifyDataSetChanged();
                }
                mListView.setSelection(mMessages2List.size() - 1);
            }
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            super.onMessage(bytes, data);
        }
    };

    private void infoSelf(final String uid) {//获取保姆个人信息
        // A failed request leaves every profile field as it was, so later taps keep re-requesting.
        mNannyBiz.nannyInfo(uid, new CommonCallback1<NannyInfo>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆个人信息获取失败：" + e.toString());
            }

            @Override
            public void onSuccess(NannyInfo response) {
                if (response != null) {
                    mNannyInfo = response;
                    mMyPortrait = response.getPortraitUrl();
                    if (response.getName() != null && response.getName().length() > 0) {
                        // Only a non-empty name sets `mMyName`; otherwise it stays null and
                        // reaches the video room as null.
                        mMyName = response.getName().substring(0, 1) + "阿姨";
                    }
                }
            }
        });
    }

    /**
     * The signature is kept only on a non-null success. Otherwise `mVideoSig` stays null, and both
     * the video button and `videoClick` fall back to calling this again.
     */
    private void videoSig(String uid) {//获取视频签名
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
     * Callers must ensure mVideoSig is non-null. Relative portrait paths get the site host
     * prefixed, while paths starting with "http" or "HTTP", or no portrait, are kept as they are.
     */
    private void openVideoRoom(String uid) {//打开视频室
        //图片地址处理
        String portraitUrl = mMyPortrait;
        if (mMyPortrait != null && !mMyPortrait.startsWith("http") && !mMyPortrait.startsWith("HTTP")) {
            portraitUrl = "https://www.chatapp.example" + mMyPortrait;
        }
        //准备群视频参数
        GroupVideo groupVideo = new GroupVideo();
        // The uid is both the starter id and the room number, so it must parse as an `int` as well
        // as a `long`.
        groupVideo.setStartuid(Long.parseLong(uid));
        groupVideo.setRoomnumber(Integer.parseInt(uid));
        groupVideo.setMsgtype(1);
        groupVideo.setStartportrait(portraitUrl);
        groupVideo.setStartname(mMyName);
        groupVideo.setPersontype(1);
        ArrayList<VideoFriend> friendList = new ArrayList<>();
        VideoFriend friend = new VideoFriend();
        friend.setFrienduid(Long.parseLong(mFriendUid));
        friend.setFriendname(mFriendName);
        String friendPortrait = mFriendPortrait;
        if (mFriendPortrait != null && !mFriendPortrait.startsWith("http") && !mFriendPortrait.startsWith("HTTP")) {
            friendPortrait = "https://www.chatapp.example" + mFriendPortrait;
        }
        friend.setFriendportrait(friendPortrait);
        friend.setFriendtype(mFriendType);
        // `friendList` holds exactly one entry, the chat friend, with its portrait made absolute
        // the same way as the caller's.
        friendList.add(friend);
        groupVideo.setFriendlist(friendList);
        // The JSON snapshot is taken before the upload and handed to the video room as its
        // "tempGroupVideo" extra.
        final String tempGroupVideo = GsonUtil.getGson().toJson(groupVideo);
        //上传群视频信息
        mNannyBiz.groupVideo(uid, groupVideo, false, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String response) {

            }
        });
        //上传面试信息
        mNannyBiz.videoInterview(uid, mFriendUid, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆聊天室上传面试信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(String response) {

            }
        });
        //打开视频通话界面
        Intent intent = new Intent(this, TRTCVideoRoomActivity.class);
        intent.putExtra("sdk_app_id", mVideoSig.getSdkappid());
        // The room id and user id both come from the caller's uid, matching the room number set on
        // `groupVideo`.
        intent.putExtra("room_id", Integer.parseInt(uid));
        intent.putExtra("user_id", uid);
        intent.putExtra("user_sig", mVideoSig.getSig());
        intent.putExtra("webSocket", mWebSocketUrl);
        intent.putExtra("videoType", 0);
        intent.putExtra("portrait", portraitUrl);//时刻需要的头像图片
        intent.putExtra("name", mMyName);//时刻需要的昵称
        intent.putExtra("tempGroupVideo", tempGroupVideo);
        // Request code 100 selects the caller-side branch of `onActivityResult`, which re-enables
        // the video button.
        startActivityForResult(intent, 100);
        // Set to 1, matching the single friend in `friendList`.
        App.mFriendNum = 1;
    }

    private void sendHello(String uid) {//发送招呼语
        //是否是开启招呼语
        if (mOpenStr != null && mOpenStr.equals("yes") && mHello != null) {
            ComMessages2 comMessages2 = new ComMessages2();
            comMessages2.setMessage(mHello);
            comMessages2.setTime(sdf.format(new Date()));
            comMessages2.setStatus(true);
            comMessages2.setType(0);
            comMessages2.setFromuserid(Long.parseLong(uid));
            comMessages2.setTouserid(Long.parseLong(mFriendUid));
            comMessages2.setPortrait(mMyPortrait);
            sendMsg(uid, comMessages2, true);
        }
    }

    //发送消息
    private void sendMsg(String uid, ComMessages2 comMessages2, boolean isList) {
        //发送消息给对方
        if (mFid != null) {
            // The list and scroll update right away without waiting for the server, so a failed
            // send stays on screen while `sendFailed` only re-enables the exchange buttons.
            mNannyBiz.sendMessage(uid, mFid, "nanny", isList, mFriendType, comMessages2, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 聊天发送消息失败：" + e.toString());
                    sendFailed(comMessages2);
                }

                @Override
                public void onSuccess(String response) {

                }
            });
            // `isList` false means an existing entry was changed in place, so the list only needs
            // a refresh, not a new row.
            if (isList) {
                mMessages2List.add(comMessages2);
            }
            if (mChatAdapter != null) {
                mChatAdapter.notifyDataSetChanged();
            }
            mListView.setSelection(mMessages2List.size() - 1);
        } else {
            // With no friend id yet, the id is fetched first. On success the websocket is opened,
            // then the send and list update happen; a failed lookup goes to `sendFailed`, and a
            // null id drops the message silently.
            mNannyBiz.friendId(uid, mFriendUid, "nanny", mFriendType, new CommonCallback1<Long>() {
                @Override
                public void onError(Exception e) {
                    sendFailed(comMessages2);
                    Log.i(TAG, "onError: 保姆端获取聊天朋友信息失败：" + e.toString());
                }

                @Override
                public void onSuccess(Long response) {
                    if (response != null) {
                        mFid = String.valueOf(response);
                        //连接websocket
                        initWebSocket();
                        //发送消息给对方
                        mNannyBiz.sendMessage(uid, mFid, "nanny", isList, mFriendType, comMessages2, new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 聊天发送消息失败：" + e.toString());
                                sendFailed(comMessages2);
                            }

                            @Override
                            public void onSuccess(String response) {

                            }
                        });
                        if (isList) {
                            mMessages2List.add(comMessages2);
                        }
                        if (mChatAdapter != null) {
                            mChatAdapter.notifyDataSetChanged();
                        }
                        mListView.setSelection(mMessages2List.size() - 1);
                    }
                }
            });
        }
    }

    /**
     * Only request messages of type 1 or 4 re-enable their buttons. Answers and other types fail
     * with no state change.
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

    //显示历史消息
    private void showMessage(List<ComMessages2> historyList) {
        //进行一次排序
        for (int i = 0; i < historyList.size(); i++) {
            for (int j = 0; j < historyList.size() - 1; j++) {
                Long temp = DateUtil.timeStamp(historyList.get(j).getTime());
                Long tempF = DateUtil.timeStamp(historyList.get(j + 1).getTime());
                if (temp > tempF) {
                    Collections.swap(historyList, j, j + 1);
                }
            }
        }

        // History is appended after anything already in the list, such as a message sent before
        // history returned.
        mMessages2List.addAll(historyList);
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mMessages2List.size() - 1);
    }

    /**
     * Stores the friend's details in static fields and starts the activity with no intent extras;
     * `initEvent` reads them on creation.
     */
    public static void openActivity(Context context, String portrait, String uid, String name, String sex, String type) {
        mFriendPortrait = portrait;
        mFriendUid = uid;
        mFriendName = name;
        mFriendSex = sex;
        mFriendType = type;
        Intent intent = new Intent(context, ChatRoom2Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tip timer if it has not run yet; a pending video status send is not removed.
        mHandler.removeCallbacksAndMessages(mTipLayout);
        // Detaches the listener before disconnecting, so no message reaches this activity after it
        // is destroyed.
        WebSocketManager manager = WebSocketHandler.getWebSocket("nanny");
        if (manager != null) {
            manager.removeListener(socketListener);
            manager.disConnect();
        }
        //提交关注数据
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The follow state is sent on every exit, whether or not it changed, and not at all while
        // it is still unknown.
        if (mFollow >= 0) {
            mNannyBiz.followEmployer(uid, mFriendUid, mFollow, new CommonCallback1<String>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 保姆聊天室，关注数据上传失败：" + e.toString());
                }

                @Override
                public void onSuccess(String response) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enables the video button for request codes 100 and 101 even when `data` is null, but
        // only non-null data posts a status message.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (requestCode == 100) {
            //打开视频通话界面，接受到返回值后恢复按钮功能
            mShipinLayout.setEnabled(true);
            //判断是是否接受后返回的消息
            if (data != null) {
                // A missing "type" extra reads as 0, which the caller branch treats as cancelled.
                int type = data.getIntExtra("type", 0);//0取消（连接中取消的）、1接受
                String time = data.getStringExtra("time");//通话时长
                // Type 13 records a cancelled call; type 15 records the duration text sent back in
                // "time".
                if (type == 0) {//发一条被取消的消息
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("已取消");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(13);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                } else if (type == 1) {//发送一条对方接受的消息
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("聊天时长" + time);
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(15);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                }
            }
        }
        // The callee-side branch differs only in its reading of type 0: it posts a type 14 refused
        // message instead of a cancellation.
        if (requestCode == 101) {
            //打开视频通话界面，接受到返回值后恢复按钮功能
            mShipinLayout.setEnabled(true);
            //判断是是否接受后返回的消息
            if (data != null) {
                // Here 0 means refused and 1 means accepted; a missing extra also reads as
                // refused.
                int type = data.getIntExtra("type", 0);//0拒绝、1接受
                String time = data.getStringExtra("time");//通话时长
                if (type == 0) {//发一条被拒绝的消息
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("已拒绝");
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(14);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                } else if (type == 1) {//发送一条接受的消息
                    ComMessages2 comMessages2 = new ComMessages2();
                    comMessages2.setMessage("聊天时长" + time);
                    comMessages2.setTime(sdf.format(new Date()));
                    comMessages2.setStatus(true);
                    comMessages2.setType(15);
                    comMessages2.setFromuserid(Long.parseLong(uid));
                    comMessages2.setTouserid(Long.parseLong(mFriendUid));
                    comMessages2.setPortrait(mMyPortrait);
                    sendMsg(uid, comMessages2, true);
                }
            }
        }
    }
}
