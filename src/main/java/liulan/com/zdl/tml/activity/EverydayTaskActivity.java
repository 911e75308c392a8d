/*
 * Shows the user's daily tasks and experience total. onCreate sets up a full-screen layout with a
 * colored status bar, finds the views and wires the back button. Every onResume fetches the tasks
 * for the stored user id through EverydayBiz and passes a non-null reply to showData. showData
 * writes the experience figures and refills the shared mTaskList in place. It creates the list
 * adapter on the first data and only notifies it afterwards, and tapping a task opens its link in
 * DWebViewActivity.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DayTaskAdapter2;
import liulan.com.zdl.tml.bean.EverydayTask;
import liulan.com.zdl.tml.bean.TaskOfDay;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;

public class EverydayTaskActivity extends AppCompatActivity {

    /**
     * Log tag used for the fetch error message in onResume.
     */
    private String      TAG = "JPush";
    private ImageView   mIvBack;
    private TextView    mTvExperience;
    private TextView    mTvExperienceTip;
    private ListView    mListView;
    private EverydayBiz mDayBiz;
    /**
     * A single list instance lasts the activity's lifetime. The adapter is built on it, so updates
     * must change its contents rather than replace it.
     */
    private ArrayList<TaskOfDay> mTaskList;
    private DayTaskAdapter2      mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_task);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this,R.color.day_blue);

        initView();
        initEvent();
    }

    private void initEvent() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EverydayTaskActivity.this.finish();
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvExperience = (TextView) findViewById(R.id.tv_experience);
        mTvExperienceTip = (TextView) findViewById(R.id.tv_experienceTip);
        mListView = (ListView) findViewById(R.id.listView);
        mDayBiz = new EverydayBiz();
        mTaskList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the screen each time it returns to the foreground; the
        // user id falls back to "0" when none is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mDayBiz.everydayTask(uid, new CommonCallback1<EverydayTask>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取每日任务失败："+e.toString());
            }

            @Override
            public void onSuccess(EverydayTask response) {
                // A null response is ignored, leaving whatever was shown before.
                if(response != null) {
                    showData(response);
                }
            }
        });
    }

    private void showData(EverydayTask everydayTask) {
        int experience = everydayTask.getExperience();
        // Concatenating with an empty string turns the int into text; setText with a bare int
        // would be read as a string resource id.
        mTvExperience.setText(""+experience);
        String experienceTip = everydayTask.getExperiencetip();
        // A null tip keeps the previous text instead of clearing it.
        if(experienceTip != null) {
            mTvExperienceTip.setText(experienceTip);
        }

        ArrayList<TaskOfDay> taskofday = everydayTask.getTaskofday();
        // The list is replaced only when the reply carries one. A null list keeps the old tasks,
        // while an empty list clears them.
        if(taskofday != null) {
            mTaskList.clear();
            mTaskList.addAll(taskofday);
        }
        // The first data creates the adapter. Later refreshes only notify it, because it already
        // holds mTaskList.
        if(mAdapter == null){
            mAdapter = new DayTaskAdapter2(this,mTaskList){
                @Override
                public void doTaskClick(int position) {
                    String url = mTaskList.get(position).getUrl();
                    // Links starting with http or HTTP (which includes https) are opened as given.
                    // Any other link, e.g. /task/1, is treated as a path and prefixed with the
                    // site's base address.
                    if(url.startsWith("http") || url.startsWith("HTTP")){
                        DWebViewActivity.start(EverydayTaskActivity.this,url,0,false);
                    }else {
                        // relative task links are served from the app's own site
                        url = "https://www.service.example" + url;
                        DWebViewActivity.start(EverydayTaskActivity.this,url,0,false);
                    }
                }
            };
            mListView.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
