/*
 * Shows the user's saved wish addresses and reloads them from WishBiz each time the screen
 * resumes, so returning from the add or edit screen shows fresh data. initView must run before
 * initEvent and before the first onResume, because getData and the add button both read
 * mAddressList and mWishBiz. Each response is reordered so entries with a nonzero main-address
 * flag move to the front. The adapter is built once over mAddressList, and later loads only notify
 * it. Adding is capped at 20 entries, and editing passes the chosen address to the add screen as
 * JSON.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishAddressAdapter;
import liulan.com.zdl.tml.bean.WishAddress;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;

/*
    心愿地址页面
 */
public class WishAddressActivity extends AppCompatActivity {

    private ImageView mIvBack;
    private TextView mTvAdd;
    private ListView mListView;
    private LinearLayout mBlankLayout;

    private WishBiz mWishBiz;
    /**
     * The adapter is built on this same list object, so loads clear and refill it in place instead
     * of replacing it; that is what lets notifyDataSetChanged show the new contents.
     */
    private ArrayList<WishAddress> mAddressList;
    private WishAddressAdapter mAddressAdapter;

    private String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_address);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        initView();
        initEvent();
    }

    private void initEvent() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap checks the last loaded list; before the first load returns the list is
                // empty, so the add screen opens.
                if (mAddressList.size() < 20) {
                    Intent intent = new Intent(WishAddressActivity.this, WishAddAddressActivity.class);
                    // Type 0 asks the add screen for a new address, while the edit path sends type
                    // 1 together with the address JSON.
                    intent.putExtra("addressType", 0); // 添加新地址
                    startActivity(intent);
                } else {
                    T.showToast("最多添加20条地址哦~");
                }
            }
        });
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mListView = (ListView) findViewById(R.id.listView);
        mBlankLayout = (LinearLayout) findViewById(R.id.blank_layout);

        mAddressList = new ArrayList<>();

        mWishBiz = new WishBiz();
    }


    private void getData() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mWishBiz.wishAddress(uid, new CommonCallback1<ArrayList<WishAddress>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取心愿地址失败：" + e.toString());
                // A failed load keeps whatever was shown before; the blank layout appears only
                // when nothing has ever been loaded.
                if (mAddressList.size() == 0) {
                    mBlankLayout.setVisibility(View.VISIBLE);
                } else {
                    mBlankLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(ArrayList<WishAddress> response) {
                // A null response leaves the list and adapter untouched, but the blank-state check
                // below still runs.
                if (response != null) {
                    // 处理数据，主地址排在最前
                    mAddressList.clear();
                    for (int i = 0; i < response.size(); i++) {
                        WishAddress wishAddress = response.get(i);
                        // Trace: a server order of A(0), B(1), C(0) gives [A], then B inserted at
                        // the front gives [B, A], then [B, A, C]; with several nonzero entries,
                        // the last one received ends up first.
                        if (wishAddress.getMainaddress() == 0) {
                            mAddressList.add(wishAddress);
                        } else {
                            mAddressList.add(0, wishAddress);
                        }
                    }
                    if (mAddressAdapter == null) {
                        mAddressAdapter = new WishAddressAdapter(WishAddressActivity.this, mAddressList) {
                            @Override
                            public void editClick(int place) {
                                // place indexes mAddressList, the list the adapter shows, so the
                                // reordered row maps to the right address.
                                String s = GsonUtil.getGson().toJson(mAddressList.get(place));
                                Intent intent = new Intent(WishAddressActivity.this, WishAddAddressActivity.class);
                                intent.putExtra("addressType", 1); // 编辑地址
                                intent.putExtra("address", s);
                                startActivity(intent);
                            }
                        };
                        mListView.setAdapter(mAddressAdapter);
                    } else {
                        mAddressAdapter.notifyDataSetChanged();
                    }
                }

                if (mAddressList.size() == 0) {
                    mBlankLayout.setVisibility(View.VISIBLE);
                } else {
                    mBlankLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first showing after onCreate, so changes made on the
        // add screen appear on return.
        getData();
    }
}
