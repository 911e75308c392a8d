/*
 * Tests the mood diary end to end. DayDiaryActivity saves the chosen mood and the text for the
 * signed-in uid, and the result is read back from the "diary" records in Store. A uid of "0" is
 * refused with a toast and writes nothing. The list test fetches through EverydayBiz.diaryData,
 * collects the results in its callback and binds them to DayDiaryAdapter to check ordering,
 * filtering by uid and row formatting.
 */
package liulan.com.zdl.tml.everyday;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.DayDiaryActivity;
import liulan.com.zdl.tml.adapter.DayDiaryAdapter;
import liulan.com.zdl.tml.bean.Diary;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mood diary: writing one, and the diary list (newest first) over what the server keeps. */
public class DiaryTest extends AppTestBase {

    /** The chosen mood and the text reach the server with today's date; the page closes. */
    @Test
    public void saveDiary() throws Exception {
        // The saved record is later found by this uid.
        SPUtils.getInstance().put(Contents.UID, "7");
        final DayDiaryActivity diary = Robolectric.buildActivity(DayDiaryActivity.class).setup().get();
        // Picking the sad face swaps its background to sademo. The stored emoji value for this
        // face is 3.
        diary.findViewById(R.id.iv_sad).performClick();
        assertEquals(R.mipmap.sademo, shadowOf(diary.findViewById(R.id.iv_sad).getBackground()).getCreatedFromResId());
        ((EditText) diary.findViewById(R.id.et_input)).setText("今天下雨了");
        diary.findViewById(R.id.tv_save).performClick();
        // Saving finishes asynchronously; waiting for the page to close ensures the record exists
        // before it is read.
        until(diary::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = Store.one("diary", "uid", "7");
        assertEquals("今天下雨了", saved.get("content"));
        assertEquals(3, saved.get("emoji"));
        // The expected date is formatted here with the same yyyy-MM-dd pattern, so the check
        // matches the day the test runs.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), saved.get("dateStr"));
    }

    /** Without a signed-in user nothing is sent. */
    @Test
    public void signedOutCannotSave() {
        // A uid of "0" counts as signed out.
        SPUtils.getInstance().put(Contents.UID, "0");
        DayDiaryActivity diary = Robolectric.buildActivity(DayDiaryActivity.class).setup().get();
        ((EditText) diary.findViewById(R.id.et_input)).setText("心情");
        diary.findViewById(R.id.tv_save).performClick();
        assertEquals("请您登录后保存日记", ShadowToast.getTextOfLatestToast());
        // An empty "diary" table shows that no save reached the server.
        assertTrue(Store.find("diary").isEmpty());
    }

    /** The diaries fetched for the user list newest first, with the mood, day, month and word count. */
    @Test
    public void diaryListNewestFirst() throws Exception {
        // Two diaries belong to uid 7 and one to uid 8. Only the two of uid 7 may be returned,
        // hence a count of 2.
        Store.add("diary", "uid", "7", "content", "晴", "dateStr", "2024-05-01", "weekday", "星期三", "emoji", 0);
        Store.add("diary", "uid", "7", "content", "有点难过", "dateStr", "2024-05-02", "weekday", "星期四", "emoji", 4);
        Store.add("diary", "uid", "8", "content", "别人的", "dateStr", "2024-05-03", "weekday", "星期五", "emoji", 1);
        final List<Diary> list = new ArrayList<>();
        // The result arrives on the callback. onError does nothing, so the list fills only when
        // the request succeeds.
        new EverydayBiz().diaryData("7", new CommonCallback1<List<Diary>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(List<Diary> response) {
                list.addAll(response);
            }
        });
        // Binding waits until the callback has delivered the diaries.
        until(() -> !list.isEmpty());
        ListView listView = new ListView(RuntimeEnvironment.getApplication());
        DayDiaryAdapter adapter = new DayDiaryAdapter(RuntimeEnvironment.getApplication(), list);
        assertEquals(2, adapter.getCount());
        // Position 0 must hold the later diary of uid 7, which proves newest-first ordering. Its
        // day "02" and month "05" come from dateStr, "4字" counts the four characters of "有点难过",
        // and emoji 4 shows cryemo on iv_cry.
        android.view.View row = adapter.getView(0, null, listView);
        assertEquals("有点难过", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("02", ((TextView) row.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("05", ((TextView) row.findViewById(R.id.tv_month)).getText().toString());
        assertEquals("4字", ((TextView) row.findViewById(R.id.tv_wordSum)).getText().toString());
        assertEquals(R.mipmap.cryemo, shadowOf(row.findViewById(R.id.iv_cry).getBackground()).getCreatedFromResId());
    }
}
