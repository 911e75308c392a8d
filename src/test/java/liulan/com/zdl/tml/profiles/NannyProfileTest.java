/*
 * Walks the nanny's resume and self-edit screens for uid 8 through their pickers, photo uploads
 * and work-experience rows, checking both what each screen shows and what lands in the nannyInfo
 * and workExperience records. Every picker is started for a result with started(), turned with
 * wheel(), confirmed and handed back with back(), so the calls must nest: a sub-screen's own
 * pickers are returned to it before it is returned itself. After uploads and row saves the caller
 * reloads after a delay, which later(1100) runs before shown text is read. Saving the whole screen
 * last is what writes the picked values to nannyInfo.
 */
package liulan.com.zdl.tml.profiles;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ConstellationSelectActivity;
import liulan.com.zdl.tml.activity.CreateNanny2Activity;
import liulan.com.zdl.tml.activity.EducationActivity;
import liulan.com.zdl.tml.activity.ExperienceActivity;
import liulan.com.zdl.tml.activity.HealthCard2Activity;
import liulan.com.zdl.tml.activity.IDCard2Activity;
import liulan.com.zdl.tml.activity.IsWorking2Activity;
import liulan.com.zdl.tml.activity.IsWorkingActivity;
import liulan.com.zdl.tml.activity.MarriageActivity;
import liulan.com.zdl.tml.activity.MyResumeActivity;
import liulan.com.zdl.tml.activity.NannySelfEditActivity;
import liulan.com.zdl.tml.activity.NannyTagsActivity;
import liulan.com.zdl.tml.activity.WorkExperience2Activity;
import liulan.com.zdl.tml.activity.YearMonthActivity;
import liulan.com.zdl.tml.activity.ZodiacSelectActivity;
import liulan.com.zdl.tml.stub.Store;

import static liulan.com.zdl.tml.profiles.EmployerProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The nanny's resume with its sub-form and pickers and her profile editing. */
public class NannyProfileTest extends ProfileTestBase {

    @Test
    public void resumeEditedThroughSubScreensAndSaved() throws Exception {
        signIn("8");
        // The record must exist before the screen is built, since the test waits for its name to
        // show.
        Store.add("nannyInfo", "uid", 8, "name", "王芳", "idnumber", ID_WOMAN, "phone", "13900139000", "nation", "汉族", "age", 39);
        final MyResumeActivity resume = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
        until(() -> "王芳".equals(text(resume, R.id.tv_name)));

        // The head block opens a base-info sub-form; its two pickers return to it, and only its
        // save sends experience and education back to the resume.
        resume.findViewById(R.id.headInfo_Layout).performClick();
        CreateNanny2Activity base = started(resume, CreateNanny2Activity.class);
        base.findViewById(R.id.tv_experience).performClick();
        ExperienceActivity exp = started(base, ExperienceActivity.class);
        wheel(exp, R.id.wheelView1, "3-5年工作经验");
        exp.findViewById(R.id.iv_sure).performClick();
        back(base, exp);
        base.findViewById(R.id.tv_education).performClick();
        EducationActivity edu = started(base, EducationActivity.class);
        wheel(edu, R.id.wheelView1, "高中");
        edu.findViewById(R.id.iv_sure).performClick();
        back(base, edu);
        base.findViewById(R.id.tv_save).performClick();
        back(resume, base);
        // These values show on the resume as soon as the sub-form's result arrives, before
        // anything is stored.
        assertEquals("3-5年工作经验", text(resume, R.id.tv_experience));
        assertEquals("高中", text(resume, R.id.tv_education));

        resume.findViewById(R.id.marry_layout).performClick();
        MarriageActivity marry = started(resume, MarriageActivity.class);
        wheel(marry, R.id.wheelView1, "已婚");
        marry.findViewById(R.id.iv_sure).performClick();
        back(resume, marry);
        resume.findViewById(R.id.working_layout).performClick();
        IsWorkingActivity working = started(resume, IsWorkingActivity.class);
        // No wheel is turned here; the screen shows 在岗 while the stored field becomes 是, as the
        // final asserts check.
        working.findViewById(R.id.iv_sure).performClick();
        back(resume, working);
        assertEquals("在岗", text(resume, R.id.tv_working));

        resume.findViewById(R.id.healthCard_Layout).performClick();
        HealthCard2Activity health = started(resume, HealthCard2Activity.class);
        health.findViewById(R.id.healthCardFront).performClick();
        // Only the front is picked; finishing uploads it, and the test waits for the stored
        // healthFrontUrl and for the screen to finish before handing its result back.
        pickPhoto(health, "health.png");
        health.findViewById(R.id.tv_finish).performClick();
        until(() -> Store.one("nannyInfo", "uid", 8).get("healthFrontUrl") != null);
        until(health::isFinishing);
        back(resume, health);
        later(1100);
        until(() -> "已上传".equals(text(resume, R.id.tv_healthCardUpload)));

        resume.findViewById(R.id.workInfo_layout).performClick();
        resume.findViewById(R.id.experienceFrame_layout).performClick();
        // The work form's two date pickers are separate YearMonthActivity screens, each returned
        // before the next is opened, since back() pops the latest pending intent.
        WorkExperience2Activity work = started(resume, WorkExperience2Activity.class);
        ((EditText) work.findViewById(R.id.et_name)).setText("住家保姆");
        work.findViewById(R.id.tv_startTime).performClick();
        YearMonthActivity start = started(work, YearMonthActivity.class);
        // 2015 and 03 are set on the two wheels; the list row later shows them joined by a dot.
        wheel(start, R.id.wheelView1, "2015");
        wheel(start, R.id.wheelView2, "03");
        start.findViewById(R.id.iv_sure).performClick();
        back(work, start);
        work.findViewById(R.id.tv_endTime).performClick();
        YearMonthActivity end = started(work, YearMonthActivity.class);
        // Confirming the end picker untouched gives 至今, so the row reads 2015.03-至今.
        end.findViewById(R.id.iv_sure).performClick();
        back(work, end);
        assertEquals("至今", text(work, R.id.tv_endTime));
        ((EditText) work.findViewById(R.id.et_content)).setText("照顾两位老人");
        work.findViewById(R.id.tv_save).performClick();
        until(work::isFinishing);
        back(resume, work);
        later(1100);
        final ListView works = resume.findViewById(R.id.workListView);
        // The adapter can be absent until the delayed reload, hence the null check before counting
        // the one saved row.
        until(() -> works.getAdapter() != null && works.getAdapter().getCount() == 1);
        assertEquals("2015.03-至今", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.tv_dateTime)).getText().toString());

        resume.findViewById(R.id.tv_save).performClick();
        // The final save writes the picked values together; marry is awaited as the sign the write
        // happened, then the other fields are read from the same record.
        until(() -> "已婚".equals(Store.one("nannyInfo", "uid", 8).get("marry")));
        Map<String, Object> rec = Store.one("nannyInfo", "uid", 8);
        assertEquals("3-5年工作经验", rec.get("experience"));
        assertEquals("是", rec.get("working"));
        assertEquals("高中", rec.get("education"));
        // The work row went to the workExperience table when its own form was saved, with the
        // entered name stored under job.
        assertEquals("住家保姆", Store.one("workExperience", "uid", 8).get("job"));
    }

    /**
     * Starts from a record with one work row and checks pickers, tags, ID photos and row deletion
     * on the self-edit screen.
     */
    @Test
    public void profileEditedWithPickersTagsPhotosAndRowDelete() throws Exception {
        signIn("8");
        Store.add("nannyInfo", "uid", 8, "name", "王芳", "phone", "13900139000", "wxstr", "wx_wangfang");
        Store.add("workExperience", "uid", 8, "job", "月嫂", "startTime", "2016-01", "endTime", "2018-12", "content", "护理新生儿");
        final NannySelfEditActivity edit = Robolectric.buildActivity(NannySelfEditActivity.class).setup().get();
        until(() -> "wx_wangfang".equals(text(edit, R.id.et_wx)));

        // the zodiac is picked before the ID card's upload reloads the resume, and is saved all the same
        edit.findViewById(R.id.tv_zodiac).performClick();
        ZodiacSelectActivity zodiac = started(edit, ZodiacSelectActivity.class);
        wheel(zodiac, R.id.wheelView1, "马");
        zodiac.findViewById(R.id.iv_sure).performClick();
        back(edit, zodiac);
        edit.findViewById(R.id.tv_IDCard).performClick();
        IDCard2Activity id = started(edit, IDCard2Activity.class);
        id.findViewById(R.id.IDCardFront).performClick();
        pickPhoto(id, "front.png");
        id.findViewById(R.id.IDCardBack).performClick();
        pickPhoto(id, "back.png");
        id.findViewById(R.id.tv_finish).performClick();
        until(() -> Store.one("nannyInfo", "uid", 8).get("idbackUrl") != null);
        until(id::isFinishing);
        back(edit, id);
        later(1100);
        // After the ID upload the screen reloads; once 1100 ms have run, its ID label reads 已上传.
        until(() -> "已上传".equals(text(edit, R.id.tv_IDCard)));

        edit.findViewById(R.id.tv_constellation).performClick();
        ConstellationSelectActivity star = started(edit, ConstellationSelectActivity.class);
        wheel(star, R.id.wheelView1, "双鱼座");
        star.findViewById(R.id.iv_sure).performClick();
        back(edit, star);
        edit.findViewById(R.id.tv_isWorking).performClick();
        IsWorking2Activity working = started(edit, IsWorking2Activity.class);
        // The wheel is turned to 否, which is stored unchanged.
        wheel(working, R.id.wheelView1, "否");
        working.findViewById(R.id.iv_sure).performClick();
        back(edit, working);
        assertEquals("双鱼座", text(edit, R.id.tv_constellation));

        edit.findViewById(R.id.tag_add_layout).performClick();
        NannyTagsActivity tags = started(edit, NannyTagsActivity.class);
        android.view.ViewGroup tagLayout = tags.findViewById(R.id.tag_layout);
        // Tag children 0 and 2 are tapped; after saving, the edit screen shows one child per
        // picked tag, two in all, and the stored tag list starts with 爱干净 and a comma.
        tagLayout.getChildAt(0).performClick();
        tagLayout.getChildAt(2).performClick();
        tags.findViewById(R.id.tv_save).performClick();
        back(edit, tags);
        android.view.ViewGroup shown = edit.findViewById(R.id.tag_layout);
        assertEquals(2, shown.getChildCount());
        assertEquals("有耐心", ((TextView) shown.getChildAt(1)).getText().toString());

        edit.findViewById(R.id.workInfo_layout).performClick();
        final ListView works = edit.findViewById(R.id.workListView);
        View row = works.getAdapter().getView(0, null, works);
        // Deleting a row removes it from the store at once, before the screen itself is saved.
        row.findViewById(R.id.tv_delete).performClick();
        until(() -> Store.find("workExperience", "uid", 8).isEmpty());

        edit.findViewById(R.id.tv_save).performClick();
        // The screen's save writes all picked fields at once; zodiac is awaited, then the rest are
        // read from the same record.
        until(() -> "马".equals(Store.one("nannyInfo", "uid", 8).get("zodiac")));
        Map<String, Object> rec = Store.one("nannyInfo", "uid", 8);
        assertEquals("双鱼座", rec.get("constellation"));
        assertEquals("否", rec.get("working"));
        assertTrue(String.valueOf(rec.get("tag")).startsWith("爱干净,"));
        assertTrue(Store.file(String.valueOf(rec.get("idfrontUrl"))).data.length > 0);
        // The edit screen finishes only after its save, which is awaited last.
        until(edit::isFinishing);
    }
}
