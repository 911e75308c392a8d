/*
 * Shows a bottom reward dialog where the user either types a cash amount or picks one of nine
 * gifts, each worth a fixed coin count, then confirms. onCreateDialog builds the full-width,
 * transparent, bottom-anchored window and finds all views. onActivityCreated, which the framework
 * calls afterwards, gathers the gift layouts into mGiftList and wires the listeners. mIsCash,
 * mNumber and mMoney hold the current choice and go to InputContentListener on a valid confirm.
 * CloseListener fires when the dialog closes through the close icon or a valid confirm.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.SlidingMenu;

public class RewardDialogFragment extends DialogFragment {

    private ImageView mIvClose;
    private TextView mTvCash;
    private TextView mTvCoin;
    private EditText mEtMoneyNum;//钱数
    private SlidingMenu mSlidMenu;//滑动控制
    private RelativeLayout mGiftParentLayout;//礼物区域整体
    private LinearLayout mGiftLayout1;//礼物1
    private LinearLayout mGiftLayout2;
    private LinearLayout mGiftLayout3;
    private LinearLayout mGiftLayout4;
    private LinearLayout mGiftLayout5;
    private LinearLayout mGiftLayout6;
    private LinearLayout mGiftLayout7;
    private LinearLayout mGiftLayout8;
    private LinearLayout mGiftLayout9;

    /**
     * Holds the nine gift layouts in order, so index i in changeBg matches the i-th gift. It is
     * filled in initView.
     */
    private ArrayList<LinearLayout> mGiftList;

    /**
     * The two indicators under the sliding gift area; their colors and layout params are swapped
     * as the page changes.
     */
    private View mIndex1;
    private View mIndex2;
    private TextView mTvSure;

    /**
     * Starts in cash mode. The two tab listeners flip it and toggle which of the amount field and
     * the gift area is visible.
     */
    private boolean mIsCash = true;// true为现金打赏，false为虚拟币打赏
    /**
     * 0 means no gift is chosen, and a confirm in coin mode is refused while it is 0. It keeps its
     * value after switching back to cash and is still passed to the listener then.
     */
    private int mNumber;//打赏虚拟币个数
    /**
     * Overwritten from the amount field on each confirm, not while the user types.
     */
    private double mMoney;//打赏现金数额
    private Dialog mDialog;

    private CloseListener mCloseListener;//dialog消失时触发
    private InputContentListener mContentListener;


    /**
     * Stores the title in the arguments bundle under "title", so it survives fragment recreation.
     */
    public static RewardDialogFragment newInstance(String title) {
        RewardDialogFragment HotGoodsListDialogFragment = new RewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        HotGoodsListDialogFragment.setArguments(bundle);
        return HotGoodsListDialogFragment;
    }

    /**
     * A public no-argument constructor is required for the framework to recreate the fragment;
     * arguments are supplied through newInstance.
     */
    public RewardDialogFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initEvent, because the gift listeners call changeBg, which
        // walks mGiftList. Both rely on the views found in onCreateDialog, which runs before
        // onActivityCreated.
        initView();
        initEvent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only with an attached Activity is the custom dialog built and the view fields set.
        // Otherwise the default dialog is returned and those fields stay null.
        if (getActivity() != null) {
            mDialog = new Dialog(getActivity(), R.style.BottomDialog2);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentview = View.inflate(getActivity(), R.layout.reward_dialog, null);
            mDialog.setContentView(contentview);
            // Together with the back-key handler in initEvent, this leaves the close icon and the
            // confirm button as the only ways to close the dialog.
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去除shape外边的白边
                window.setAttributes(layoutParams);
                View decorView = window.getDecorView();
                //使全屏
                int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            mIvClose = contentview.findViewById(R.id.iv_close);
            mTvCash = contentview.findViewById(R.id.tv_cash);
            mTvCoin = contentview.findViewById(R.id.tv_coin);
            mEtMoneyNum = contentview.findViewById(R.id.et_moneyNum);
            mSlidMenu = contentview.findViewById(R.id.slideMenu);
            mGiftParentLayout = contentview.findViewById(R.id.gift_layout);
            mGiftLayout1 = contentview.findViewById(R.id.gift1_layout);
            mGiftLayout2 = contentview.findViewById(R.id.gift2_layout);
            mGiftLayout3 = contentview.findViewById(R.id.gift3_layout);
            mGiftLayout4 = contentview.findViewById(R.id.gift4_layout);
            mGiftLayout5 = contentview.findViewById(R.id.gift5_layout);
            mGiftLayout6 = contentview.findViewById(R.id.gift6_layout);
            mGiftLayout7 = contentview.findViewById(R.id.gift7_layout);
            mGiftLayout8 = contentview.findViewById(R.id.gift8_layout);
            mGiftLayout9 = contentview.findViewById(R.id.gift9_layout);
            mIndex1 = contentview.findViewById(R.id.view_index);
            mIndex2 = contentview.findViewById(R.id.view_index2);
            mTvSure = contentview.findViewById(R.id.tv_sure);
            return mDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    private void initView(){
        mGiftList = new ArrayList<>();
        mGiftList.add(mGiftLayout1);
        mGiftList.add(mGiftLayout2);
        mGiftList.add(mGiftLayout3);
        mGiftList.add(mGiftLayout4);
        mGiftList.add(mGiftLayout5);
        mGiftList.add(mGiftLayout6);
        mGiftList.add(mGiftLayout7);
        mGiftList.add(mGiftLayout8);
        mGiftList.add(mGiftLayout9);
    }

    private void initEvent(){
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for back consumes the key, so back never dismisses the dialog.
                // Other keys return false and keep their default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the icon notifies CloseListener but never InputContentListener, so
                // the caller gets no reward values.
                mDialog.dismiss();
                if (mCloseListener != null) {
                    mCloseListener.closeContent();
                }
            }
        });

        //选择现金支付
        mTvCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the mode and the visible input change; mNumber and any gift highlight stay
                // as they were.
                mIsCash = true;
                mTvCash.setTextColor(Color.parseColor("#0c76f2"));
                mTvCoin.setTextColor(Color.parseColor("#99989d"));

                mEtMoneyNum.setVisibility(View.VISIBLE);
                mGiftParentLayout.setVisibility(View.GONE);
            }
        });

        //选择虚拟币支付
        mTvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCash = false;
                mTvCash.setTextColor(Color.parseColor("#99989d"));
                mTvCoin.setTextColor(Color.parseColor("#0c76f2"));

                mEtMoneyNum.setVisibility(View.GONE);
                mGiftParentLayout.setVisibility(View.VISIBLE);
            }
        });

        //选择礼物
        mGiftLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each gift sets a fixed coin count, from 1 for gift one up to 2000 for gift nine,
                // and highlights its own index in mGiftList.
                mNumber = 1;
                changeBg(0);
            }
        });
        mGiftLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 5;
                changeBg(1);
            }
        });
        mGiftLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 10;
                changeBg(2);
            }
        });
        mGiftLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 20;
                changeBg(3);
            }
        });
        mGiftLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 50;
                changeBg(4);
            }
        });
        mGiftLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 100;
                changeBg(5);
            }
        });
        mGiftLayout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 500;
                changeBg(6);
            }
        });
        mGiftLayout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 1000;
                changeBg(7);
            }
        });
        mGiftLayout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber = 2000;
                changeBg(8);
            }
        });

        //滑动礼物箭头颜色变化
        final ViewGroup.LayoutParams layoutParams1  = mIndex1.getLayoutParams();
        final ViewGroup.LayoutParams layoutParams2 = mIndex2.getLayoutParams();
        mSlidMenu.setListener(new SlidingMenu.SlideListener() {
            @Override
            public void slideContent(int isWhich) {
                // On page 1 the indicators trade both color and layout params, so the active one
                // takes the other's size. Values other than 0 or 1 leave them unchanged.
                if (isWhich == 0) {
                    mIndex1.setBackgroundColor(Color.parseColor("#057cf4"));
                    mIndex2.setBackgroundColor(Color.parseColor("#cdcdcd"));
                    mIndex1.setLayoutParams(layoutParams1);
                    mIndex2.setLayoutParams(layoutParams2);
                } else if (isWhich == 1) {
                    mIndex1.setBackgroundColor(Color.parseColor("#cdcdcd"));
                    mIndex2.setBackgroundColor(Color.parseColor("#057cf4"));
                    mIndex1.setLayoutParams(layoutParams2);
                    mIndex2.setLayoutParams(layoutParams1);
                }
            }
        });

        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is parsed in both modes. Empty or non-numeric text sets mMoney to 0,
                // which the cash check below then rejects.
                String tempMoney = mEtMoneyNum.getText().toString().trim();
                if (tempMoney.length() > 0) {
                    try {
                        mMoney = Double.parseDouble(tempMoney);
                    } catch (NumberFormatException e) {
                        mMoney = 0;
                    }
                } else {
                    mMoney = 0;
                }

                if (mIsCash) {
                    // For example, "0.05" parses to 0.05 and is refused, while "0.1" passes. In
                    // coin mode this amount check is skipped.
                    if (mMoney < 0.1) {
                        T.showToast("至少0.1元哟~");
                        return;
                    }
                } else {
                    if (mNumber == 0) {
                        T.showToast("请选择礼物");
                        return;
                    }
                }
                // On success the dialog is dismissed, then CloseListener runs, then
                // InputContentListener receives the mode, coin count and amount. Both values are
                // passed whichever mode is active.
                mDialog.dismiss();
                if (mCloseListener != null) {
                    mCloseListener.closeContent();
                }
                if (mContentListener != null) {
                    mContentListener.inputContent(mIsCash,mNumber, mMoney);
                }
            }
        });
    }

    private void changeBg(int position){
        // Walks all nine layouts, giving the chosen index the selected background and clearing the
        // rest. Without a Context the chosen one is left without a background too.
        for (int i = 0; i < mGiftList.size(); i++) {
            if (i == position) {
                if (getContext() != null) {
                    mGiftList.get(i).setBackground(getContext().getResources().getDrawable(R.drawable.layout_bg51));
                }
            } else {
                mGiftList.get(i).setBackground(null);
            }
        }
    }

    /**
     * Listeners may be set before or after showing, since they are read only when a button is
     * clicked.
     */
    public void setCloseListener(CloseListener mCloseListener) {
        this.mCloseListener = mCloseListener;
    }

    public void setContentListener(InputContentListener mContentListener) {
        this.mContentListener = mContentListener;
    }

    /**
     * Called on each close through the icon or a valid confirm, but not on a refused confirm.
     */
    public interface CloseListener {
        void closeContent();
    }

    /**
     * Delivers the confirmed choice; isCash decides whether number (coins) or money (cash amount)
     * applies.
     */
    public interface InputContentListener {
        void inputContent(boolean isCash, int number, double money);
    }
}
