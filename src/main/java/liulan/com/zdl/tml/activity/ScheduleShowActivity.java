/*
 * Shows one schedule's details and offers edit and delete. The schedule is handed over in the
 * static mSchedule by startActivity, and onResume rewrites the fields every time the screen
 * returns to the front. Editing passes the same object to ScheduleActivity and closes this screen.
 * Deleting goes through the shared binder in CompanyRemindBiz.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Schedule;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.util.T;

/**
 * 日程详情：修改或删除
 */
public class ScheduleShowActivity extends AppCompatActivity {

    private static Schedule mSchedule;
    private ImageView mIvBack;
    private TextView mTvTime;
    private TextView mTvTag;
    private TextView mTvType;
    private TextView mTvContent;
    private TextView mTvRing;
    private TextView mTvEdit;
    private TextView mTvDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_show);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvRing = (TextView) findViewById(R.id.tv_ring);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes right away, so after editing the user returns to the screen
                // below it rather than to these details.
                ScheduleActivity.startActivity(ScheduleShowActivity.this, mSchedule);
                finish();
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null binder is treated as not logged in, and nothing is deleted.
                if (CompanyRemindBiz.mMyBinder == null) {
                    T.showToast("您没有登录，无法删除日程！");
                    return;
                }
                CompanyRemindBiz.mMyBinder.toDeleteSchedule(mSchedule);
                // After the deletion request, the shared mModifyFresh flag is set, then the toast
                // is shown and the screen closes.
                CompanyRemindBiz.mModifyFresh = true;
                T.showToast("删除成功");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filling the fields here rather than in onCreate refreshes them from mSchedule each time
        // the screen comes back to the front.
        mTvTime.setText(mSchedule.getDate());
        mTvTag.setText(mSchedule.getTag());
        mTvType.setText(mSchedule.getType());
        mTvContent.setText(mSchedule.getContent());
        mTvRing.setText(mSchedule.getRingName());
    }

    public static void startActivity(Context context, Schedule schedule) {
        mSchedule = schedule;
        Intent intent = new Intent(context, ScheduleShowActivity.class);
        context.startActivity(intent);
    }
}
