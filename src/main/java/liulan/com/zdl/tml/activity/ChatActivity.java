/*
 * Runs a chat screen where the user types or dictates a question, a background task looks it up,
 * and each reply is added to a list and read aloud. The send button routes input using static
 * state in ChatBiz. When mIsResponse is set, a "no" pages on to the next group of up to five
 * candidate questions (showResult), and any other input is read as a pick by number (orderNumber).
 * Otherwise SearchMessage runs a new query. showResult and orderNumber share ChatBiz.mIndex and
 * mOrderCount, so a pick is resolved against the last page shown. Voice input returns through
 * onActivityResult with request code 2, and speech output goes through the static
 * ReadBiz.mTextToSpeech, which is created in initEvent and released in onDestroy.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.ChatMessageAdapter;
import liulan.com.zdl.tml.bean.ChatMessage;
import liulan.com.zdl.tml.bean.DBAnswer;
import liulan.com.zdl.tml.bean.LogInfo;
import liulan.com.zdl.tml.biz.ChatBiz;
import liulan.com.zdl.tml.biz.ChatOnlineBiz;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.SpeechToText;
import liulan.com.zdl.tml.biz.TextToSpeech;
import liulan.com.zdl.tml.dao.QuestionDao;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.refresh.SwipeRefreshLayout;

/*
* 聊天
* */
public class ChatActivity extends BaseActivity {

    private ListView mList;
    private ImageView mIvBack;
    private Button mBtnVoice;
    private Button mBtnPause;
    private Button mBtnPlay;

    private List<ChatMessage> mChatMessageList = new ArrayList<>();
    private ChatMessageAdapter mAdapter;

    /**
     * Set when the voice button launches recognition and cleared in onActivityResult; onPause only
     * releases the recognizer and finishes while this is false, so the chat survives while the
     * recognition screen is in front.
     */
    private boolean running = false;    //停止聆听的flag
    /**
     * Countdown shown by tipTime once per second from 55 s after a voice press: the ticks at 55 to
     * 59 s show 5, 4, 3, 2, 1, and the tick at 60 s shows 0 and stops the recognizer;
     * onActivityResult puts it back to 5.
     */
    private int mSecond = 5;              //倒数提示
    /**
     * Created on the main thread with the activity, so posting timer ticks and history results to
     * it runs them where views may be touched.
     */
    private Handler mHandler = new Handler();
    private SpeechToText mSpeechToText;

    private EditText mEtInput;
    private Button mBtnSend;
    private String mAvatar;
    /**
     * Answer picked by number in orderNumber; SearchOnlineMessage reads it in the background to
     * choose the online call and its argument.
     */
    private DBAnswer mTempDbAnswer;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * After one out-of-range digit it turns false, so the next unmatched input starts a fresh
     * search instead of warning again.
     */
    private boolean mIsTip = true; //判断是否是第一次提示
    /**
     * Number of questions on the last page shown; pick n maps to ChatBiz.mDBAnswer index mIndex -
     * mOrderCount + (n - 1).
     */
    private int mOrderCount; //记录序号的数量，来判断序号是否存在
    private String mTexts;  //合成的文字
    private static String TAG = "JPush";
    /**
     * Replaced on every voice press and cancelled in onActivityResult.
     */
    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // initView must run first, since initEvent attaches listeners and the adapter to the views
        // it looks up.
        initView();
        initEvent();
    }

    /*
    * 初始化操作
    * */
    private void initEvent() {
        // Its start() supplies the intent the voice button launches for a result.
        mSpeechToText = new SpeechToText(this);
        //创建实例，将Activity作为上下文传递进去
        ReadBiz.mTextToSpeech = new TextToSpeech(this, 4);
        // "0" is the default when no avatar is stored; the value is handed to the adapter as is.
        mAvatar = (String) SPUtils.getInstance().get(Contents.AVATAR, "0");
        if (mAvatar.equals("0")) {
            T.showToast("请先登录，否则头像加载不到");
        }

        mTexts = "亲，我是康康，我能为您做什么。";
        //tts合成语音需要初始化，1.6秒后初始播放欢迎语音
        mHandler.postDelayed(firstSpeech, 1600);
        //判断数据库是否定义
        if (ChatBiz.mQuestionDao == null) {
            // The DAO is static on ChatBiz, so it is created once and reused by later chat
            // screens.
            ChatBiz.mQuestionDao = new QuestionDao(this);
            Log.i(TAG, "initEvent: 数据库对象判断为空，进行了创建");
        }
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter holds mChatMessageList itself, so additions show up after
        // notifyDataSetChanged without building a new adapter.
        mAdapter = new ChatMessageAdapter(this, mChatMessageList, mAvatar);
        mList.setAdapter(mAdapter);
        //下拉加载聊天记录
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistoryMsg();
            }
        });

        mBtnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.showToast("最长录音60秒~");
                // Any earlier timer is cancelled so only one countdown runs; the first tick comes
                // 55 s in and then every second, counting down to the 60 s limit announced above.
                TimerTask tipTask = new TimerTask() { //55秒后每隔1秒提醒一次
                    @Override
                    public void run() {
                        mHandler.post(tipTime);
                    }
                };
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(tipTask, 55000, 1000);
                // Recognition starts only when none is running; its result comes back with request
                // code 2.
                if (!running) {
                    running = true;
                    startActivityForResult(mSpeechToText.start(), 2);
                    mBtnVoice.setText("停  止  录  音");
                }

            }
        });

        mBtnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pause and play act on the shared synthesizer, so they also affect replies
                // started by showMessage.
                ReadBiz.mTextToSpeech.getSynthesizer().pause();
            }
        });

        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReadBiz.mTextToSpeech.getSynthesizer().resume();
            }
        });

        //发送按钮
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input made only of spaces count as empty.
                String content = mEtInput.getText().toString().trim();
                //判断内容是否有值
                if (content.equals("") || content == null) {
                    Toast.makeText(ChatActivity.this, "您还没有输入发送内容呢~", Toast.LENGTH_SHORT).show();
                } else {
                    //判断数据库是否加载完成
                    if (!ChatBiz.mIsLoadingDB) {
                        T.showToast("亲，等康康稍稍做个准备，请稍后");
                    } else {
                        // The box is cleared and the user's text is shown before any lookup, so it
                        // appears above the reply.
                        mEtInput.setText("");      //输入框置空
                        showMessage(content,0);
                        if (ChatBiz.mIsResponse) {
                            //用户回答“不是”时展示下一组问题，否则按序号回答
                            if (ChatBiz.mIndex < ChatBiz.mDBAnswer.size() &&
                                    Pattern.matches(".*(不|NO|No|nO|no|bu|Bu|bU|BU).*", content)) {
                                showResult();
                            } else {
                                orderNumber(content);
                            }
                        } else {
                            //新建一个异步类，通过构造参数，弱引用Activity
                            SearchMessage searchMessage = new SearchMessage(ChatActivity.this);
                            //后台异步执行
                            searchMessage.execute(content);
                        }
                    }
                }
            }
        });
    }


    /*
    * 初始化组件
    * */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mList = (ListView) findViewById(R.id.lv_chat_listView);
        mBtnVoice = (Button) findViewById(R.id.btn_chat_send);
        mBtnPause = (Button) findViewById(R.id.btn_pause);
        mBtnPlay = (Button) findViewById(R.id.btn_play);

        // The greeting is the first list item and uses type INPUT, the type showMessage gives
        // replies.
        ChatMessage chatMessage = new ChatMessage(ChatMessage.Type.INPUT, "亲，我是康康，我能为您做什么。");
        mChatMessageList.add(chatMessage);

        mEtInput = (EditText) findViewById(R.id.et_input);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    }

    /*
    * 显示消息
    * type=0表示用户;type=1表示机器人
    * */
    private void showMessage(String content, int type) {
        // Type 0 (user) becomes OUTPUT and type 1 (reply) becomes INPUT; both are also appended to
        // Contents.LOGINFOLIST with a timestamp.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMsg(content);
        if (type == 0) {
            chatMessage.setType(ChatMessage.Type.OUTPUT);
            Contents.LOGINFOLIST.add(new LogInfo("用户问题："+content, new Date()));
        } else {
            chatMessage.setType(ChatMessage.Type.INPUT);
            Contents.LOGINFOLIST.add(new LogInfo("康康："+content, new Date()));
        }
        chatMessage.setDate(new Date());
        if (type == 0) {
            // Without a stored UID (default "0") the sender is shown as "用户".
            String uid = (String) SPUtils.getInstance().get("UID", "0");
            if (uid.equals("0")) {
                chatMessage.setName("用户");
            } else {
                chatMessage.setName(uid);
            }
        } else {
            chatMessage.setName("康康");
        }

        //将发送内容保存到集合中
        mChatMessageList.add(chatMessage);
        //刷新适配器
        mAdapter.notifyDataSetChanged();
        // Scrolls to the newest message.
        mList.setSelection(mChatMessageList.size() - 1);
        // Only replies are spoken: current playback is paused and the new text spoken. If there is
        // no synthesizer, a new TextToSpeech is built and the calling thread sleeps 1.6 s to let
        // it start before speaking.
        if (type == 1) {
            if (ReadBiz.mTextToSpeech.getSynthesizer() != null) {
                ReadBiz.mTextToSpeech.getSynthesizer().pause();
                ReadBiz.mTextToSpeech.speak(content);
            } else {
                ReadBiz.mTextToSpeech = new TextToSpeech(this, 4);
                try {
                    Thread.sleep(1600);
                    ReadBiz.mTextToSpeech.getSynthesizer().pause();
                    ReadBiz.mTextToSpeech.speak(content);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
        //聊天信息入库
        ChatBiz.insertMessage(chatMessage);
    }

    /*
    * 返回得到的语音识别结果
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops the countdown, drops any tick already posted, and resets the count for the next
        // recording.
        mTimer.cancel();
        mHandler.removeCallbacks(tipTime);
        mSecond = 5;                       //提醒跳到初始值
        // The button label is restored only if a recording was in progress.
        if (running) {
            mBtnVoice.setText("  点  一  下  说  话  ");
        }
        running = false;
        Log.i(TAG, "requestCode:  " + requestCode);
        // Only the first recognition candidate is used; a non-OK result puts "没有结果" in the box.
        // Either way the text is only placed in the box, with the cursor at its end, and the user
        // still has to press send.
        if (requestCode == 2) {
            String message = "";
            if (resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra("results");
                if (results != null && results.size() > 0) {
                    message += results.get(0);
                }
            } else {
                message += "没有结果";
            }
            mEtInput.setText(message);
            mEtInput.setSelection(message.length());
        }
    }


    /*
     * 问题序号展示
     * */
    private void showResult() {
        //序号提示初始值
        int small = 1;
        // Lists candidates from ChatBiz.mIndex and stops after an index that is a multiple of
        // five, numbering them from 1. Example: 8 candidates and mIndex 0 list items 0 to 4,
        // leaving mIndex 5 and small 6; the next call lists 5 to 7, leaving mIndex 8 and small 4.
        String content = "您是要问康康如下的问题吗？\n";
        for (int i = ChatBiz.mIndex; i < ChatBiz.mDBAnswer.size(); i++) {
            content += String.valueOf(small) + "、" + ChatBiz.mDBAnswer.get(i).getQuestion() + "\n";
            if ((i + 1) % 5 == 0) {
                //到5个就退出，并且下标+1
                ChatBiz.mIndex++;
                small++;
                break;
            }
            ChatBiz.mIndex++;
            small++;
        }

        // small passes 5 only when a full page was listed, so with more than five candidates the
        // user is asked for "不是" or a number; otherwise the last-page text is shown. mOrderCount
        // then becomes small - 1, the count on this page.
        if (small > 5 && ChatBiz.mDBAnswer.size() > 5) {
            content += "\n如果没有您需要的问题，请告诉康康“不是”；" +
                    "\n如果有您需要的问题，请告诉康康问题的“序号”";
        } else {
            content += "\n康康当前只能给您提供这么多了" +
                    "\n如果依旧没有您需要的问题，可以换种方式问康康" +
                    "\n如果有您需要的问题，请告诉康康问题的“序号”";
        }
        //记录本次展示的问题数量
        mOrderCount = small - 1;

        // The page is shown and spoken like any reply.
        showMessage(content, 1);
    }

    /*
    * 根据序号显示答案
    * */
    private void orderNumber(String dictate) {
        // Each branch looks for the digit, Chinese numeral, pinyin or English word for n anywhere
        // in the text, and skips it when the digit sits next to another digit, so "12" or "21" is
        // not read as 1. Branches are tried from 1 to 5, so text holding both 1 and 3 picks 1.
        if (Pattern.matches(".*(1|一|yi|Yi|yI|YI|one|onE|oNe|oNE|One|OnE|ONe|ONE).*", dictate) &&
                !Pattern.matches(".*(([0-9]1)|(1[0-9])).*", dictate)) {
            //判断序号是否有效
            if (mOrderCount >= 1) {
                // Pick 1 is the first item of the page. Example: a page of 3 ending at mIndex 8
                // gives index 8 - 3 = 5.
                mTempDbAnswer = ChatBiz.mDBAnswer.get(ChatBiz.mIndex - mOrderCount);
                // Offline answers show question and answer; online answers other than "drug" show
                // the stored answer; "drug" fetches the answer in SearchOnlineMessage, which reads
                // mTempDbAnswer.
                if(!mTempDbAnswer.isOnline()){
                    String content = mTempDbAnswer.getQuestion() + "：\n" + mTempDbAnswer.getAnswer();
                    showMessage(content, 1);
                }else{
                    if(!mTempDbAnswer.getAnswer().equals("drug")){
                        showMessage(mTempDbAnswer.getAnswer(),1);
                    }else{
                        SearchOnlineMessage searchOnlineMessage = new SearchOnlineMessage(ChatActivity.this);
                        //后台异步执行
                        searchOnlineMessage.execute();
                    }
                }
            } else {
                // mIsResponse stays set, so the user can pick again from the same page.
                showMessage("亲，您的序号不在当前问题中", 1);
            }
        } else if (Pattern.matches(".*(2|二|er|eR|Er|ER|two|twO|tWo|tWO|TwO|Two|TWo|TWO).*", dictate) &&
                !Pattern.matches(".*(([0-9]2)|(2[0-9])).*", dictate)) {
            if (mOrderCount >= 2) {
                // Second item of the page; with the page of 3 ending at mIndex 8 this is 8 - (3 -
                // 1) = 6.
                mTempDbAnswer = ChatBiz.mDBAnswer.get(ChatBiz.mIndex - (mOrderCount - 1));
                if(!mTempDbAnswer.isOnline()){
                    String content = mTempDbAnswer.getQuestion() + "：\n" + mTempDbAnswer.getAnswer();
                    showMessage(content, 1);
                }else{
                    if(!mTempDbAnswer.getAnswer().equals("drug")){
                        showMessage(mTempDbAnswer.getAnswer(),1);
                    }else{
                        SearchOnlineMessage searchOnlineMessage = new SearchOnlineMessage(ChatActivity.this);
                        //后台异步执行
                        searchOnlineMessage.execute();
                    }
                }
            } else {
                showMessage("亲，您的序号不在当前问题中", 1);
            }
        } else if (Pattern.matches(".*(3|三|san|saN|sAn|sAN|San|SaN|SAn|SAN|Three|three|THREE).*", dictate) &&
                !Pattern.matches(".*(([0-9]3)|(3[0-9])).*", dictate)) {
            if (mOrderCount >= 3) {
                // Third item of the page, index mIndex - mOrderCount + 2.
                mTempDbAnswer = ChatBiz.mDBAnswer.get(ChatBiz.mIndex - (mOrderCount - 2));
                if(!mTempDbAnswer.isOnline()){
                    String content = mTempDbAnswer.getQuestion() + "：\n" + mTempDbAnswer.getAnswer();
                    showMessage(content, 1);
                }else{
                    if(!mTempDbAnswer.getAnswer().equals("drug")){
                        showMessage(mTempDbAnswer.getAnswer(),1);
                    }else{
                        SearchOnlineMessage searchOnlineMessage = new SearchOnlineMessage(ChatActivity.this);
                        //后台异步执行
                        searchOnlineMessage.execute();
                    }
                }
            } else {
                showMessage("亲，您的序号不在当前问题中", 1);
            }
        } else if (Pattern.matches(".*(4|四|si|sI|Si|SI|four|Four|FOUR|fouR|FouR).*", dictate) &&
                !Pattern.matches(".*(([0-9]4)|(4[0-9])).*", dictate)) {
            if (mOrderCount >= 4) {
                // Fourth item of the page, index mIndex - mOrderCount + 3.
                mTempDbAnswer = ChatBiz.mDBAnswer.get(ChatBiz.mIndex - (mOrderCount - 3));
                if(!mTempDbAnswer.isOnline()){
                    String content = mTempDbAnswer.getQuestion() + "：\n" + mTempDbAnswer.getAnswer();
                    showMessage(content, 1);
                }else{
                    if(!mTempDbAnswer.getAnswer().equals("drug")){
                        showMessage(mTempDbAnswer.getAnswer(),1);
                    }else{
                        SearchOnlineMessage searchOnlineMessage = new SearchOnlineMessage(ChatActivity.this);
                        //后台异步执行
                        searchOnlineMessage.execute();
                    }
                }
            } else {
                showMessage("亲，您的序号不在当前问题中", 1);
            }
        } else if (Pattern.matches(".*(5|五|wu|wU|Wu|WU|five|Five|FIVE|fivE|FivE).*", dictate) &&
                !Pattern.matches(".*(([0-9]5)|(5[0-9])).*", dictate)) {
            if (mOrderCount >= 5) {
                // Fifth item; only a full page of five has one.
                mTempDbAnswer = ChatBiz.mDBAnswer.get(ChatBiz.mIndex - (mOrderCount - 4));
                if(!mTempDbAnswer.isOnline()){
                    String content = mTempDbAnswer.getQuestion() + "：\n" + mTempDbAnswer.getAnswer();
                    showMessage(content, 1);
                }else{
                    if(!mTempDbAnswer.getAnswer().equals("drug")){
                        showMessage(mTempDbAnswer.getAnswer(),1);
                    }else{
                        SearchOnlineMessage searchOnlineMessage = new SearchOnlineMessage(ChatActivity.this);
                        //后台异步执行
                        searchOnlineMessage.execute();
                    }
                }
            } else {
                showMessage("亲，您的序号不在当前问题中", 1);
            }
        } else if (mIsTip && Pattern.matches(".*([0-9]).*", dictate)) {
            //判断是否包含了数字，进而说明是序号且又是第一次序号超出
            mIsTip = false;
            showMessage("亲，您的序号不在当前问题中，下次康康将要给您提供新的内容", 1);
        } else {
            // Text with no page number ends numbered-answer mode and is searched as a new
            // question.
            ChatBiz.mIsResponse = false;
            mIsTip = true;
            //新建一个异步类，通过构造参数，弱引用Activity
            SearchMessage searchMessage = new SearchMessage(ChatActivity.this);
            //后台异步执行
            searchMessage.execute(dictate);
        }
    }

    //首次播放欢迎语
    private Runnable firstSpeech = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run: 首次播放");
            // onDestroy removes this if it has not run yet.
            ReadBiz.mTextToSpeech.speak(mTexts);
        }
    };

    //提示倒计时
    private Runnable tipTime = new Runnable() {
        @Override
        public void run() {
            // The tick that shows 0 also stops the recognizer, which ends the recording.
            if(mSecond == 0){
                T.showToast(mSecond+"  秒");
                mSpeechToText.getMyRecognizer().stop();
            }else{
                T.showToast(mSecond+"  秒");
                mSecond--;
            }
        }
    };
    //消息记录
    private Runnable msgRecord = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread: refreshes the list, scrolls to the end and stops the
            // pull-to-refresh spinner.
            mAdapter.notifyDataSetChanged();
            mList.setSelection(mChatMessageList.size() - 1);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    };


    /*
    * 加载聊天记录
    * */
    private void loadHistoryMsg() {
        //暂停语音播放
        ReadBiz.mTextToSpeech.getSynthesizer().pause();
        // Speech is paused first, and the history query runs on a plain thread because messageData
        // below sleeps while waiting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only messageData is used here; the text-result callback is left empty.
                new ChatBiz() {
                    //结果回调
                    @Override
                    public void messageResult(String msg) {

                    }

                    @Override
                    public void messageData(final List<ChatMessage> chatMessageList) {
                        int i = 0;
                        boolean flag = true;
                        // Waits for up to four one-second checks for the history list. If it is
                        // still null after that, the shown list is left unchanged. The copy and
                        // the refresh are posted to the main thread, where the list view reads
                        // the adapter's list.
                        while (flag) {
                            try {
                                //判断数据加载是否完成，每秒检查一次
                                Thread.sleep(1000);
                                ++i;
                                if (chatMessageList != null) {
                                    Log.i(TAG, "messageData: 聊天数据总数：" + chatMessageList.size());
                                    //交给handler刷新界面
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The shown list is replaced rather than merged, so
                                            // the greeting and current messages give way to what
                                            // the history query returns.
                                            mChatMessageList.clear();
                                            mChatMessageList.addAll(chatMessageList);
                                            msgRecord.run();
                                        }
                                    });
                                    return;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (i > 3) {
                                flag = false;
                            }
                        }
                    }
                }.queryChatHistory();
            }
        }).start();
    }

    /*
    * 转跳聊天界面
    * */
    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, ChatActivity.class);
        // The new-task flag lets this be called with a context that is not an activity.
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    //暂停
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // When not recording, leaving the screen releases the recognizer and closes the chat.
        if (!running) {
            mSpeechToText.getMyRecognizer().release();
            finish();
        }
    }

    /*
    * 调用完去销毁
    * */
    @Override
    protected void onDestroy() {
        // Releases the shared synthesizer and clears the static reference; the next chat screen
        // builds a new one in initEvent.
        ReadBiz.mTextToSpeech.getSynthesizer().release();
        ReadBiz.mTextToSpeech = null;
        Log.i(TAG, "释放资源成功");
        super.onDestroy();
        //移除未执行的首次播放
        mHandler.removeCallbacks(firstSpeech);
        // Resets the mode so a new chat starts by searching instead of waiting for a number.
        ChatBiz.mIsResponse = false;
    }

    /*
    * 异步查询
    * */
    private static class SearchMessage extends AsyncTask<String, String, String> {
        //弱引用所在类的对象
        WeakReference<ChatActivity> mWeakReference;

        /**
         * A weak reference keeps the running task from holding a closed chat screen in memory.
         */
        private SearchMessage(ChatActivity chatActivity) {
            mWeakReference = new WeakReference<ChatActivity>(chatActivity);
        }

        @Override
        protected String doInBackground(String... strings) {
            // A one-element array lets the anonymous callback write the result that this thread
            // polls.
            String[] resultMsg = {""};
            int i = 0;
            boolean flag = true;
            Contents.LOGINFOLIST.add(new LogInfo("用户问题到达异步类中："+strings[0], new Date()));
            // Resets the shared candidate list and page position so a later showResult starts from
            // the first new candidate.
            ChatBiz.mIndex = 0;
            ChatBiz.mDBAnswer.clear();
            //开始查询，结果通过回调返回
            new ChatBiz() {
                //结果回调
                @Override
                public void messageResult(String msg) {
                    resultMsg[0] = msg;
                }

                @Override
                public void messageData(List<ChatMessage> chatMessageList) {

                }
            }.queryFirst(strings[0]);

            // Polls every 100 ms and gives up after 41 checks, about 4 s, falling back to the text
            // below if no reply came.
            while (flag) {
                try {
                    Thread.sleep(100);
                    ++i;
                    if (!resultMsg[0].equals("")) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //设置超过4秒就中断
                if (i > 40) {
                    flag = false;
                }
            }
            if (resultMsg[0].equals("")) {
                resultMsg[0] = "这个问题好难哦，康康已经去往学习的路上了";
            }
            return resultMsg[0];
        }

        @Override
        protected void onPostExecute(String fromMsg) {
            super.onPostExecute(fromMsg);
            // A chat that was left meanwhile shows nothing: its speech is released.
            ChatActivity chat = mWeakReference.get();
            if (chat == null || chat.isFinishing() || chat.isDestroyed()) {
                return;
            }
            // An "OK" reply leads to showResult, which lists questions from ChatBiz.mDBAnswer; any
            // other text is shown as the answer.
            if (fromMsg.equals("OK")) {
                chat.showResult();
            } else {
                chat.showMessage(fromMsg, 1);
            }
        }
    }

    /*
    * 异步查询在线
    * */
    private static class SearchOnlineMessage extends AsyncTask<String, String, String> {
        //弱引用所在类的对象
        WeakReference<ChatActivity> mWeakReference;

        private SearchOnlineMessage(ChatActivity chatActivity) {
            this.mWeakReference = new WeakReference<ChatActivity>(chatActivity);
        }


        @Override
        protected String doInBackground(String... strings) {

            // orderNumber starts this task with no arguments, so the question here is only used
            // for the log entry.
            final String[] resultMsg = {""};
            int i = 0;
            boolean flag = true;
            //调用时可能不传参数
            String question = strings.length > 0 ? strings[0] : "";
            Contents.LOGINFOLIST.add(new LogInfo("用户问题到达在线请求异步类中："+question, new Date()));
            // Picks drugAnswer or healthAnswer from the chosen answer and passes its getTime()
            // value.
            if(mWeakReference.get().mTempDbAnswer.getAnswer().equals("drug")){
                new ChatOnlineBiz(){
                    @Override
                    public void messageResult(String msg) {
                        resultMsg[0] = msg;
                    }
                }.drugAnswer(mWeakReference.get().mTempDbAnswer.getTime());
            }else{
                new ChatOnlineBiz(){
                    @Override
                    public void messageResult(String msg) {
                        resultMsg[0] = msg;
                    }
                }.healthAnswer(mWeakReference.get().mTempDbAnswer.getTime());
            }
            // Polls every 100 ms and gives up after 31 checks, about 3 s.
            while (flag) {
                try {
                    Thread.sleep(100);
                    ++i;
                    if (!resultMsg[0].equals("")) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //设置超过3秒就中断
                if (i > 30) {
                    flag = false;
                }
            }
            if (resultMsg[0].equals("")) {
                resultMsg[0] = "这个问题好难哦，康康已经去往学习的路上了";
            }
            return resultMsg[0];
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A chat that was closed meanwhile shows nothing.
            ChatActivity chat = mWeakReference.get();
            if (chat == null || chat.isFinishing() || chat.isDestroyed()) {
                return;
            }
            chat.showMessage(s,1);
        }
    }
}
