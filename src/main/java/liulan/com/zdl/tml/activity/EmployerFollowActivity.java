/*
 * Shows the employer's followed list. onCreate runs initView, which finds the views and creates
 * the business object, and then initEvent. initEvent wires the back button and asks
 * CompanyNannyBiz.employerFollow for the list that belongs to the stored user id. The callback
 * fills the ListView through an EmployerFollowAdapter subclass, whose item clicks open
 * NannySelfActivity for that entry. It also toggles the blank placeholder: shown on error, hidden
 * once a non-empty list arrives. initView must run before initEvent, because initEvent uses the
 * views and mNannyBiz that initView assigns.
 */
package liulan.com.zdl.tml.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.EmployerFollowAdapter;
import liulan.com.zdl.tml.bean.EmployerFollow;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class EmployerFollowActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ListView mListView;
    private EmployerFollowAdapter mFollowAdapter = null;
    /**
     * Replaced wholesale by the server response; item clicks index into this list, which is the
     * one the adapter was built with.
     */
    private ArrayList<EmployerFollow> mFollowList;
    private View mBlankView;
    private String TAG = "JPush";
    private CompanyNannyBiz mNannyBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_follow);
        initView();
        initEvent();
    }

    private void initEvent() {

        // Falls back to "0" when no user id has been saved, and the request is still sent with
        // that value.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mNannyBiz.employerFollow(uid, new CommonCallback1<ArrayList<EmployerFollow>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 雇主端获取关注数据失败："+e.toString());
                mBlankView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<EmployerFollow> response) {
                Log.i(TAG, "onSuccess: 雇主端获取关注数据成功：" + response);
                // A null response leaves the list and adapter untouched. An empty one still
                // installs an adapter but leaves the placeholder in whatever state the layout gave
                // it.
                if (response != null) {
                    mFollowList = response;
                    if (mFollowList.size() > 0) {
                        mBlankView.setVisibility(View.GONE);
                    }
                    mFollowAdapter = new EmployerFollowAdapter(EmployerFollowActivity.this, mFollowList) {
                        @Override
                        public void itemClick(int place) {
                            // The position reported by the adapter indexes mFollowList, the same
                            // list the adapter was given, so rows and entries line up.
                            Long nannyUid = mFollowList.get(place).getNannyuid();
                            NannySelfActivity.openActivity(EmployerFollowActivity.this, String.valueOf(nannyUid));
                        }
                    };
                    mListView.setAdapter(mFollowAdapter);
                }
            }
        });
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mListView = findViewById(R.id.listView);
        mBlankView = findViewById(R.id.blank_layout);

        mFollowList = new ArrayList<>();
        mNannyBiz = new CompanyNannyBiz();
    }
}
