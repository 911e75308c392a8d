/*
 * Shows the employers that the current user follows, for the nanny side of the app. onCreate
 * inflates the layout, looks up the views and creates the business object, then wires the back
 * button and starts one asynchronous follow-list request keyed by the stored user id. On success,
 * the result replaces the list and an adapter is built over it. A tap on a row opens that
 * employer's page with the "nanny" tag. On error, the blank view is shown.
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
import liulan.com.zdl.tml.adapter.NannyFollowAdapter;
import liulan.com.zdl.tml.bean.NannyFollow;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

public class NannyFollowActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private ListView mListView;
    private View mBlankView;

    private CompanyNannyBiz mNannyBiz;
    private ArrayList<NannyFollow> mFollowList;
    private NannyFollowAdapter mFollowAdapter = null;

    /**
     * Log tag used for both request results in this screen.
     */
    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent uses mIvBack, mNannyBiz and the
        // views that initView assigns.
        setContentView(R.layout.activity_nanny_follow);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Falls back to "0" when no user id has been stored, and the request is still sent with
        // that value.
        String uid = (String)SPUtils.getInstance().get(Contents.UID,"0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNannyBiz.nannyFollow(uid, new CommonCallback1<ArrayList<NannyFollow>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 保姆端获取关注数据失败："+e.toString());
                // Only the blank placeholder is shown on failure. The list keeps whatever adapter
                // it had, which is none on first load.
                mBlankView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<NannyFollow> response) {
                Log.i(TAG, "onSuccess: 保姆端获取关注数据成功："+response);
                // A null response leaves the list and the blank view unchanged.
                if(response!=null){
                    mFollowList = response;
                    // An empty response does not hide the blank view, but it still gets an empty
                    // adapter below.
                    if(mFollowList.size()>0){
                        mBlankView.setVisibility(View.GONE);
                    }
                    // itemClick receives the row position. That position indexes mFollowList, the
                    // same list the adapter was given, so positions line up.
                    mFollowAdapter = new NannyFollowAdapter(NannyFollowActivity.this, mFollowList) {
                        @Override
                        public void itemClick(int place) {
                            // The id is a boxed Long, so if it is null, String.valueOf passes the
                            // text "null" to the next screen.
                            Long employeruid = mFollowList.get(place).getEmployeruid();
                            EmployerSelfActivity.openActivity(NannyFollowActivity.this,String.valueOf(employeruid),"nanny");
                        }
                    };
                    mListView.setAdapter(mFollowAdapter);
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankView = findViewById(R.id.blank_layout);
        // Starts as an empty list so the field is never null before the first response replaces
        // it.
        mFollowList  = new ArrayList<NannyFollow>();
        mNannyBiz = new CompanyNannyBiz();
    }
}
