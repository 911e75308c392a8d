/*
 * Lists job-seeking nannies for one job type, loaded once in onCreate through
 * CompanyNannyBiz.jobWanted. The job type comes from the "jobType" extra and falls back to a
 * static copy that openActivity also sets. The list is filled in place on success. Tapping a row
 * opens NannySelfActivity for that nanny's user id.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyHireAdapter;
import liulan.com.zdl.tml.bean.JobWanted;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

/**
 * 某一工种（保姆、护工、月嫂、育儿嫂）的求职阿姨列表
 */
public class NannyHireActivity extends AppCompatActivity {

    /**
     * The job type is static so it is still available when the extra is missing. All instances
     * share it, and the last openActivity call decides its value.
     */
    private static String mJobType;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private ListView mListView;

    private CompanyNannyBiz mNannyBiz;
    private NannyHireAdapter mHireAdapter;
    private List<JobWanted> mJobWantedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nanny_hire);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.listView);
        mNannyBiz = new CompanyNannyBiz();

        String jobType = getIntent().getStringExtra("jobType");
        // The extra takes precedence. If both the extra and the static value are missing, the
        // title and the request both receive null.
        if (jobType != null) mJobType = jobType;
        mTvTitle.setText(mJobType);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNannyBiz.jobWanted(mJobType, new CommonCallback1<List<JobWanted>>() {
            @Override
            public void onError(Exception e) {
                // On failure the list stays empty and no adapter is set.
                Log.i("JPush", "onError: 获取求职阿姨失败：" + e.toString());
            }

            @Override
            public void onSuccess(List<JobWanted> response) {
                if (response != null) {
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // holds this same list object.
                    mJobWantedList.clear();
                    mJobWantedList.addAll(response);
                    // The adapter is created on the first successful load; any later load only
                    // notifies it.
                    if (mHireAdapter == null) {
                        mHireAdapter = new NannyHireAdapter(NannyHireActivity.this, mJobWantedList) {
                            @Override
                            public void clickItem(int position) {
                                JobWanted jobWanted = mJobWantedList.get(position);
                                Long uid = jobWanted.getUid();
                                // anutuid is used when present, otherwise uid. For example, uid 5
                                // with anutuid 9 opens profile 9.
                                if (jobWanted.getAnutuid() != null) {
                                    uid = jobWanted.getAnutuid();
                                }
                                NannySelfActivity.openActivity(NannyHireActivity.this, String.valueOf(uid));
                            }
                        };
                        mListView.setAdapter(mHireAdapter);
                    } else {
                        mHireAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public static void openActivity(Context context, String jobType) {
        mJobType = jobType;
        Intent intent = new Intent(context, NannyHireActivity.class);
        intent.putExtra("jobType", jobType);
        context.startActivity(intent);
    }
}
