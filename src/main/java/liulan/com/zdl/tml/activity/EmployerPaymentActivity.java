/*
 * A screen listing the nannies an employer may pay on their behalf, split into three tabs: unpaid,
 * maintenance period and paid. Records for the stored UID are fetched through
 * CompanyNannyBiz.payNanny into mPayArrayList. screenData then filters them by mSelect, bindaunt,
 * paytype and moneytype into mTempArrayList and builds a fresh adapter over that subset. Tab
 * clicks only change mSelect and refilter; onResume and a successful cancel go through
 * refreshData, which fetches again. Item clicks open the agreement or request screens, or a dialog
 * to edit or cancel the payment.
 */
package liulan.com.zdl.tml.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import liulan.com.zdl.tml.adapter.EmployerPaymentAdapter;
import liulan.com.zdl.tml.bean.EmployerPayNanny;
import liulan.com.zdl.tml.biz.CompanyNannyBiz;
import liulan.com.zdl.tml.dialogfragment.PaymentDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.T;

import pl.droidsonroids.gif.GifImageView;

/**
 * 雇主代付保姆界面
 *
 */
public class EmployerPaymentActivity extends AppCompatActivity {

    /**
     * Tag used by every log line in this screen.
     */
    private String TAG = "JPush";

    private ImageView mIvBack;
    private TextView mTvNoPay;
    private TextView mTvWait;
    private TextView mTvPay;
    private View mLineNoPay;
    private View mLineWait;
    private View mLinePay;
    private ListView mListView;
    private EmployerPaymentAdapter mPaymentAdapter;
    private CompanyNannyBiz mNannyBiz;
    private GifImageView mGifImageView;
    private View mBlankView;
    private AlertDialog.Builder mBuilder;
    //存放数据的集合
    private ArrayList<EmployerPayNanny> mPayArrayList;
    /**
     * Filtered subset shown by the current adapter; click handlers index into it by list position,
     * so it must stay the same list the adapter was built with.
     */
    private ArrayList<EmployerPayNanny> mTempArrayList;
    //0--未支付 1--维护期 2--已支付
    private int mSelect = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_payment);
        initView();
        initEvent();

    }

    private void initEvent() {
        // Falls back to "0" when no UID is stored; the same value is sent to payNanny.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployerPaymentActivity.this.finish();
            }
        });
        //未支付点击事件
        mTvNoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the chosen tab is black with its underline visible; the other two turn grey
                // and their underlines go INVISIBLE, so they keep their layout space.
                mTvNoPay.setTextColor(Color.parseColor("#000000"));
                mLineNoPay.setVisibility(View.VISIBLE);
                mTvWait.setTextColor(Color.parseColor("#b9b9b9"));
                mLineWait.setVisibility(View.INVISIBLE);
                mTvPay.setTextColor(Color.parseColor("#b9b9b9"));
                mLinePay.setVisibility(View.INVISIBLE);
                // mSelect must be set before screenData, because the filter and the new adapter
                // both read it.
                mSelect = 0;
                screenData();
            }
        });
        //维护期点击事件
        mTvWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvNoPay.setTextColor(Color.parseColor("#b9b9b9"));
                mLineNoPay.setVisibility(View.INVISIBLE);
                mTvWait.setTextColor(Color.parseColor("#000000"));
                mLineWait.setVisibility(View.VISIBLE);
                mTvPay.setTextColor(Color.parseColor("#b9b9b9"));
                mLinePay.setVisibility(View.INVISIBLE);
                mSelect = 1;
                screenData();
            }
        });
        //已支付点击事件
        mTvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvNoPay.setTextColor(Color.parseColor("#b9b9b9"));
                mLineNoPay.setVisibility(View.INVISIBLE);
                mTvWait.setTextColor(Color.parseColor("#b9b9b9"));
                mLineWait.setVisibility(View.INVISIBLE);
                mTvPay.setTextColor(Color.parseColor("#000000"));
                mLinePay.setVisibility(View.VISIBLE);
                mSelect = 2;
                screenData();
            }
        });

        //请求代付保姆数据

        mNannyBiz.payNanny(uid, new CommonCallback1<ArrayList<EmployerPayNanny>>() {
            @Override
            public void onError(Exception e) {
                // On failure only the blank view is shown; any data already in the lists is left
                // as it was.
                Log.i(TAG, "onError: 获取代付保姆的数据失败：" + e.toString());
                mBlankView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(ArrayList<EmployerPayNanny> response) {
                Log.i(TAG, "onSuccess: 获取代付保姆数据成功：" + response);
                // A null response changes nothing, so the previous list and blank-view state
                // remain.
                if (response != null) {
                    // Clearing first keeps repeated fetches from duplicating rows.
                    mPayArrayList.clear();
                    mPayArrayList.addAll(response);
                    //筛选出需要的数据
                    screenData();
                }
            }
        });

    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvNoPay = (TextView) findViewById(R.id.tv_noPay);
        mTvWait = (TextView) findViewById(R.id.tv_wait);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mLineNoPay = findViewById(R.id.line_noPay);
        mLineWait = findViewById(R.id.line_wait);
        mLinePay = findViewById(R.id.line_pay);
        mListView = (ListView) findViewById(R.id.listView);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);
        mBlankView = findViewById(R.id.blank_layout);
        mPayArrayList = new ArrayList<>();
        mTempArrayList = new ArrayList<>();
        mNannyBiz = new CompanyNannyBiz();
    }

    /**
     * 筛选需要的数据
     *
     */

    private void screenData() {
        // Captured here for the cancel request, which runs later from the confirm button.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //1、保姆是否被绑定  2、保姆是否需要支付
        mTempArrayList.clear();
        for (int i = 0; i < mPayArrayList.size(); i++) {
            EmployerPayNanny employerPayNanny = mPayArrayList.get(i);
            // When bindaunt is 0 each tab checks paytype alone; any other value applies stricter
            // rules that also check moneytype. For example, paytype 2 with moneytype 2 shows under
            // unpaid when bindaunt is 0, but under the maintenance tab when bindaunt is 1.
            int bindaunt = employerPayNanny.getBindaunt();
            //0--是 1--不是
            if (mSelect == 0) {
                //未支付
                if (bindaunt == 0) {
                    //是保姆自主支付的(0)   未知（2）  自己一人支付的  添加 (10)
                    if (employerPayNanny.getPaytype() == 0 || employerPayNanny.getPaytype() == 2 || employerPayNanny.getPaytype() == 10) {
                        mTempArrayList.add(employerPayNanny);
                    }
                } else {
                    //与其他雇主共同合作  需满足两个条件 是未知状态
                    // 是保姆自主支付的(0)   未知（2 moneytype =1）
                    if (employerPayNanny.getPaytype() == 0
                            || (employerPayNanny.getPaytype() == 2
                            && employerPayNanny.getMoneytype() == 1) || employerPayNanny.getPaytype() == 10) {
                        // With bindaunt other than 0, paytype 0 and 10 are kept whatever their
                        // moneytype, while paytype 2 is kept only when moneytype is 1.
                        mTempArrayList.add(employerPayNanny);
                    }

                }
            } else if (mSelect == 1) {
                //维护期
                //只有一个雇主时
                if (bindaunt == 0) {
                    //是雇主代付的（1） 或者未维护期
                    if (employerPayNanny.getPaytype() == 1) {
                        mTempArrayList.add(employerPayNanny);
                    }
                } else {
                    //与其他雇主共同合作  需满足两种条件
                    //是雇主代付的（1） 或者未维护期?
                    //是未知状态但是维护期状态(2 ,moneytype=2) 或者 是代付状态且维护期状态(3,moneytype=1)
                    if (employerPayNanny.getPaytype() == 1
                            || (employerPayNanny.getPaytype() == 2
                            && employerPayNanny.getMoneytype() == 2)
                            || (employerPayNanny.getPaytype() == 3
                            && employerPayNanny.getMoneytype() == 1)) {
                        // Example: paytype 3 with moneytype 1 and bindaunt 1 lands here, while the
                        // same record with moneytype 2 goes to the paid tab instead.
                        mTempArrayList.add(employerPayNanny);
                    }
                }

            } else if (mSelect == 2) {
                //已支付
                if (bindaunt == 0) {
                    // With bindaunt 0, every paytype 3 record is treated as paid, whatever its
                    // moneytype.
                    if (employerPayNanny.getPaytype() == 3) {
                        mTempArrayList.add(employerPayNanny);
                    }
                } else {
                    if (employerPayNanny.getPaytype() == 3
                            && employerPayNanny.getMoneytype() == 2) {
                        mTempArrayList.add(employerPayNanny);
                    }
                }


            }


        }

        // A new adapter is built on every filter run, so the mSelect read inside the click
        // handlers always matches the tab the list was built for.
        mPaymentAdapter = new EmployerPaymentAdapter(EmployerPaymentActivity.this, mTempArrayList, mSelect) {
            @Override
            public void itemClick(final int place) {
                // Item clicks on the maintenance tab do nothing here; that tab is handled only
                // through nextClick.
                if (mSelect == 0) {
                    //跳转到协议页
                    EmployerPayAgreementActivity.openActivity(EmployerPaymentActivity.this, mTempArrayList.get(place));

                } else if (mSelect == 2) {
                    // The two options come back through inputContent as type 0 (edit) and type 1
                    // (cancel).
                    final PaymentDialogFragment dialogFragment = PaymentDialogFragment
                            .newInstance("修改信息(下一发款日生效)", "取消代付(下一发款日生效)");
                    dialogFragment.setmListener(new PaymentDialogFragment.InputContentListener() {
                        @Override
                        public void inputContent(int type) {
                            if (type == 0) {
                                //跳转到修改界面
                                EmployerPayRequestActivity.openActivity(EmployerPaymentActivity.this, mTempArrayList.get(place), 3);
                            } else if (type == 1) {
                                //取消代付
                                mBuilder = new AlertDialog.Builder
                                        (EmployerPaymentActivity.this).setMessage("确定要取消代付吗？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The GIF acts as a busy indicator until the cancel
                                                // request answers.
                                                mGifImageView.setVisibility(View.VISIBLE);
                                                // Paytype is set to 0 before the call, so the record
                                                // passed to noPaySalsry carries the cancelled state.
                                                mTempArrayList.get(place).setPaytype(0);
                                                mNannyBiz.noPaySalsry(uid, mTempArrayList.get(place), new CommonCallback1<String>() {
                                                    @Override
                                                    public void onError(Exception e) {
                                                        Log.i(TAG, "onError: 取消代付失败：" + e.toString());
                                                        mGifImageView.setVisibility(View.GONE);
                                                        T.showToast("取消代付失败");
                                                        // Rolls back to 3, the only paytype the paid-tab
                                                        // filter admits, so the record in memory again
                                                        // matches the row still on screen.
                                                        mTempArrayList.get(place).setPaytype(3);
                                                    }

                                                    @Override
                                                    public void onSuccess(String response) {
                                                        mGifImageView.setVisibility(View.GONE);
                                                        T.showToast("取消代付成功");
                                                        //数据刷新
                                                        refreshData();
                                                    }
                                                });

                                            }
                                        })
                                        .setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                // The builder is kept in a field, but a new one is made on each
                                // cancel request.
                                mBuilder.create().show();
                            }
                        }
                    });

                    // Shown through the support fragment manager under the tag "pay".
                    dialogFragment.show(getSupportFragmentManager(), "pay");

                }
            }

            @Override
            public void nextClick(int place) {
                // nextClick does nothing on the unpaid tab; the other two tabs open the request
                // screen in the mode of the current tab.
                if (mSelect == 1) {
                    //支付维护费
                    EmployerPayRequestActivity.openActivity(EmployerPaymentActivity.this, mTempArrayList.get(place), mSelect);
                } else if (mSelect == 2) {
                    EmployerPayRequestActivity.openActivity(EmployerPaymentActivity.this, mTempArrayList.get(place), mSelect);
                }
            }
        };

        // Replaces any earlier adapter, which drops the previous tab's rows.
        mListView.setAdapter(mPaymentAdapter);

        // The blank view follows the filtered size, so an empty tab shows it even when other tabs
        // have records.
        if (mTempArrayList.size() > 0) {
            mBlankView.setVisibility(View.GONE);
        } else {
            mBlankView.setVisibility(View.VISIBLE);
        }
    }

    private void refreshData() {
        // Skipped until screenData has built an adapter at least once. As a result, the first
        // onResume after onCreate does not start a second fetch while the one from initEvent is
        // still pending.
        if (mPaymentAdapter != null) {
            String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
            mNannyBiz.payNanny(uid, new CommonCallback1<ArrayList<EmployerPayNanny>>() {
                @Override
                public void onError(Exception e) {
                    // The blank view appears only if nothing has ever loaded; otherwise the
                    // current list is left showing.
                    if (mPayArrayList.size() == 0) {
                        mBlankView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(ArrayList<EmployerPayNanny> response) {
                    if (response != null) {
                        mPayArrayList.clear();
                        mPayArrayList.addAll(response);
                        //筛选出需要的数据
                        screenData();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, for example after the
        // agreement or request screens opened from it are closed.
        refreshData();
    }
}
