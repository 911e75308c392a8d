/*
 * Lists the aunts linked to the logged-in household account and lets the user revoke an aunt's
 * access. onCreate runs initView, which creates the empty list and the CompanyNannyBiz. It then
 * runs initEvent, which wires the back button and asks housekeepingAunt for the list of the uid
 * stored in SPUtils. Each successful load swaps in the response list and builds a new adapter.
 * Tapping a row opens a confirmation dialog; on confirm, releaseAunt runs while a GIF indicator is
 * shown, and the row is removed locally once the server reports success.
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
import liulan.com.zdl.tml.dialogfragment.TipDialog3Fragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的阿姨
 */

public class HousekeepingAuntActivity extends AppCompatActivity {
    private String TAG = "JPush";
    /**
     * Replaced outright by the server response on success; the adapter and the click handlers both
     * read this field.
     */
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
        setContentView(R.layout.activity_housekeeping_aunt);
        initView();
        initEvent();
    }

    private void initEvent() {
        // Falls back to "0" when SPUtils holds no stored uid.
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
                Log.i(TAG, "onError: 家政端获取我的阿姨失败：" + e.toString());
                // A failed load reveals the empty-state view whatever was on screen before.
                mBlankView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<HousekeepingAunt> response) {
                Log.i(TAG, "onSuccess: 家政端获取我的阿姨数据成功：" + response);
                if (response != null) {
                    // The adapter gets this same list object, so removing an entry after a release
                    // shows up after notifyDataSetChanged.
                    mAuntList = response;

                    // The blank view is only hidden in this callback, never shown, so an empty
                    // successful result leaves it as the layout sets it.
                    if (mAuntList.size() > 0) {
                        mBlankView.setVisibility(View.GONE);
                    }
                    mAdapter = new HousekeepingAuntAdapter(HousekeepingAuntActivity.this, mAuntList) {
                        @Override
                        public void itemClick(final int place) {
                            // Kept final so the nested callbacks can read it, since they run after
                            // the dialog is confirmed.
                            final Long auntuid = mAuntList.get(place).getAuntuid();
                            // The dialog label is the first character of the name plus 阿姨; for
                            // example, the name 王芳 gives 王阿姨, and a null or empty name falls back
                            // to plain 阿姨.
                            String flag = "阿姨";
                            String name = mAuntList.get(place).getName();
                            if (name != null && name.length() > 0) {
                                flag = name.substring(0, 1) + "阿姨";
                            }
                            TipDialog3Fragment dialog3Fragment = TipDialog3Fragment.newInstance(flag, "housekeeping");
                            dialog3Fragment.setmListener(new TipDialog3Fragment.InputContentListener() {
                                @Override
                                public void inputContent() {
                                    // The GIF view serves as a busy indicator and is hidden again
                                    // in both outcomes of releaseAunt.
                                    mGifImageView.setVisibility(View.VISIBLE);
                                    mNannyBiz.releaseAunt(String.valueOf(auntuid), new CommonCallback1<String>() {
                                        @Override
                                        public void onError(Exception e) {
                                            mGifImageView.setVisibility(View.GONE);
                                            T.showToast("解除权限失败");
                                            Log.i(TAG, "onError: 家政端解除权限失败：" + e.toString());
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i(TAG, "onSuccess: 家政端解除权限成功：" + response);
                                            mGifImageView.setVisibility(View.GONE);
                                            T.showToast("解除权限成功！");
                                            // place is the index captured at tap time; removing it
                                            // drops the released aunt from the shared list before
                                            // the adapter is refreshed.
                                            mAuntList.remove(place);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            });
                            dialog3Fragment.show(getSupportFragmentManager(), "dialog");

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
