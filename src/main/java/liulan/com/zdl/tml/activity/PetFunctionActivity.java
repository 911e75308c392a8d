/*
 * Shows a pet screen with three tabs: pets the user published, a reminder fragment, and a feed
 * panel holding two more lists, all loaded for the logged-in uid. onCreate binds views and
 * adapters, wires the tab buttons, opens the tab given in the "tab" extra, then starts three
 * independent requests. Each list field is also held by its adapter, so results are copied into
 * the existing list and the adapter notified instead of the field being replaced. showTab is the
 * single place that keeps radio checks and panel visibility in step.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.PetAidAdapter;
import liulan.com.zdl.tml.adapter.PetAssistAdapter;
import liulan.com.zdl.tml.adapter.PetPublishAdapter;
import liulan.com.zdl.tml.bean.PetsAssist;
import liulan.com.zdl.tml.bean.PetsInfo;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.fragment.RemindFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

/**
 * 宠物功能：0 领养（我发布的宠物），1 提醒，2 喂养（我资助过的宠物和获得资助的宠物）
 */
public class PetFunctionActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private RadioButton mRbAdopt;
    private RadioButton mRbRemind;
    private RadioButton mRbFeed;
    private ListView mLvPublish;
    private View mFlRemind;
    private LinearLayout mFeedLayout;
    private ListView mLvAssist;
    private ListView mLvAid;

    /**
     * These three lists are handed to the adapters in initView and must stay the same objects;
     * reassigning one would leave its ListView showing the old list.
     */
    private List<PetsInfo> mPublishList = new ArrayList<>();
    private List<PetsAssist> mAssistList = new ArrayList<>();
    private List<PetsAssist> mAidList = new ArrayList<>();
    private PetPublishAdapter mPublishAdapter;
    private PetAssistAdapter mAssistAdapter;
    private PetAidAdapter mAidAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_function);
        initView();
        initEvent();
        // The tab is applied before any data arrives, so the right panel shows at once; a missing
        // extra falls back to tab 0.
        showTab(getIntent().getIntExtra("tab", 0));
        initData();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRbAdopt = (RadioButton) findViewById(R.id.rb_adopt);
        mRbRemind = (RadioButton) findViewById(R.id.rb_remind);
        mRbFeed = (RadioButton) findViewById(R.id.rb_feed);
        mLvPublish = (ListView) findViewById(R.id.lv_publish);
        mFlRemind = findViewById(R.id.fl_remind);
        mFeedLayout = (LinearLayout) findViewById(R.id.feed_layout);
        mLvAssist = (ListView) findViewById(R.id.lv_assist);
        mLvAid = (ListView) findViewById(R.id.lv_aid);

        mPublishAdapter = new PetPublishAdapter(this, mPublishList);
        mLvPublish.setAdapter(mPublishAdapter);
        mAssistAdapter = new PetAssistAdapter(this, mAssistList);
        mLvAssist.setAdapter(mAssistAdapter);
        mAidAdapter = new PetAidAdapter(this, mAidList);
        mLvAid.setAdapter(mAidAdapter);

        // After a recreation the fragment manager restores the fragment already in fl_remind, so
        // adding only when none is found keeps a single reminder fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_remind) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_remind, new RemindFragment()).commit();
        }
    }

    private void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRbAdopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        mRbRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        mRbFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
    }

    /**
     * Tabs are 0 adopt, 1 remind and 2 feed; any other value unchecks all three buttons and hides
     * all three panels. Example: showTab(2) checks mRbFeed, hides the publish list and the
     * reminder frame, and shows the feed layout.
     */
    private void showTab(int tab) {
        mRbAdopt.setChecked(tab == 0);
        mRbRemind.setChecked(tab == 1);
        mRbFeed.setChecked(tab == 2);
        mLvPublish.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        mFlRemind.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        mFeedLayout.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // Without a stored uid, the requests are sent with "0".
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        EverydayBiz everydayBiz = new EverydayBiz();
        // The three requests run independently. A failure in one shows its own toast but does not
        // stop the other lists from loading.
        everydayBiz.petPublish(uid, new CommonCallback1<List<PetsInfo>>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载数据失败");
            }

            @Override
            public void onSuccess(List<PetsInfo> response) {
                // clear followed by addAll replaces the contents in place, so repeated loads do
                // not stack duplicates.
                mPublishList.clear();
                mPublishList.addAll(response);
                mPublishAdapter.notifyDataSetChanged();
            }
        });
        everydayBiz.petAssist(uid, new CommonCallback1<List<PetsAssist>>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载数据失败");
            }

            @Override
            public void onSuccess(List<PetsAssist> response) {
                mAssistList.clear();
                mAssistList.addAll(response);
                mAssistAdapter.notifyDataSetChanged();
            }
        });
        everydayBiz.petAid(uid, new CommonCallback1<List<PetsAssist>>() {
            @Override
            public void onError(Exception e) {
                T.showToast("网络异常，加载数据失败");
            }

            @Override
            public void onSuccess(List<PetsAssist> response) {
                mAidList.clear();
                mAidList.addAll(response);
                mAidAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Callers pass one of the tab numbers handled by showTab.
     */
    public static void startActivity(Context context, int tab) {
        Intent intent = new Intent(context, PetFunctionActivity.class);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }
}
