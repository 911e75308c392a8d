/*
 * Drives ChatActivity through its whole question flow under Robolectric: each test writes a SQLite
 * question database, has Store serve it at the download path, opens the chat as the app does, and
 * then types, speaks or pulls down, reading replies back from the list adapter. Replies come from
 * the question database's direct answers or numbered choice pages, from the day's drug records,
 * from the robot endpoint, or else the fixed HARD reply. Timestamps kept through SPUtils decide
 * whether an open downloads the database and uploads history, so most tests set them before
 * openChat. closeChat runs after every test so that activity is destroyed before the next one
 * starts.
 */
package liulan.com.zdl.tml.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.BaiduASRDigitalDialog;
import liulan.com.zdl.tml.activity.ChatActivity;
import liulan.com.zdl.tml.bean.ChatMessage;
import liulan.com.zdl.tml.biz.ChatBiz;
import liulan.com.zdl.tml.biz.ChatInfoBiz;
import liulan.com.zdl.tml.biz.MyRecognizer;
import liulan.com.zdl.tml.biz.SpeechToText;
import liulan.com.zdl.tml.listener.ChainRecogListener;
import liulan.com.zdl.tml.stub.Req;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.refresh.SwipeRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Kangkang chat, opened as MainActivity's message 501 opens it. */
public class ChatActivityTest extends AppTestBase {
    /**
     * Both the path the app downloads the database from and the key Store.received counts those
     * downloads under.
     */
    private static final String DB = "/Tmall/download_question_db";
    /**
     * The reply expected when neither the question database nor the robot has an answer, as for
     * the weekday question.
     */
    private static final String HARD = "这个问题好难哦，康康已经去往学习的路上了";
    private ActivityController<ChatActivity> mController;
    private ChatActivity mChat;

    /** The operator's question database: main table (keyword, answer or sub-table, "0" = direct) and sub-tables. */
    private static void putQuestionDb(String... extraSql) throws Exception {
        // The empty temp file is deleted right away, so only its unused name is kept and
        // openOrCreateDatabase creates the database there.
        File f = File.createTempFile("question", ".db");
        f.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(f, null);
        // Main-table rows of type "0" answer directly; rows of type "1" name a sub-table of the
        // same name whose questions become numbered choices. The first drug row's answer text is
        // never shown: the drug test expects that day's records instead.
        List<String> sql = new ArrayList<>(Arrays.asList(
                "create table mainquestion(_id integer primary key autoincrement, word text, answer text, type text)",
                "insert into mainquestion(word, answer, type) values ('你好', '你好，我是康康', '0')",
                "insert into mainquestion(word, answer, type) values ('高血压', '高血压', '1')",
                "insert into mainquestion(word, answer, type) values ('吃药', '吃药', '1')",
                "create table 高血压(_id integer primary key autoincrement, question text, answer text, time text)",
                "create table 吃药(_id integer primary key autoincrement, question text, answer text, time text)",
                "insert into 吃药(question, answer, time) values ('我今天吃了什么药', 'drug', '今天')",
                "insert into 吃药(question, answer, time) values ('吃药要注意什么', '按时按量吃药', '全部')"));
        // Seven rows make two choice pages, five then two, which is what the paging test walks
        // through.
        for (int i = 1; i <= 7; i++) {
            sql.add("insert into 高血压(question, answer, time) values ('高血压问题" + i + "', '高血压答案" + i + "', null)");
        }
        // Extra statements run after the base ones; the weekly test uses this to serve a database
        // with one more direct answer.
        sql.addAll(Arrays.asList(extraSql));
        for (String s : sql) db.execSQL(s);
        db.setVersion(1);
        db.close();
        // The bytes are read only after close, so the served file holds every written row.
        Store.putFile(DB, "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    /** As message 501: ChatInfoBiz.chatDBAndChatInfo, then ChatActivity.startActivity; waits for the question db. */
    private void openChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Downloads counted before opening, so the wait below ends only on a new one.
        int downloads = Store.received(DB).size();
        // True when the stored download time is more than 604800000 ms (7 × 86400000, seven days)
        // old. The default 0 makes a first open due; the eight-days-back value set in the weekly
        // test gives 691200000 > 604800000, so it is due again.
        boolean refresh = System.currentTimeMillis() - (long) SPUtils.getInstance().get(Contents.CHATTINGDB, 0L) > 604800000L;
        ChatInfoBiz.chatDBAndChatInfo(app);
        ChatActivity.startActivity(app);
        // A start from the application context is only recorded by Robolectric; the activity is
        // built here from that recorded Intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        mController = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        mChat = mController.get();
        // The wait only happens when a download is due, and it ends once a new request has reached
        // DB and ChatBiz.mIsLoadingDB is true.
        if (refresh) until(() -> Store.received(DB).size() > downloads && ChatBiz.mIsLoadingDB);
    }

    @After
    public void closeChat() {
        // Setting mController to null makes a second call a no-op, because the reply-drop test
        // closes the chat itself before @After runs.
        if (mController != null) mController.pause().stop().destroy();
        mController = null;
    }

    /**
     * Messages are read from the adapter, not the views, so rows scrolled out of sight count too;
     * index 0 is the greeting.
     */
    private List<String> bubbles() {
        ListView list = mChat.findViewById(R.id.lv_chat_listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((ChatMessage) list.getAdapter().getItem(i)).getMsg());
        return out;
    }

    /** Types text, taps 发送, waits for Kangkang's reply and returns it. */
    private String ask(String text) throws Exception {
        int n = bubbles().size();
        ((EditText) mChat.findViewById(R.id.et_input)).setText(text);
        mChat.findViewById(R.id.btn_send).performClick();
        // Waits for two new rows, the typed question and then the reply. This assumes nothing else
        // is added in between, since the reply is taken from n + 1.
        until(() -> bubbles().size() >= n + 2);
        assertEquals(text, bubbles().get(n));
        return bubbles().get(n + 1);
    }

    private static void noUpload() {
        // A fresh CHATTINGHISTORY time keeps the daily history upload from being due; only the
        // upload test leaves it unset.
        SPUtils.getInstance().put(Contents.CHATTINGHISTORY, System.currentTimeMillis());
    }

    @Test
    public void asksTheQuestionDbWithFiveChoicePagesAndPicksByNumber() throws Exception {
        noUpload();
        putQuestionDb();
        openChat();
        assertEquals("亲，我是康康，我能为您做什么。", bubbles().get(0));
        assertEquals("你好，我是康康", ask("你好"));

        String page1 = ask("高血压怎么办");
        // The first page holds the first five of the seven 高血压 rows, followed by the prompt for
        // "不是".
        assertTrue(page1, page1.startsWith("您是要问康康如下的问题吗？\n1、高血压问题1\n2、高血压问题2\n3、高血压问题3\n4、高血压问题4\n5、高血压问题5\n"));
        assertTrue(page1, page1.contains("请告诉康康“不是”"));
        // A number spelled as a word picks the third choice, and the reply joins that question and
        // its answer.
        assertEquals("高血压问题3：\n高血压答案3", ask("three"));
        String page2 = ask("不是");
        assertTrue(page2, page2.startsWith("您是要问康康如下的问题吗？\n1、高血压问题6\n2、高血压问题7\n\n康康当前只能给您提供这么多了"));
        assertEquals("高血压问题7：\n高血压答案7", ask("第二个"));
        // The second page has only two choices, so 3 is out of range even though the first page
        // had a third.
        assertEquals("亲，您的序号不在当前问题中", ask("3"));
        // 12 is past any choice of either page and gets the longer out-of-range reply.
        assertEquals("亲，您的序号不在当前问题中，下次康康将要给您提供新的内容", ask("12"));
        // a question again leaves the choices
        assertEquals("你好，我是康康", ask("你好啊"));
    }

    @Test
    public void drugQuestionsAreAnsweredFromTodaysRecords() throws Exception {
        noUpload();
        putQuestionDb();
        // The records' date field and the request's date parameter both use today in this form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<Object> drugs = Arrays.asList(map("name", "阿司匹林", "onenum", 1, "unit", "片", "remark", "饭后"));
        Map<String, Object> taken = map("alarmtime", "2024-03-05T00:30:00Z", "drugs", drugs);
        // Of these three records only the first is uid 7 with status true; the untaken one and uid
        // 8's are there to prove they are left out, so the reply lists exactly one time.
        Store.add("drugalarmrecord", "uid", "7", "date", today, "status", true, "drugalarm", taken);
        Store.add("drugalarmrecord", "uid", "7", "date", today, "status", false,
                "drugalarm", map("alarmtime", "2024-03-05T12:00:00Z", "drugs", Collections.emptyList()));
        Store.add("drugalarmrecord", "uid", "8", "date", today, "status", true, "drugalarm", taken);
        openChat();

        assertTrue(ask("吃药").contains("1、我今天吃了什么药\n2、吃药要注意什么\n"));
        assertEquals("按时按量吃药", ask("2"));
        // The same choice with no UID stored gets the login prompt, not the records.
        assertEquals("您还没有登录呢，请先进行登录吧", ask("1"));
        SPUtils.getInstance().put(Contents.UID, "7");
        // The same instant as the first record's alarmtime, formatted in the local zone, so the
        // expected text holds whatever zone the test runs in.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1709598600000L));
        assertEquals("您今天吃过的药如下：\n" + time + "\n阿司匹林 1片饭后\n", ask("1"));
        Req r = Store.received("/Tmall/getrecordByDate2").get(0);
        assertEquals(today + " 00:00:00", r.p("date"));
        assertEquals("7", r.p("uid"));
    }

    @Test
    public void otherQuestionsGoToTheRobotWithBadWordsFilteredAndWordsReplaced() throws Exception {
        noUpload();
        putQuestionDb();
        Store.add("robot", "question", "讲个笑话", "answer", "菲菲给你讲个笑话：傻瓜才不笑");
        openChat();
        // The robot's stored answer comes back with its own name replaced by the chat's and the
        // filtered word replaced by "...".
        assertEquals("康康给你讲个笑话：...才不笑", ask("讲个笑话"));
        assertEquals(HARD, ask("今天星期几"));
        assertEquals("请说文明用语", ask("你个傻逼"));
        // Two of the three questions reached the robot: the joke and the weekday question. The
        // insulting one got the polite-language reply without a robot request.
        assertEquals(2, Store.received("/api.php").size());
    }

    @Test
    public void aReplyAfterTheChatIsLeftIsDropped() throws Exception {
        noUpload();
        putQuestionDb();
        openChat();
        // The completed-task count is taken before sending, so the wait below ends only once the
        // reply's background task has finished after the chat is closed.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        ((EditText) mChat.findViewById(R.id.et_input)).setText("今天星期几");
        mChat.findViewById(R.id.btn_send).performClick();
        // the robot is asked and has no answer, so the reply comes after 4 s; the user leaves
        // before it: leaving finishes the chat and releases its speech
        until(() -> !Store.received("/api.php").isEmpty());
        closeChat();
        until(() -> pool.getCompletedTaskCount() > done);
        // Runs anything that task posted back; the list must still hold only the greeting and the
        // question.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("亲，我是康康，我能为您做什么。", "今天星期几"), bubbles());
    }

    @Test
    public void voiceInputFillsTheInputBoxAndStopsAfterSixtySeconds() throws Exception {
        noUpload();
        putQuestionDb();
        openChat();
        Button voice = mChat.findViewById(R.id.btn_chat_send);
        EditText input = mChat.findViewById(R.id.et_input);

        voice.performClick();
        assertEquals("最长录音60秒~", ShadowToast.getTextOfLatestToast());
        assertEquals("停  止  录  音", voice.getText().toString());
        ShadowActivity.IntentForResult started = shadowOf(mChat).getNextStartedActivityForResult();
        // The recognition dialog is started for a result with request code 2; the same Intent is
        // used to build the dialog here.
        assertEquals(2, started.requestCode);
        Activity dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle heard = new Bundle();
        // Two candidate texts; the input box must get the first one.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("我想吃药", "我想吃要")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Hands the dialog's result to ChatActivity as onActivityResult would, which fills the
        // input and resets the button label.
        shadowOf(mChat).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        assertEquals("我想吃药", input.getText().toString());
        assertEquals("  点  一  下  说  话  ", voice.getText().toString());

        // the second recording: from 55 s on a toast counts down each second, at 60 s the recognizer is stopped
        final int[] stops = {0};
        // The recognizer is swapped through reflection for a subclass that counts stop() calls,
        // built on the activity's own chain listener so results still reach the dialog.
        SpeechToText speech = (SpeechToText) field(ChatActivity.class, "mSpeechToText").get(mChat);
        ChainRecogListener chain = (ChainRecogListener) field(SpeechToText.class, "chainRecogListener").get(speech);
        field(SpeechToText.class, "myRecognizer").set(speech, new MyRecognizer(mChat, chain) {
            @Override
            public void stop() {
                stops[0]++;
                super.stop();
            }
        });
        voice.performClick();
        started = shadowOf(mChat).getNextStartedActivityForResult();
        dialog = Robolectric.buildActivity(BaiduASRDigitalDialog.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown runnable is run by hand instead of waiting out 60 s on the looper. Each
        // run shows the seconds left, 5 down to 0, and stop() is called once, on the run that
        // shows 0.
        Runnable tick = (Runnable) field(ChatActivity.class, "tipTime").get(mChat);
        for (int s = 5; s >= 0; s--) {
            assertEquals(0, stops[0]);
            tick.run();
            assertEquals(s + "  秒", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1, stops[0]);
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("明天吃什么药")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own result code is passed this time, whatever it set after the stop.
        shadowOf(mChat).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals("明天吃什么药", input.getText().toString());
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void pauseAndPlayHoldAndResumeTheSpokenReply() throws Exception {
        noUpload();
        putQuestionDb();
        openChat();
        // Idles the main looper long enough for the greeting's speech to advance, which shows as a
        // rising PROGRESS value.
        shadowOf(Looper.getMainLooper()).idleFor(1600 + 1000, TimeUnit.MILLISECONDS);
        int spoken = (int) SPUtils.getInstance().get(Contents.PROGRESS, 0);
        assertTrue("greeting is being read: " + spoken, spoken > 0);
        mChat.findViewById(R.id.btn_pause).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // While paused, two more seconds of idling leave PROGRESS unchanged; after play, one
        // second raises it again.
        assertEquals(spoken, (int) SPUtils.getInstance().get(Contents.PROGRESS, 0));
        mChat.findViewById(R.id.btn_play).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue((int) SPUtils.getInstance().get(Contents.PROGRESS, 0) > spoken);
    }

    private static void pullDown(View v) {
        // Positions are in dp times density, so the same 300 dp drag is made on any screen
        // density.
        float dp = v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10 * dp, 0));
        // Ten moves, each 30 dp lower and 16 ms later, from 10 dp down to 310 dp, where the finger
        // lifts.
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, (10 + 30 * i) * dp, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 100, 310 * dp, 0));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    @Test
    public void pullingDownShowsTheStoredHistory() throws Exception {
        noUpload();
        putQuestionDb();
        openChat();
        ask("你好");
        SwipeRefreshLayout refresh = mChat.findViewById(R.id.refreshLayout);
        // the user pulls down twice: the first pull scrolls the chat to its top, the second pulls the spinner
        pullDown(refresh);
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
        // the spinner's settle animation ends (on a device the draw pass calls onAnimationEnd; Robolectric does not)
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The call goes to whichever of the first two children is not the ListView, that is, the
        // spinner's view.
        end.invoke(refresh.getChildAt(0) instanceof ListView ? refresh.getChildAt(1) : refresh.getChildAt(0));
        until(() -> !refresh.isRefreshing());
        // After the refresh the list holds only the stored exchange; the greeting shown at open is
        // not part of it.
        assertEquals(Arrays.asList("你好", "你好，我是康康"), bubbles());
    }

    @Test
    public void historyIsUploadedDailyAndTheQuestionDbRefreshedWeekly() throws Exception {
        // Threads that already exist now are skipped below, so only threads started by this test's
        // opens are interrupted.
        java.util.Set<Thread> earlier = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        putQuestionDb();
        openChat();
        // With no download time stored, the first open fetches the database once.
        assertEquals(1, Store.received(DB).size());
        assertEquals(HARD, ask("新问题"));
        // 200 s after the open the history goes up: end the wait of the upload thread this open started
        // (not of one an earlier test's open left waiting, which would upload this history a second time)
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (earlier.contains(t)) continue;
            for (StackTraceElement e : t.getStackTrace()) {
                // Any new thread with a ChatInfoBiz frame on its stack is interrupted, which cuts
                // its wait short instead of waiting out the 200 s.
                if (e.getClassName().startsWith(ChatInfoBiz.class.getName())) t.interrupt();
            }
        }
        // Two uploaded rows, the typed question then the reply, sent together with total "2".
        until(() -> Store.find("chatinfo").size() == 2);
        assertEquals("2", Store.received("/Tmall/uploadChatInfo").get(0).p("total"));
        assertEquals("用户", Store.find("chatinfo").get(0).get("name"));
        assertEquals("新问题", Store.find("chatinfo").get(0).get("msg"));
        assertEquals(HARD, Store.find("chatinfo").get(1).get("msg"));
        // After the upload the local chatting table is emptied; the wait checks that it has no
        // rows left.
        until(() -> {
            try (Cursor c = ChatBiz.mQuestionDao.getmHistoryDatabase().rawQuery("select * from chatting", null)) {
                return c.getCount() == 0;
            }
        });
        closeChat();

        // the next open within a day and a week: neither again
        openChat();
        closeChat();
        assertEquals(1, Store.received(DB).size());
        // Gives any upload this open might have started time to reach the server before the count
        // is checked.
        Thread.sleep(200);
        assertEquals(1, Store.received("/Tmall/uploadChatInfo").size());

        // a week later the new question db is fetched and used
        putQuestionDb("insert into mainquestion(word, answer, type) values ('新问题', '新答案', '0')");
        // Eight days back is past the seven-day limit, so the next open downloads the database
        // again.
        SPUtils.getInstance().put(Contents.CHATTINGDB, System.currentTimeMillis() - 8 * 86400000L);
        openChat();
        assertEquals(2, Store.received(DB).size());
        // The new direct-answer row is used, so the question that got HARD before now gets its
        // answer.
        assertEquals("新答案", ask("新问题"));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Keys and values alternate. Insertion order is kept, and an odd count of arguments throws
        // on the last key.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
