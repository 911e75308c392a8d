/*
 * Lists recruitment posts for one worker type, chosen by the title the screen was opened with, and
 * narrows them by province and by screening filters. nannyData fetches all posts of the type into
 * mRecruitList. The adapter shows only mTempRecruitList, a filtered copy that every filter step
 * clears and refills before notifying the adapter. The province picker (request 23) and the
 * screening screen (request 24) send their choices back through onActivityResult.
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
import liulan.com.zdl.tml.adapter.RecruitNannyAdapter;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

/**
 * 招聘保姆等界面
 */

public class RecruitingNannyActivity extends AppCompatActivity {

    /**
     * Static, so the last title survives when the activity is recreated by an intent without a
     * "title" extra.
     */
    private static String mTitle;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvRecommend;
    private TextView mTvNewest;
    private TextView mTvProvince;
    private TextView mTvScreen;
    private ListView mListView;


    private CompanyNannyBiz mNannyBiz;
    private RecruitNannyAdapter mNannyAdapter;
    /**
     * Every post of the current type, unfiltered; filters always start again from this list.
     */
    private List<Recruit> mRecruitList;
    /**
     * The list the adapter displays; it holds the subset of mRecruitList that passes the current
     * filters.
     */
    private List<Recruit> mTempRecruitList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruiting_nanny);
        String title = getIntent().getStringExtra("title");
        // A missing extra keeps the earlier static value, such as one set by openActivity.
        if (title != null) {
            mTitle = title;
        }

        initView();
        initEvent();
    }

    private void initEvent() {
        // mTitle must be set before this runs, either by the extra or by openActivity.
        mTvTitle.setText("招"+mTitle);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTvNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refetches from the server and applies the province filter again.
                nannyData();
            }
        });
        mTvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitingNannyActivity.this,WorkCity3Activity.class);
                // Request codes 23 and 24 select which branch of onActivityResult handles the
                // reply.
                startActivityForResult(intent,23);
            }
        });
        mTvScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecruitingNannyActivity.this,ScreenActivity.class);
                startActivityForResult(intent,24);
            }
        });

        nannyData();
    }



    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRecommend = (TextView) findViewById(R.id.tv_recommend);
        mTvNewest = (TextView) findViewById(R.id.tv_newest);
        mTvProvince = (TextView) findViewById(R.id.tv_province);
        mTvScreen = (TextView) findViewById(R.id.tv_screen);
        mListView = (ListView) findViewById(R.id.listView);

        mNannyBiz = new CompanyNannyBiz();
        mRecruitList = new ArrayList<>();
        mTempRecruitList = new ArrayList<>();
    }

    private void nannyData() {
        // Any title other than the three listed falls back to the "保姆" type.
        String type = "保姆";
        if (mTitle.equals("护工")) {
            type = "护工";
        } else if (mTitle.equals("月嫂")) {
            type = "月嫂";
        } else if (mTitle.equals("育儿嫂")) {
            type = "育儿嫂";
        }

        mNannyBiz.recruit(type, new CommonCallback1<List<Recruit>>() {
            @Override
            public void onError(Exception e) {
                Log.i("JPush","onError: 招聘保姆等获取数据异常："+e.toString());
            }

            @Override
            public void onSuccess(List<Recruit> response) {
                Log.i("JPush","onSuccess: 招聘保姆等获取数据成功："+response);
                if (response != null) {
                    mRecruitList.clear();
                    mRecruitList.addAll(response);

                    mTempRecruitList.clear();
                    // Filters on the province text currently shown.
                    String province = mTvProvince.getText().toString();

                    for (int i = 0; i < mRecruitList.size() ; i++) {
                        String city = mRecruitList.get(i).getPosition();
                        // A post is kept when its position starts with the province text.
                        // Positions shorter than the province are skipped, so substring never goes
                        // out of range.
                        if (city.length() >= province.length()) {
                            String provinceTemp = city.substring(0, province.length());
                            if (provinceTemp.equals(province)) {
                                mTempRecruitList.add(mRecruitList.get(i));
                            }
                        }
                    }

                    // The adapter is created once over mTempRecruitList; later loads only notify
                    // it.
                    if (mNannyAdapter == null) {
                        mNannyAdapter = new RecruitNannyAdapter(RecruitingNannyActivity.this,mTempRecruitList){
                            @Override
                            public void clickItem(int position) {
                            }
                        };
                        mListView.setAdapter(mNannyAdapter);
                    }else {
                        mNannyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Maps the flag to "住家" (true) or "不住家" (false) and compares it with the filter; "不限" accepts
     * both.
     */
    private boolean compareHome(boolean home1,String home) {
        boolean isHome = home1;
        String homeStay = "住家";
        if (!isHome) {
            homeStay = "不住家";
        }

        if (!home.equals("不限")) {
            if (!homeStay.equals(home)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When low is "不限", no salary filter applies. Otherwise salary, low and high are parsed as
     * ints and checked inclusively. Example: 5000 with bounds 4000 and 6000 passes; 7000 fails.
     * Non-numeric text makes parseInt throw NumberFormatException.
     */
    private boolean compareSalary(String salary1,String low,String high) {
        int salary;
        int salaryLow;
        int salaryHigh;

        if (!low.equals("不限")) {
            salary = Integer.parseInt(salary1);
            salaryLow = Integer.parseInt(low);
            salaryHigh = Integer.parseInt(high);

            if (salary < salaryLow || salary > salaryHigh) {
                return false;
            }
        }

        return true;
    }

    /**
     * "不限" accepts any experience; otherwise the strings must match exactly.
     */
    private boolean compareExperience(String experience1,String experience2) {

        if (experience2.equals("不限")) {
            return  true;
        }

        if (experience1.equals(experience2)) {
            return true;
        }

        return false;
    }

    /**
     * "不限" accepts any education; otherwise the strings must match exactly.
     */
    private boolean compareEducation(String education1,String education2) {

        if (education2.equals("不限")) {
            return true;
        }

        if (education1.equals(education2)) {
            return true;
        }

        return false;
    }

    /**
     * 明确要加载的界面
     * @param context
     * @param title 界面
     */
    public static void openActivity(Context context,String title){
        // Sets the static title before starting, so it is ready even before onCreate reads the
        // extra.
        mTitle = title;
        Intent intent = new Intent(context,RecruitingNannyActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 23) {
            // A null result intent, for example when the picker is closed, leaves the list
            // unchanged.
            if (data != null) {
                String province = data.getStringExtra("province");
                // Reading the text back from the view makes the filter use the same value that
                // later calls read.
                mTvProvince.setText(province);
                mTempRecruitList.clear();
                String pr = mTvProvince.getText().toString();

                // This filter starts again from mRecruitList, so choosing a province drops any
                // earlier screening filters.
                for (int i = 0; i < mRecruitList.size() ; i++) {
                    String city = mRecruitList.get(i).getPosition();
                    if (city.length() >= pr.length()) {
                        String provinceTemp = city.substring(0, pr.length());
                        if (provinceTemp.equals(pr)) {
                            mTempRecruitList.add(mRecruitList.get(i));
                        }
                    }
                }

                if (mNannyAdapter != null) {
                    mNannyAdapter.notifyDataSetChanged();
                }
            }
        }

        if (requestCode == 24) {
            if (data != null) {
                // Screening keeps the province filter, applied after the four field checks.
                String province = mTvProvince.getText().toString();
                String home = data.getStringExtra("home");
                String salaryLow = data.getStringExtra("salaryLow");
                String salaryHigh = data.getStringExtra("salaryHigh");
                String experience = data.getStringExtra("experience");
                String education = data.getStringExtra("education");

                mTempRecruitList.clear();

                for (int i = 0; i < mRecruitList.size(); i++) {
                    Recruit recruit = mRecruitList.get(i);
                    // The && chain stops at the first failed check, so compareSalary parses
                    // numbers only for posts that pass the home filter.
                    if (compareHome(recruit.isIshome(),home) &&
                            compareSalary(recruit.getSalary(),salaryLow,salaryHigh) &&
                            compareExperience(recruit.getExperience(),experience) &&
                            compareEducation(recruit.getEducation(),education)) {

                        String city = recruit.getPosition();
                        if (city.length() >= province.length()) {
                            String provinceTemp = city.substring(0, province.length());
                            if (provinceTemp.equals(province)) {
                                mTempRecruitList.add(mRecruitList.get(i));
                            }
                        }
                    }
                }

                if (mNannyAdapter != null) {
                    mNannyAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
