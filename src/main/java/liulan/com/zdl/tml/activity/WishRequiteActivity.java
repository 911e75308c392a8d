/*
 * Edits the list of rewards for a wish being published. openActivity parks the caller's list in a
 * static field; onCreate copies it and appends a type-1 row that serves as "add reward". Tapping
 * that row opens a form for minimum amount, quantity, content and a redemption window in days
 * picked through DayDialogFragment. Each completed form becomes a type-0 reward inserted just
 * before the add row. Confirming posts the type-0 rows as an ArrayList on the default EventBus,
 * where a registered subscriber for that type receives them, then finishes.
 */
package liulan.com.zdl.tml.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishRequiteAdapter;
import liulan.com.zdl.tml.bean.WishRequite;
import liulan.com.zdl.tml.dialogfragment.DayDialogFragment;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;

import org.greenrobot.eventbus.EventBus;

/**
 * 发布心愿时编辑回报：列表末行为「添加回报」，完成后通过 EventBus 发回回报列表
 */
public class WishRequiteActivity extends AppCompatActivity {
    /**
     * Static so openActivity can pass the list without an Intent. onCreate copies it into
     * mRequites, so adding rows here does not change the caller's list object.
     */
    private static ArrayList<WishRequite> sRequites;
    private ImageView mIvBack;
    private ListView mListView;
    private LinearLayout mEditLayout;
    private EditText mEtMoney, mEtNum, mEtContent;
    private TextView mTvDate, mTvAdd, mTvSure;
    private ArrayList<WishRequite> mRequites = new ArrayList<>();
    private WishRequiteAdapter mAdapter;
    /**
     * The redemption window in days chosen in the dialog; 0 means nothing has been chosen yet,
     * which blocks adding a reward.
     */
    private int mDays = 0;

    public static void openActivity(Context context, ArrayList<WishRequite> requites) {
        sRequites = requites;
        context.startActivity(new Intent(context, WishRequiteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_requite);
        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mListView = (ListView) findViewById(R.id.listView);
        mEditLayout = (LinearLayout) findViewById(R.id.edit_layout);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mEtNum = (EditText) findViewById(R.id.et_num);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mTvDate = (TextView) findViewById(R.id.tv_requiteDate);
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        // When no list was handed over, the screen starts with just the add row.
        if (sRequites != null) {
            mRequites.addAll(sRequites);
        }
        // 末行为添加行
        WishRequite addRow = new WishRequite();
        addRow.setType(1);
        mRequites.add(addRow);
        mAdapter = new WishRequiteAdapter(this, mRequites) {
            @Override
            public void itemClick(int i) {
                // Type-0 rows are existing rewards and ignore taps; only other types, i.e. the add
                // row, reveal the form.
                if (mRequites.get(i).getType() != 0) {
                    mEditLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        mListView.setAdapter(mAdapter);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DayDialogFragment dialogFragment = DayDialogFragment.newInstance("兑换回报截止日期", 1);
                dialogFragment.setmListener(new DayDialogFragment.InputContentListener() {
                    @Override
                    public void inputContent(int dayNum) {
                        // A value below 1 is rejected and leaves any earlier choice in mDays as it
                        // was.
                        if (dayNum < 1) {
                            T.showToast("兑换期限至少1天");
                            return;
                        }
                        mDays = dayNum;
                        // For 7 days the label reads "筹款结束后7天内", and this label text is later
                        // stored as the reward's end date.
                        mTvDate.setText("筹款结束后" + dayNum + "天内");
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "requiteDay");
            }
        });
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = mEtMoney.getText().toString().trim();
                String num = mEtNum.getText().toString().trim();
                String content = mEtContent.getText().toString().trim();
                // All three fields must be non-blank after trimming, and a window of at least one
                // day must be chosen.
                if (money.length() == 0 || num.length() == 0 || content.length() == 0 || mDays < 1) {
                    T.showToast("请将回报信息填写完整");
                    return;
                }
                WishRequite requite = new WishRequite();
                requite.setType(0);
                // Amount and quantity are stored as ints; e.g. "50" becomes minmoney 50.
                requite.setMinmoney(Integer.parseInt(money));
                requite.setRequitenum(Integer.parseInt(num));
                requite.setContent(content);
                // The stored end date is the label text; mDays itself is not saved on the reward.
                requite.setEnddate(mTvDate.getText().toString());
                // Inserting at size()-1 keeps the add row last; [A, add] becomes [A, new, add].
                mRequites.add(mRequites.size() - 1, requite);
                mAdapter.notifyDataSetChanged();
                // Clearing the form and resetting mDays to 0 forces a fresh date choice for the
                // next reward.
                mEtMoney.setText(null);
                mEtNum.setText(null);
                mEtContent.setText(null);
                mTvDate.setText(null);
                mDays = 0;
                mEditLayout.setVisibility(View.GONE);
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeping only type-0 rows drops the add row; if no rewards were entered, an empty
                // list is posted.
                ArrayList<WishRequite> result = new ArrayList<>();
                for (WishRequite requite : mRequites) {
                    if (requite.getType() == 0) {
                        result.add(requite);
                    }
                }
                EventBus.getDefault().post(result);
                finish();
            }
        });
    }
}
