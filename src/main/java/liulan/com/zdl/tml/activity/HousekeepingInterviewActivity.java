/*
 * Lists the aunts of the logged-in household account and opens an interview screen for the tapped
 * one. initView creates the list and the CompanyNannyBiz. initEvent wires the back button and
 * requests housekeepingAunt for the uid stored in SPUtils. The success callback then installs a
 * HousekeepingAuntAdapter over the returned list. A row tap passes the aunt's uid and a display
 * label to AuntInterviewActivity.openActivity.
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
import liulan.com.zdl.tml.adapter.HousekeepingAuntAdapter;
import liulan.com.zdl.tml.bean.HousekeepingAunt;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * 发起面试
 */

public class HousekeepingInterviewActivity extends AppCompatActivity {
    private String TAG = "JPush";
    private ArrayList<HousekeepingAunt> mAuntList;
    private ImageView mIvBack;
    private ListView mListView;
    private View mBlankView;
    private GifImageView mGifImageView;
    private HousekeepingAuntAdapter mAdapter = null;
    private CompanyNannyBiz mNannyBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housekeeping_interview);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Falls back to "0" when no uid is stored.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNannyBiz.housekeepingAunt(uid, new CommonCallback1<ArrayList<HousekeepingAunt>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 家政端获取阿姨失败：" + e.toString());
                // Any failure shows the empty-state view.
                mBlankView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<HousekeepingAunt> response) {
                Log.i(TAG, "onSuccess: 家政端获取阿姨数据成功：" + response);
                if (response != null) {
                    // The click handler below reads this same field, which is the list the adapter
                    // was built with.
                    mAuntList = response;

                    // The blank view is hidden only for a non-empty result; an empty list leaves
                    // its visibility unchanged.
                    if (mAuntList.size() > 0) {
                        mBlankView.setVisibility(View.GONE);
                    }
                    mAdapter = new HousekeepingAuntAdapter(HousekeepingInterviewActivity.this, mAuntList) {
                        @Override
                        public void itemClick(final int place) {
                            Long auntuid = mAuntList.get(place).getAuntuid();
                            String name = mAuntList.get(place).getName();
                            // Rows with no aunt uid ignore taps, because the interview screen is
                            // opened with that uid.
                            if (auntuid != null) {
                                // The label is the first character of the name plus 阿姨; for
                                // example, 李娜 becomes 李阿姨, and a missing or empty name gives just
                                // 阿姨.
                                String tempName = "阿姨";
                                if (name != null && name.length() > 0) {
                                    tempName = name.substring(0, 1) + "阿姨";
                                }
                                AuntInterviewActivity.openActivity(HousekeepingInterviewActivity.this, String.valueOf(auntuid), tempName);
                            }
                        }
                    };
                    mListView.setAdapter(mAdapter);
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankView = findViewById(R.id.blank_layout);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        mAuntList = new ArrayList<>();
        mNannyBiz = new CompanyNannyBiz();
    }
}
