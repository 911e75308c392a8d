/*
 * Drives ConstitutionActivity, a chat-like list in which each question is a row of radio options
 * and each answer advances a 1-to-67 counter in the title. open serves the user's avatar file and
 * starts the screen through its startActivity helper. It then waits for the nine constitution tips
 * to load, after which lastRow, question and tap act on the newest row. One test answers every
 * question by tap and checks the result rows and the summary page. One answers by speech
 * recognition, and one declines at the intro.
 */
package liulan.com.zdl.tml.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.BaiduASRDigitalDialog;
import liulan.com.zdl.tml.activity.ConstitutionActivity;
import liulan.com.zdl.tml.activity.ConstitutionSummaryActivity;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The 67-question constitution self-test (体质自测) over assets/constitution.db: taps, spoken answers, result, summary. */
public class ConstitutionTest extends AppTestBase {
    /** She feels these always (气郁质), and these sometimes (a 湿热质 tendency); everything else never. */
    private static final List<String> ALWAYS = Arrays.asList("闷闷不乐", "紧张", "多愁善感", "害怕", "胁肋", "叹气", "异物感");
    /**
     * Words are matched as substrings of each question's text by any, so one word can select more
     * than one question.
     */
    private static final List<String> SOMETIMES = Arrays.asList("油腻感", "痤疮", "口苦", "带下");

    /**
     * Set by open; the helpers read this screen's list, so open must run first.
     */
    private ConstitutionActivity mScreen;

    private ConstitutionActivity open() throws Exception {
        // a signed-in user's avatar shows beside the answers
        SPUtils.getInstance().put(Contents.AVATAR, "avatar/7.png");
        // Serves an 8x8 PNG at the avatar path so the avatar image shown beside the answers can
        // load.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Store.putFile("/Tmall/avatar/7.png", "image/png", png.toByteArray());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ConstitutionActivity.startActivity(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        mScreen = Robolectric.buildActivity(ConstitutionActivity.class, started).setup().get();
        // mConstitutionTips is a static list; nine entries mean the tips for the nine constitution
        // types have loaded.
        until(() -> ConstitutionActivity.mConstitutionTips.size() == 9);
        return mScreen;
    }

    private View lastRow() {
        ListView list = mScreen.findViewById(R.id.listView);
        // The newest question is taken to be the last adapter row, and a fresh view is built for
        // it on each call.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private static String question(View row) {
        return ((TextView) row.findViewById(R.id.question)).getText().toString();
    }

    private String question() {
        return question(lastRow());
    }

    /** Taps the option of the newest question (row) whose label contains label. */
    private void tap(View row, String label) {
        RadioGroup group = row.findViewById(R.id.rg_answers);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            if (b.getText().toString().contains(label)) {
                b.performClick();
                // Idles the main looper so the next question row is appended before the caller
                // reads lastRow again.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no option " + label);
    }

    private void tap(String label) {
        tap(lastRow(), label);
    }

    private String title() {
        return ((TextView) mScreen.findViewById(R.id.tv_title)).getText().toString();
    }

    private static boolean any(String q, List<String> words) {
        for (String w : words) if (q.contains(w)) return true;
        return false;
    }

    @Test
    public void tappedAnswersGiveConstitutionAndSummary() throws Exception {
        open();
        // Row 0 is the intro; choosing 开始测评 appends the gender question.
        tap("开始测评");
        assertEquals("您的性别是？", question());
        tap("女");
        List<String> asked = new ArrayList<>();
        // Loops while the title shows a question counter and the send button has not switched to
        // the finished text, answering each new row by its keywords.
        while (title().startsWith("当前题目") && !"您本次已经测试结束".equals(((TextView) mScreen.findViewById(R.id.btn_send)).getText().toString())) {
            View row = lastRow();
            String q = question(row);
            asked.add(q);
            // Questions matching neither list are answered with 没有.
            tap(row, any(q, ALWAYS) ? "总是" : any(q, SOMETIMES) ? "有时" : "没有");
        }
        assertEquals("当前题目：67/67", title());
        // The gender question is answered before the loop, so 67 questions leave 66 in asked.
        assertEquals(66, asked.size());
        assertTrue(asked.contains("您带下色黄（白带颜色发黄）吗？"));
        // With the female answer the question on vaginal discharge is asked and the scrotum
        // question is not, so the question set depends on gender.
        assertFalse(asked.contains("您的阴囊部位潮湿吗？"));

        ListView list = mScreen.findViewById(R.id.listView);
        // 70 rows are the intro at 0, the 67 questions at 1 to 67, the constitution type at 68 and
        // the advice at 69.
        assertEquals(70, list.getAdapter().getCount());
        View type = list.getAdapter().getView(68, null, list);
        assertEquals("您的体质是：气郁质\n您的倾向体质：湿热质", ((TextView) type.findViewById(R.id.suggest)).getText().toString());
        View advice = list.getAdapter().getView(69, null, list);
        assertTrue(((TextView) advice.findViewById(R.id.suggest)).getText().toString().startsWith("体质解读：\n气机郁滞"));
        TextView health = advice.findViewById(R.id.healthSuggest);
        assertEquals(View.VISIBLE, health.getVisibility());
        // The advice row's health suggestion is visible and includes advice matching the 湿热
        // tendency.
        assertTrue(health.getText().toString().contains("清热利湿"));

        mScreen.findViewById(R.id.tv_Tip).performClick();
        Intent summary = shadowOf(mScreen).getNextStartedActivity();
        ConstitutionSummaryActivity page = Robolectric.buildActivity(ConstitutionSummaryActivity.class, summary).setup().get();
        ListView types = page.findViewById(R.id.listView);
        // The summary lists all nine types, with 特禀质 last at index 8.
        assertEquals(9, types.getAdapter().getCount());
        assertEquals("特禀质", ((TextView) types.getAdapter().getView(8, null, types).findViewById(android.R.id.text1)).getText().toString());
    }

    /** Spoken answers: through the recognition dialog (counted once), then by continuous recognition after a miss, in Chinese or English. */
    @Test
    public void spokenAnswers() throws Exception {
        open();
        // Pressing send before any answer opens the recognition dialog for a result.
        mScreen.findViewById(R.id.btn_send).performClick();
        Intent dialog = shadowOf(mScreen).getNextStartedActivityForResult().intent;
        assertEquals(BaiduASRDigitalDialog.class.getName(), dialog.getComponent().getClassName());
        BaiduASRDigitalDialog asr = Robolectric.buildActivity(BaiduASRDigitalDialog.class, dialog).setup().get();
        // The dialog's recogniser is the latest one created; its shadow feeds recognition results
        // in.
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // Saying "一" picks option 1, which on the intro row starts the test, so the title moves to
        // 1/67.
        shadowOf(recognizer).triggerOnResults(results("一"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asr.isFinishing());
        // Hands the dialog's result code and intent back to the chat screen, because Robolectric
        // does not deliver the activity result by itself.
        shadowOf(mScreen).receiveResult(dialog, shadowOf(asr).getResultCode(), shadowOf(asr).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前题目：1/67", title());
        assertEquals("您的性别是？", question());

        // the recogniser heard nothing; it listens again and hears "二" (女)
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        // After the no-match error the screen listens again on the same recogniser, which then
        // hears "二", option 2, the female answer.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(recognizer).triggerOnResults(results("二"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前题目：2/67", title());
        // and keeps listening for the next answer
        assertEquals("请您说答案序号，等待中：30 秒", ((TextView) mScreen.findViewById(R.id.btn_send)).getText().toString());
        // Row 1 is the gender question, and its option 2 is checked.
        RadioGroup gender = ((ListView) mScreen.findViewById(R.id.listView)).getAdapter().getView(1, null, (ListView) mScreen.findViewById(R.id.listView)).findViewById(R.id.rg_answers);
        assertEquals(R.id.rb_option2, gender.getCheckedRadioButtonId());

        // an answer in English: "three" picks option 3
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results("three"));
        // The English word "three" is taken as option 3 for the question at row 2, moving the
        // title to 3/67.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前题目：3/67", title());
        ListView list = mScreen.findViewById(R.id.listView);
        assertEquals(R.id.rb_option3, ((RadioGroup) list.getAdapter().getView(2, null, list).findViewById(R.id.rg_answers)).getCheckedRadioButtonId());
    }

    /** Option 2 on the intro asks to confirm, and confirming closes the test. */
    @Test
    public void declineClosesTest() throws Exception {
        open();
        tap("暂不测评");
        // Choosing 暂不测评 on the intro shows this confirmation dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定不进行体质测评吗？", shadowOf(confirm).getTitle().toString());
        // Confirming with the positive button finishes the activity.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mScreen.isFinishing());
    }

    /**
     * Wraps one recognised phrase the way SpeechRecognizer delivers results: a string list under
     * RESULTS_RECOGNITION.
     */
    private static Bundle results(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return b;
    }
}
