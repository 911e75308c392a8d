/*
 * Runs a 67-item questionnaire, answered by tap or by voice, that scores nine constitution types
 * and shows the result with suggestions. Items appear one at a time: showNext takes the next
 * applicable item from the full question list, adds it to the displayed list and reads it aloud.
 * Answers come from radio buttons in the adapter or from speech recognition through orderNumber.
 * Each answer adds its option number to the total of the item's type, and after the last item
 * showSuggestion turns those totals into percentages and appends conclusion rows. The tipTime
 * Runnable keeps the recognizer listening during a countdown, and the static handler passes
 * recognizer events back to the activity.
 */
package liulan.com.zdl.tml.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.ConstitutionAdapter;
import liulan.com.zdl.tml.bean.Constitution;
import liulan.com.zdl.tml.bean.ConstitutionTip;
import liulan.com.zdl.tml.biz.ConstitutionBiz;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.SpeechToText;
import liulan.com.zdl.tml.biz.TextToSpeech;
import liulan.com.zdl.tml.listener.MessageStatusRecogListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

public class ConstitutionActivity extends AppCompatActivity {

    private static String TAG = "JPush";
    /**
     * Static and public; it is created in initView and handed to SpeechToText in initEvent, so
     * initView has to run first.
     */
    public static ConstitutionHandler mConstitutionHandler;
    private TextView mTvHead, mTvTip;
    private ListView mListView;
    private Button mBtnSend;
    private Handler mHandler;

    /**
     * Source of all questions. Index 0 is the gender item added in initView, and the loader thread
     * in initEvent appends the rest; items are read through mTemPosition.
     */
    private List<Constitution> mConstitutionTotal;
    /**
     * Rows shown by the adapter: the intro at index 0, then each question as it is reached, then
     * the conclusion rows. Because the intro comes first, the current question sits at index
     * mCurrentQuestion.
     */
    private List<Constitution> mTempConstitution;
    /**
     * Suggestions per type, filled by the loader thread; showSuggestion reads entry i for type i +
     * 1.
     */
    public static List<ConstitutionTip> mConstitutionTips;
    /**
     * Runs ahead of mCurrentQuestion whenever items marked for the other sex are skipped.
     */
    private int mTemPosition = 0;//作用数组的索引游标，mCurrentQuestion为列表项的索引游标
    /**
     * Becomes 67 once the last item is shown, and 68 after showSuggestion runs, which is how
     * orderNumber tells that the test is over.
     */
    private int mCurrentQuestion = 0;//当前列表项的项数

    private ConstitutionBiz mConstitutionBiz;
    private String mAvatar;
    private ConstitutionAdapter mAdapter;
    private String mTexts;
    private SpeechToText mSpeechToText;
    private Timer mTimer;
    /**
     * True while the recognition dialog opened by the button is pending. It keeps the handler from
     * acting on results a second time and keeps tipTime from restarting the recognizer.
     */
    private boolean running = false;
    /**
     * Countdown seconds for listening: showNext sets it to 30 for each new item, and it is set to
     * 5 after a dialog result.
     */
    private int mSecond = 30;

    //9种体质对应的得分
    private int[] mGradeType = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Item count per type, aligned by index with mGradeType; index 0 is skipped by the scoring
     * loop. The counts sum to 66, and with the unscored gender item that makes the 67 items
     * showNext counts to.
     */
    private int[] mTypeCount = {0, 8, 8, 7, 8, 8, 6, 7, 7, 7};

    /**
     * Filled by showSuggestion and cleared after each result. The First strings hold the main
     * type(s): score 40 or more, or the first type at 60 or more. The Second strings hold the
     * tendency types, scoring 30 to 39.
     */
    private String mTypeFirst = "";
    private String mTypeSecond = "";
    private String mSuggestionFirst = ""; //一级体质建议
    private String mSuggestionSecond = "";
    private String mHealthFirst = "";
    private String mHealthSecond = "";

    /**
     * Reads the intro. It is posted with a delay in initEvent and cancelled by showNext or by
     * opening the tip, so it cannot talk over later speech.
     */
    private Runnable firstSpeech = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "run: 首次播放");
            ReadBiz.mTextToSpeech.speak(mTexts);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_constitution);
        // initEvent uses the handlers, lists, views and biz object that initView creates, so this
        // order is required.
        initView();
        initEvent();
    }

    private void initEvent() {
        mSpeechToText = new SpeechToText(this, mConstitutionHandler);

        // The one shared static speaker used by every prompt on this screen; onDestroy releases it
        // and sets it to null.
        ReadBiz.mTextToSpeech = new TextToSpeech(this, 4);
        mHandler.postDelayed(firstSpeech, 1600); //延时1600毫秒播放

        // Loads the questions and suggestions off the main thread. showNext and showSuggestion
        // read these lists only after the user has answered the intro.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mConstitutionTotal.addAll(mConstitutionBiz.questionData(ConstitutionActivity.this));
                mConstitutionTips.addAll(mConstitutionBiz.suggestData());
            }
        }).start();

        // "0" is the default when no avatar is stored, and it is taken to mean not logged in.
        mAvatar=(String) SPUtils.getInstance().get(Contents.AVATAR,"0");
        if (mAvatar.equals("0")){
            T.showToast("请先登录，否则头像加载不到");
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tap answers. Each option stores its number in rbChecked, adds that same number to the
        // type's total for scored items (type below 10), then advances. position is the tapped row
        // in mTempConstitution.
        mAdapter = new ConstitutionAdapter(this, mTempConstitution, mAvatar) {
            @Override
            public void clickAnswer(RadioGroup group, int checkedId, int position) {
                switch (checkedId) {
                    case R.id.rb_option1:
                        ConstitutionBiz.rbChecked[position] = 1;

                        // mTemPosition is 1 only right after the gender item was shown, so this
                        // answer sets the sex that later filters marked items.
                        if (mTemPosition == 1) {
                            //0号位置为提示语句，从1号位置开始是性别等问题。
                            ConstitutionBiz.mSex = "男";
                        }
                        if (mTempConstitution.get(position).getConstitutionType() < 10) {
                            mGradeType[mTempConstitution.get(position).getConstitutionType()]++;
                        }

                        showNext();
                        break;

                    case R.id.rb_option2:
                        // On the intro row, option 2 means declining the test, so nothing is
                        // stored or scored.
                        if (mCurrentQuestion == 0) {
                            shutTip();
                            break;
                        }

                        ConstitutionBiz.rbChecked[position] = 2;

                        if (mTemPosition == 1) {
                            //0号位置为提示语句，从1号位置开始是性别等问题。
                            ConstitutionBiz.mSex = "女";
                        }
                        if (mTempConstitution.get(position).getConstitutionType() < 10) {
                            mGradeType[mTempConstitution.get(position).getConstitutionType()] += 2;
                        }

                        showNext();
                        break;

                    case R.id.rb_option3:
                        ConstitutionBiz.rbChecked[position] = 3;

                        if (mTempConstitution.get(position).getConstitutionType() < 10) {
                            mGradeType[mTempConstitution.get(position).getConstitutionType()] += 3;
                        }

                        showNext();
                        break;

                    case R.id.rb_option4:
                        ConstitutionBiz.rbChecked[position] = 4;

                        if (mTempConstitution.get(position).getConstitutionType() < 10) {
                            mGradeType[mTempConstitution.get(position).getConstitutionType()] += 4;
                        }

                        showNext();
                        break;

                    case R.id.rb_option5:
                        ConstitutionBiz.rbChecked[position] = 5;

                        if (mTempConstitution.get(position).getConstitutionType() < 10) {
                            mGradeType[mTempConstitution.get(position).getConstitutionType()] += 5;
                        }

                        showNext();
                        break;
                }
            }
        };
        mListView.setAdapter(mAdapter);

        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                T.showToast("最长录音60秒~");
                // Pauses reading so the speaker's voice is not what gets recorded.
                ReadBiz.mTextToSpeech.getSynthesizer().pause();

                TimerTask tipTask = new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.post(tipTime);
                    }
                };
                // Cancelling the earlier timer keeps a previous press from firing a second
                // countdown.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                // Recording lasts at most 60 seconds. At second 55 the countdown prompt starts and
                // then ticks every second by itself.
                mTimer.schedule(tipTask, 55000); // 55秒后开始
                // Opens the recognition dialog only if none is pending; its result comes back in
                // onActivityResult with request code 2.
                if (!running) {
                    running = true;
                    startActivityForResult(mSpeechToText.start(), 2);
                    mBtnSend.setText("停  止  录  音");
                }
            }
        });

        mTvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delayed intro is cancelled so it cannot start while the summary screen is
                // open.
                mHandler.removeCallbacks(firstSpeech);
                ReadBiz.mTextToSpeech.getSynthesizer().pause();
                ConstitutionSummaryActivity.startActivity(ConstitutionActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the outcome, the dialog round ends here: the pending countdown stops, and the
        // next listening round gets 5 seconds.
        mTimer.cancel();
        mHandler.removeCallbacks(tipTime);
        mSecond = 5;
        if (running) {
            mBtnSend.setText("  点  一  下  说  话  ");
        }
        running = false;
        if (requestCode == 2) {
            String message = "";
            if (resultCode == RESULT_OK) {
                // Only the first entry of the returned list is used.
                ArrayList<String> results = data.getStringArrayListExtra("results");
                if (results != null && results.size() > 0) {
                    message += results.get(0);
                    orderNumber(message);
                }
            } else {
                message += "没有结果";
                T.showToast("识别失败");
            }
        }
    }

    /**
     * Asks for confirmation before leaving. Cancel only closes the dialog, so the intro stays
     * current.
     */
    private void shutTip() {
        ReadBiz.mTextToSpeech.getSynthesizer().pause();
        ReadBiz.mTextToSpeech.speak("您确定不进行体质测评吗？");
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        mBuilder.setTitle("您确定不进行体质测评吗？");
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        mBuilder.setNegativeButton("取消", null);
        mBuilder.create().show();
    }

    /**
     * Moves to the next applicable item. Items marked 通 are shown to everyone; any other item is
     * shown only if its mark equals the chosen sex, otherwise it is skipped by advancing
     * mTemPosition and recursing. Shown items raise both counters, scroll to the bottom, update
     * the header and are read aloud.
     */
    private void showNext() {
        // Clears pending speech and countdown from the previous item and gives the new one a fresh
        // 30 seconds.
        mHandler.removeCallbacks(firstSpeech);
        mHandler.removeCallbacks(tipTime);
        mSecond = 30;
        if (mSpeechToText.getMyRecognizer().getAsr() != null) {
            //判断recognizer是否为空，不为空就关闭引擎
            mSpeechToText.getMyRecognizer().stop();
        }

        // After the 67th item is answered the result is built; showSuggestion raises the count to
        // 68, so the block below is skipped.
        if (mCurrentQuestion == 67) {
            showSuggestion();
            mBtnSend.setText("您本次已经测试结束");
        }

        if (mCurrentQuestion < 67) {
            mBtnSend.setText("康康读完问题，您可以说答案序号哟");
            if (mConstitutionTotal.get(mTemPosition).getMark().equals("通")) {
                mTempConstitution.add(mConstitutionTotal.get(mTemPosition));
                mCurrentQuestion++;
                mTemPosition++;
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mTempConstitution.size() - 1);
                mTvHead.setText("当前题目：" + mCurrentQuestion + "/67");
                ReadBiz.mTextToSpeech.getSynthesizer().pause();
                // mTemPosition has already moved on, so the item just added is at mTemPosition -
                // 1.
                ReadBiz.mTextToSpeech.speak(mConstitutionTotal.get(mTemPosition - 1).getQuestion());


            } else if (ConstitutionBiz.mSex.equals(mConstitutionTotal.get(mTemPosition).getMark())) {
                mTempConstitution.add(mConstitutionTotal.get(mTemPosition));
                mCurrentQuestion++;
                mTemPosition++;
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mTempConstitution.size() - 1);
                mTvHead.setText("当前题目：" + mCurrentQuestion + "/67");
                ReadBiz.mTextToSpeech.getSynthesizer().pause();
                ReadBiz.mTextToSpeech.speak(mConstitutionTotal.get(mTemPosition - 1).getQuestion());

            } else {
                // The item is neither shared nor for the chosen sex, so it is skipped without
                // counting and the next one is tried.
                mTemPosition++;
                showNext();
            }
        }

    }

    /**
     * Scores each type and builds the conclusion rows. maxFirstGrade and maxSecondGrade start at
     * -200 so the first qualifying type always wins its branch.
     */
    private void showSuggestion() {
        int maxFirstGrade = -200;
        int maxSecondGrade = -200;

        mCurrentQuestion++;
        //筛选一级、二级体质判断依据，并记录
        for (int i = 0; i < mGradeType.length - 1; i++) {
            // Raw total minus item count, divided by the widest possible range (count × 4), as an
            // integer percentage: all option 1 gives 0 and all option 5 gives 100. Example: 8
            // items with a total of 24 give (24 - 8) × 100 / 32 = 50, a total of 18 gives 1000 /
            // 32 = 31.
            int temGrade = (mGradeType[i + 1] - mTypeCount[i + 1]) * 100 / (mTypeCount[i + 1] * 4);
            // i == 0 is the first type, labelled 平和质 here. It counts only at 60 or more and never
            // enters the tendency or main branches.
            if (i == 0 && temGrade >= 60) {
                mTypeFirst = "您的体质是：" + "平和质";
                mSuggestionFirst = mConstitutionTips.get(i).getSuggest();
                mHealthFirst = mConstitutionTips.get(i).getHealthSuggest();
            }
            if (i > 0) {
                // A score of 30 to 39 is a tendency, and it downgrades an earlier 平和 label to
                // 基本是平和质. The highest tendency wins and equal scores are joined with commas.
                if (temGrade >= 30 && temGrade < 40) {
                    if (mTypeFirst.contains("平和质")) {
                        mTypeFirst = "您的体质：" + "基本是平和质";
                    }
                    if (temGrade > maxSecondGrade) {
                        mTypeSecond = "您的倾向体质：" + mConstitutionTips.get(i).getName();
                        maxSecondGrade = temGrade;
                        mSuggestionSecond = mConstitutionTips.get(i).getSuggest();
                        mHealthSecond = mConstitutionTips.get(i).getHealthSuggest();
                    } else if (temGrade == maxSecondGrade) {
                        mTypeSecond = mTypeSecond + "," + mConstitutionTips.get(i).getName();
                        mSuggestionSecond = mSuggestionSecond + "\n" + mConstitutionTips.get(i).getSuggest();
                        mHealthSecond = mHealthSecond + "\n" + mConstitutionTips.get(i).getHealthSuggest();
                    }
                } else if (temGrade >= 40) {
                    if (temGrade > maxFirstGrade) {
                        mTypeFirst = "您的体质是：" + mConstitutionTips.get(i).getName();
                        maxFirstGrade = temGrade;
                        mSuggestionFirst = mConstitutionTips.get(i).getSuggest();
                        mHealthFirst = mConstitutionTips.get(i).getHealthSuggest();
                    } else if (temGrade == maxFirstGrade) {
                        mTypeFirst = mTypeFirst + "," + mConstitutionTips.get(i).getName();
                        mSuggestionFirst = mSuggestionFirst + "\n" + mConstitutionTips.get(i).getSuggest();
                        mHealthFirst = mHealthFirst + "\n" + mConstitutionTips.get(i).getHealthSuggest();
                    }
                }
            }
        }

        // No type passed any threshold, so a single unknown-result row is added instead.
        if ((mTypeFirst + mTypeSecond).equals("")) {
            Constitution unknownResult = new Constitution();
            unknownResult.setId(71);
            unknownResult.setSuggest("您的体质很特别，康康无法做出判断");
            unknownResult.setAnswerType("4");
            // Types 11 to 13 are above the scoring range, so conclusion rows can never add to
            // mGradeType.
            unknownResult.setConstitutionType(11);
            unknownResult.setMark("结论");
            mTempConstitution.add(unknownResult);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mTempConstitution.size() - 1);
            ReadBiz.mTextToSpeech.getSynthesizer().pause();
            ReadBiz.mTextToSpeech.speak("您的体质很特别，康康无法做出判断");

        } else {
            String tempType;
            // Only the non-empty parts are joined, so no stray line breaks appear.
            if (mTypeFirst.equals("")) {
                tempType = mTypeSecond;
            } else if (mTypeSecond.equals("")) {
                tempType = mTypeFirst;
            } else {
                tempType = mTypeFirst + "\n" + mTypeSecond;
            }

            String tempSuggestion, tempHealth;
            if (mSuggestionFirst.equals("")) {
                tempSuggestion = mSuggestionSecond;
                tempHealth = mHealthSecond;
            } else if (mSuggestionSecond.equals("")) {
                tempSuggestion = mSuggestionFirst;
                tempHealth = mHealthFirst;
            } else {
                tempSuggestion = mSuggestionFirst + "\n\n" + mSuggestionSecond;
                tempHealth = mHealthFirst + "\n\n" + mHealthSecond;
            }

            Constitution typeResult = new Constitution();
            typeResult.setId(69);
            typeResult.setSuggest(tempType);
            typeResult.setAnswerType("4");
            typeResult.setConstitutionType(12);
            typeResult.setMark("结论");
            Constitution suggestResult = new Constitution();
            suggestResult.setId(70);
            suggestResult.setSuggest(tempSuggestion);
            suggestResult.setHealthSuggest(tempHealth);
            suggestResult.setAnswerType("4");
            suggestResult.setConstitutionType(13);
            suggestResult.setMark("结论");

            mTempConstitution.add(typeResult);
            mTempConstitution.add(suggestResult);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mTempConstitution.size() - 1);
            ReadBiz.mTextToSpeech.getSynthesizer().pause();
            ReadBiz.mTextToSpeech.speak(typeResult.getSuggest());
            // The suggestion text can be long, so it goes through longTextRead.
            longTextRead("体质解读，" + suggestResult.getSuggest() + "养生建议，" + suggestResult.getHealthSuggest());

            // Cleared so a later call starts from empty labels.
            mTypeFirst = "";
            mTypeSecond = "";
            mSuggestionFirst = "";
            mSuggestionSecond = "";
            mHealthFirst = "";
            mHealthSecond = "";
        }
    }

    /**
     * Speaks text in order, in pieces of at most 500 characters. Example: 1,200 characters give
     * calls of 500, 500 and 200; text of 500 or fewer goes out in a single call.
     */
    public static void longTextRead(String longText) {
        String tempText;
        final int length = 500;
        StringBuffer sb = new StringBuffer(longText);
        while (sb.length() > length) {
            tempText = sb.substring(0, length);
            ReadBiz.mTextToSpeech.speak(tempText);
            sb = sb.delete(0, length);
        }
        ReadBiz.mTextToSpeech.speak(sb.toString());
    }

    /**
     * Static with a weak reference, so queued messages do not keep a finished activity alive.
     */
    public static class ConstitutionHandler extends Handler {

        WeakReference<ConstitutionActivity> mWeakReference;

        private ConstitutionHandler(ConstitutionActivity activity) {
            mWeakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConstitutionActivity activity = mWeakReference.get();
            switch (msg.what) {
                case MessageStatusRecogListener.STATUS_FINISHED: {
                    // msg.obj carries the recognized text as a String.
                    String dictate = (String) msg.obj;
                    if (!activity.running) activity.orderNumber(dictate); // 录音对话框的结果由 onActivityResult 处理
                    Log.i(TAG, "handleMessage: 识别结束结果：" + dictate);
                    break;
                }
                case MessageStatusRecogListener.STATUS_EXIT: {
                    // If the recognizer exits while time remains and the test is not over, the
                    // countdown restarts, and the countdown restarts listening.
                    if (activity.mSecond > 0 && activity.mCurrentQuestion <= 67) {
                        activity.mHandler.post(activity.tipTime);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Maps recognized text to an option number and applies it to the current row (index
     * mCurrentQuestion) exactly like a tap. Options are tried from 1 to 5 and the first match
     * wins, so 一二 counts as 1.
     */
    private void orderNumber(String dictate) {
        if (mCurrentQuestion > 67) {
            ReadBiz.mTextToSpeech.getSynthesizer().pause();
            ReadBiz.mTextToSpeech.speak("您本次已经测试结束");
            return;
        }
        // Each test accepts a digit, Chinese numeral, pinyin or English word anywhere in the text,
        // but rejects a digit next to another digit. Example: 13 contains 1 but matches 1[0-9],
        // and contains 3 but matches [0-9]3, so it falls through to the not-heard toast.
        if (Pattern.matches(".*(1|一|yi|Yi|yI|YI|one|onE|oNe|oNE|One|OnE|ONe|ONE).*", dictate) && !Pattern.matches(".*(([0-9]1)|(1[0-9])).*", dictate)) {
            ConstitutionBiz.rbChecked[mCurrentQuestion] = 1;

            if (mTemPosition == 1) {
                //0号位置为提示语句，从1号位置开始是性别等问题。
                ConstitutionBiz.mSex = "男";
            }
            if (mTempConstitution.get(mCurrentQuestion).getConstitutionType() < 10) {
                mGradeType[mTempConstitution.get(mCurrentQuestion).getConstitutionType()]++;
            }

            showNext();

        } else if (Pattern.matches(".*(2|二|er|eR|Er|ER" +
                "|two|twO|tWo|tWO|TwO|Two|TWo|TWO).*", dictate) && !Pattern.matches(".*(([0-9]2)|(2[0-9])).*", dictate)) {

            // As with taps, 2 on the intro means declining.
            if (mCurrentQuestion == 0) {
                shutTip();
            } else {
                ConstitutionBiz.rbChecked[mCurrentQuestion] = 2;

                if (mTemPosition == 1) {
                    //0号位置为提示语句，从1号位置开始是性别等问题。
                    ConstitutionBiz.mSex = "女";
                }
                if (mTempConstitution.get(mCurrentQuestion).getConstitutionType() < 10) {
                    mGradeType[mTempConstitution.get(mCurrentQuestion).getConstitutionType()] += 2;
                }

                showNext();
            }
        } else if (Pattern.matches(".*(3|三|san|saN|sAn|sAN|San|SaN|SAn|SAN" +
                "|Three|three|THREE).*", dictate) && !Pattern.matches(".*(([0-9]3)|(3[0-9])).*", dictate)) {
            ConstitutionBiz.rbChecked[mCurrentQuestion] = 3;

            if (mTempConstitution.get(mCurrentQuestion).getConstitutionType() < 10) {
                mGradeType[mTempConstitution.get(mCurrentQuestion).getConstitutionType()] += 3;
            }

            showNext();
        } else if (Pattern.matches(".*(4|四|si|sI|Si|SI|four|Four|FOUR|fouR|FouR).*", dictate) && !Pattern.matches(".*(([0-9]4)|(4[0-9])).*", dictate)) {
            ConstitutionBiz.rbChecked[mCurrentQuestion] = 4;

            if (mTempConstitution.get(mCurrentQuestion).getConstitutionType() < 10) {
                mGradeType[mTempConstitution.get(mCurrentQuestion).getConstitutionType()] += 4;
            }

            showNext();
        } else if (Pattern.matches(".*(5|五|wu|wU|Wu|WU|five|Five|FIVE|fivE|FivE).*", dictate)
                && !Pattern.matches(".*(([0-9]5)|(5[0-9])).*", dictate)) {
            ConstitutionBiz.rbChecked[mCurrentQuestion] = 5;

            if (mTempConstitution.get(mCurrentQuestion).getConstitutionType() < 10) {
                mGradeType[mTempConstitution.get(mCurrentQuestion).getConstitutionType()] += 5;
            }
            showNext();
        } else if (mCurrentQuestion > 67) {
            ReadBiz.mTextToSpeech.getSynthesizer().pause();
            ReadBiz.mTextToSpeech.speak("您本次已经测试结束");
        } else {
            T.showToast("康康没听清，请您说答案序号");
        }
    }

    /**
     * Countdown tick on the main thread. While seconds remain it shows the count, restarts
     * listening when no dialog is pending, and reposts itself one second later; at 0 it stops the
     * recognizer and asks for a tap. Example: from 30 it runs 31 times, and the last run is at 0.
     */
    private Runnable tipTime = new Runnable() {
        @Override
        public void run() {
            if (mSecond <= 0) {
                mBtnSend.setText("点击答案选项，进入下一题哟~");
                if (mSpeechToText.getMyRecognizer().getAsr() != null) {
                    //判断recognizer是否为空，不为空就关闭引擎
                    mSpeechToText.getMyRecognizer().stop();
                }
                running = false;
            } else {
                mBtnSend.setText("请您说答案序号，等待中：" + mSecond + " 秒");
                if (!running) {
                    if (mSpeechToText.getMyRecognizer().getAsr() != null) {
                        //判断recognizer是否为空，不为空开启引擎
                        mSpeechToText.getMyRecognizer().start(mSpeechToText.fetchParams());
                    }
                }
                mSecond--;
                mHandler.postDelayed(tipTime, 1000);
            }
        }
    };

    /**
     * Creates the state initEvent depends on. The displayed list starts with the intro (type 10,
     * never scored) and the source list with the gender item, so loaded questions begin at
     * mTemPosition 1.
     */
    private void initView() {
        mHandler = new Handler();
        mConstitutionHandler = new ConstitutionHandler(this);
        mConstitutionBiz = new ConstitutionBiz();
        mTvHead = (TextView) findViewById(R.id.tv_title);
        mTvTip = (TextView) findViewById(R.id.tv_Tip);
        mListView = (ListView) findViewById(R.id.listView);
        mBtnSend = (Button) findViewById(R.id.btn_send);

        mConstitutionTotal = new ArrayList<>();
        mTempConstitution = new ArrayList<>();
        mConstitutionTips = new ArrayList<>();

        mTexts = "亲，本次中医体质测评，大约需要10分钟，总共67题。对于每个题的作答，您可以语音说序号，或者点击答案选项。\n 是否现在开始？";

        Constitution constitution = new Constitution(0, mTexts, "3", 10, "通");
        mTempConstitution.add(constitution);

        Constitution constitution1 = new Constitution(0, "您的性别是？", "2", 10, "通");
        mConstitutionTotal.add(constitution1);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ConstitutionActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        boolean flag;
        // A back press stops speech and the countdown before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ReadBiz.mTextToSpeech.getSynthesizer().pause();
            mHandler.removeCallbacks(tipTime);
            flag = super.onKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        // The speaker is shared through a static field, so it is released and set to null here.
        if (ReadBiz.mTextToSpeech != null) {
            ReadBiz.mTextToSpeech.getSynthesizer().release();
            ReadBiz.mTextToSpeech = null;
        }
        super.onDestroy();
        // Pending runnables are removed so they cannot touch views or the speaker after
        // destruction.
        mHandler.removeCallbacks(firstSpeech);
        mHandler.removeCallbacks(tipTime);
        mSpeechToText.getMyRecognizer().release();
    }
}
