/*
 * Shows one aunt's interview records, fetched once when the screen opens and split between two
 * tabs. openActivity stores the uid and name in static fields and then starts the screen. onCreate
 * runs initView, which creates the lists and the biz object, before initEvent, which wires the
 * tabs and sends the request. The fetched list stays whole in mSalaryArrayList, and screenData
 * copies the selected tab's rows into mTempArrayList and rebuilds the adapter over them. The blank
 * view appears when there is no uid, when the request fails, or when the chosen tab has no rows.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.NannyInterviewAdapter;
import liulan.com.zdl.tml.bean.NannySalary;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;

//阿姨面试
public class AuntInterviewActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvNoNotice;
    private TextView mTvNotice;
    private View mLineNoNotice;
    private View mLineNotice;
    private ListView mListView;
    private NannyInterviewAdapter mInterviewAdapter;
    private View mBlankView;

    /**
     * The uid and name reach this screen through these static fields, not Intent extras.
     * openActivity sets them and onDestroy clears them unless the screen is being recreated, so
     * onCreate sees whatever was set last.
     */
    private static String mAuntUid = null;
    private static String mAuntName = null;
    private String TAG = "JPush";
    private ArrayList<NannySalary> mTempArrayList;
    private ArrayList<NannySalary> mSalaryArrayList;
    /**
     * Selected tab, 0 for the first and 1 for the second; screenData reads it to decide which
     * interview types to keep.
     */
    private int mSelect = 0;
    private CompanyNannyBiz mNannyBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aunt_interview);
        initView();
        initEvent();
    }

    /**
     * Needs initView to have run first, since the listeners and the request use the views, lists
     * and mNannyBiz created there.
     */
    private void initEvent(){
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mAuntName != null){
            mTvTitle.setText(mAuntName+"的面试");
        }
        mTvNoNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Black text and a visible underline mark the active tab, while the other tab
                // turns grey with its line hidden; the list is then refiltered for the chosen tab.
                mTvNoNotice.setTextColor(Color.parseColor("#000000"));
                mLineNoNotice.setVisibility(View.VISIBLE);
                mTvNotice.setTextColor(Color.parseColor("#b9b9b9"));
                mLineNotice.setVisibility(View.INVISIBLE);
                mSelect = 0;
                screenData();
            }
        });
        mTvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvNoNotice.setTextColor(Color.parseColor("#b9b9b9"));
                mLineNoNotice.setVisibility(View.INVISIBLE);
                mTvNotice.setTextColor(Color.parseColor("#000000"));
                mLineNotice.setVisibility(View.VISIBLE);
                mSelect = 1;
                screenData();
            }
        });

        // Without a uid nothing is requested, and the empty list stays behind the blank view.
        if (mAuntUid == null) {
            mBlankView.setVisibility(View.VISIBLE);
        } else {
            mNannyBiz.nannyInterview(mAuntUid, new CommonCallback1<ArrayList<NannySalary>>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 家政端获取某位阿姨面试数据失败：" + e.toString());
                    mBlankView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(ArrayList<NannySalary> response) {
                    Log.i(TAG, "onSuccess: 家政端获取某位阿姨面试数据成功：" + response);
                    // A null response leaves the list and the screen as they were.
                    if (response != null) {
                        mSalaryArrayList = response;
                        // Filters by whichever tab is selected when the reply arrives, so a tab
                        // tapped before the data came in still applies.
                        screenData();
                    }
                }
            });
        }

    }

    private void initView(){
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNoNotice = (TextView) findViewById(R.id.tv_noNotice);
        mTvNotice = (TextView) findViewById(R.id.tv_notice);
        mLineNoNotice = findViewById(R.id.line_noNotice);
        mLineNotice = findViewById(R.id.line_Notice);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankView = findViewById(R.id.blank_layout);

        mSalaryArrayList = new ArrayList<>();
        mTempArrayList = new ArrayList<>();
        mNannyBiz = new CompanyNannyBiz();
    }

    /**
     * Refilters from scratch on every call: it clears mTempArrayList, then keeps only the rows
     * whose interview type matches the tab. Tab 0 keeps type 0, and tab 1 keeps types 1 and 2.
     * With types [0, 1, 2, 0], tab 0 shows two rows and tab 1 shows the other two; a type outside
     * 0 to 2 appears in neither tab.
     */
    private void screenData() {
        mTempArrayList.clear();
        for (int i = 0; i < mSalaryArrayList.size(); i++) {
            NannySalary nannySalary = mSalaryArrayList.get(i);
            if (mSelect == 0) {
                if (nannySalary.getInterviewtype() == 0){
                    mTempArrayList.add(nannySalary);
                }
            } else if (mSelect == 1) {
                if (nannySalary.getInterviewtype() == 1 || nannySalary.getInterviewtype() == 2){
                    mTempArrayList.add(nannySalary);
                }
            }
        }
        // A fresh adapter is built on each call with the current tab value; the position passed to
        // itemClick indexes mTempArrayList, the filtered list, not the full one.
        mInterviewAdapter = new NannyInterviewAdapter(AuntInterviewActivity.this, mTempArrayList, mSelect) {
            @Override
            public void itemClick(int place) {
                InterviewResultActivity.openActivity(AuntInterviewActivity.this, mTempArrayList.get(place), 2);
            }
        };
        mListView.setAdapter(mInterviewAdapter);

        // The blank view follows the filtered list, so switching to an empty tab shows it even
        // when the other tab has rows.
        if (mTempArrayList.size() > 0) {
            mBlankView.setVisibility(View.GONE);
        } else {
            mBlankView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the static uid and name before starting the screen, because onCreate reads them from
     * there and the Intent carries no extras.
     */
    public static void openActivity(Context context, String uid, String name) {
        mAuntUid = uid;
        mAuntName = name;
        Intent intent = new Intent(context, AuntInterviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates the screen, and the new one still needs them.
        if (!isChangingConfigurations()) {
            mAuntUid = null;
            mAuntName = null;
        }
    }
}
