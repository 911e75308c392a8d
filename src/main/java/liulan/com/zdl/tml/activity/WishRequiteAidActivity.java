/*
 * Lets the user fund a wish by picking one of its rewards or a row for funding without a reward.
 * openActivity hands over the reward list and the ended flag through static fields. onCreate
 * copies the list, takes the wish id from the rewards, appends the no-reward row and wires an
 * adapter whose taps move the selection. onResume reloads the user's shipping address, so
 * returning from WishAddressActivity refreshes it. aid checks the ended flag, the selection and,
 * for a reward, the address, then sends the choice through WishBiz and finishes on a "true" reply.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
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
import liulan.com.zdl.tml.adapter.WishRequiteShowAdapter3;
import liulan.com.zdl.tml.bean.WishAddress;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;

/**
 * 选择回报资助：列表中 select 为 1 的回报预先选中，另加一行“不要回报、纯资助”；选回报需要收货地址
 */
public class WishRequiteAidActivity extends AppCompatActivity {
    /**
     * Handed over by openActivity, as in WishQuestion2Activity.
     */
    private static ArrayList<WishRequite> mOpenRequites = null;
    /**
     * Paired with mOpenRequites; it is copied into mIsEnd once in onCreate.
     */
    private static boolean mOpenIsEnd = false;

    private String TAG = "JPush";
    private ImageView mIvBack;
    private ListView mListView;
    private LinearLayout mAddressLayout;
    private TextView mTvAddressName;
    private TextView mTvAddressPhone;
    private TextView mTvAddress;
    private TextView mTvHelp;
    private ArrayList<WishRequite> mRequites;
    private WishRequiteShowAdapter3 mAdapter;
    /**
     * The address shown in the address area; null means the user has none, which blocks funding a
     * reward.
     */
    private WishAddress mWishAddress = null;
    private boolean mIsEnd;
    /**
     * Stays -1 unless some reward carries a non-null wish id; if several do, the last one wins.
     */
    private long mWishId = -1;
    private WishBiz mWishBiz;

    public static void openActivity(Context context, ArrayList<WishRequite> requites, boolean isEnd) {
        mOpenRequites = requites;
        mOpenIsEnd = isEnd;
        Intent intent = new Intent(context, WishRequiteAidActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_requite_aid);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
        mTvAddressName = (TextView) findViewById(R.id.tv_addressName);
        mTvAddressPhone = (TextView) findViewById(R.id.tv_addressPhone);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvHelp = (TextView) findViewById(R.id.tv_help);
        mWishBiz = new WishBiz();

        mRequites = new ArrayList<>();
        if (mOpenRequites != null) {
            mRequites.addAll(mOpenRequites);
        }
        mIsEnd = mOpenIsEnd;
        // Scans the handed-over rewards before the extra row is appended.
        for (WishRequite requite : mRequites) {
            if (requite.getWishid() != null) {
                mWishId = requite.getWishid();
            }
        }
        // The type-1 row stands for funding without a reward and needs no address.
        WishRequite pure = new WishRequite();
        pure.setType(1);
        mRequites.add(pure);
        // Runs before the adapter exists, so rewards arriving with select 1 already show or hide
        // the address area.
        showAddressLayout();

        mAdapter = new WishRequiteShowAdapter3(this, mRequites) {
            @Override
            public void itemClick(int place) {
                WishRequite requite = mRequites.get(place);
                // A full reward, e.g. helpnum 10 of requitenum 10, cannot be picked and the
                // previous selection stays; the type-1 row skips this check.
                if (requite.getType() == 0 && requite.getHelpnum() >= requite.getRequitenum()) {
                    T.showToast("此回报已达到限量，不能再进行选择资助");
                    return;
                }
                // Writing every row's select leaves exactly one row selected after a tap.
                for (int i = 0; i < mRequites.size(); i++) {
                    mRequites.get(i).setSelect(i == place ? 1 : 0);
                }
                mAdapter.notifyDataSetChanged();
                showAddressLayout();
            }
        };
        mListView.setAdapter(mAdapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is edited on another screen; the change is read back by getAddress
                // in onResume.
                startActivity(new Intent(WishRequiteAidActivity.this, WishAddressActivity.class));
            }
        });
        mTvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aid();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddress();
    }

    /**
     * Returns the first row with select 1, or null when none is selected.
     */
    private WishRequite selected() {
        for (WishRequite requite : mRequites) {
            if (requite.getSelect() == 1) {
                return requite;
            }
        }
        return null;
    }

    /**
     * 只有选了回报（type 0）才需要收货地址
     */
    private void showAddressLayout() {
        WishRequite requite = selected();
        mAddressLayout.setVisibility(requite != null && requite.getType() == 0 ? View.VISIBLE : View.GONE);
    }

    private void getAddress() {
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mWishBiz.wishAddress(uid, new CommonCallback1<ArrayList<WishAddress>>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取收货地址失败：" + e.toString());
            }

            @Override
            public void onSuccess(ArrayList<WishAddress> response) {
                // Reset before scanning, so an address removed elsewhere does not linger.
                mWishAddress = null;
                if (response != null) {
                    for (WishAddress address : response) {
                        // Prefers the row with mainaddress 1, otherwise the first row. For [A(0),
                        // B(1), C(0)], A is taken, then B replaces it and the loop stops; [A(0),
                        // C(0)] gives A.
                        if (mWishAddress == null || address.getMainaddress() == 1) {
                            mWishAddress = address;
                        }
                        if (address.getMainaddress() == 1) {
                            break;
                        }
                    }
                }
                // With no address, the area shows the prompt to add one.
                if (mWishAddress == null) {
                    mTvAddressName.setText("");
                    mTvAddressPhone.setText("");
                    mTvAddress.setText("点击添加收货地址");
                } else {
                    mTvAddressName.setText(mWishAddress.getName());
                    mTvAddressPhone.setText(mWishAddress.getPhone());
                    mTvAddress.setText(mWishAddress.getAddress());
                }
            }
        });
    }

    private void aid() {
        // A finished fundraiser blocks funding before the selection is even checked.
        if (mIsEnd) {
            T.showToast("筹款已结束");
            return;
        }
        WishRequite requite = selected();
        if (requite == null) {
            T.showToast("请选择回报");
            return;
        }
        if (requite.getType() == 0 && mWishAddress == null) {
            T.showToast("请先添加收货地址");
            return;
        }
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // Disabling the button stops repeat submissions while the request runs; it is re-enabled
        // on an error or a non-"true" reply.
        mTvHelp.setEnabled(false);
        mWishBiz.wishRequite(uid, mWishId, requite, new CommonCallback1<String>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 选择回报失败：" + e.toString());
                mTvHelp.setEnabled(true);
                T.showToast("选择回报失败");
            }

            @Override
            public void onSuccess(String response) {
                // Success is signalled by the body text "true"; any other text counts as failure.
                if ("true".equals(response)) {
                    T.showToast("选择回报成功");
                    finish();
                } else {
                    mTvHelp.setEnabled(true);
                    T.showToast("选择回报失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates the screen, which reads the list again.
        if (!isChangingConfigurations()) {
            // Once the screen is really gone, the static field no longer holds the list.
            mOpenRequites = null;
        }
    }
}
