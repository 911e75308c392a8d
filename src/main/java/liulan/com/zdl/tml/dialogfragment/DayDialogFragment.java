/*
 * Shows a bottom dialog in which a LinearProgress slider picks a number of days. The progress
 * callback scales the slider value to days: up to 30 for type 0 and up to 60 for type 1. It then
 * redraws an HTML sentence with the count highlighted. The type comes from the arguments and also
 * sets the title for type 1. Confirm passes the last computed count to the listener.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.view.LinearProgress;

/**
 * 天数选择白框
 */

public class DayDialogFragment extends DialogFragment {
    private Dialog mDialog;
    private TextView mTvCancel,mTvSure,mTvEndDay,mTvTitle;
    private InputContentListener mListener;
    private LinearProgress mLinearProgress;
    /**
     * Starts at 0, is rewritten by each progress callback and is what confirm reports.
     */
    private int mDayNum = 0;

    /**
     * tag is stored as "type" and read back in initEvent with 0 as the default.
     */
    public static DayDialogFragment newInstance(String title,int tag){
        DayDialogFragment fragment = new DayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putInt("type",tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initEvent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null){
            mDialog = new Dialog(getActivity(), R.style.BottomDialog2);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentview = View.inflate(getActivity(), R.layout.day_dialog, null);
            mDialog.setContentView(contentview);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null){
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;

                window.setAttributes(params);
            }

            mTvTitle = (TextView) contentview.findViewById(R.id.tv_tag);
            mTvCancel = (TextView) contentview.findViewById(R.id.tv_exit);
            mTvSure = (TextView) contentview.findViewById(R.id.tv_sure);
            mTvEndDay = (TextView) contentview.findViewById(R.id.tv_days);
            mLinearProgress = (LinearProgress) contentview.findViewById(R.id.progressBar);


            return mDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    private void initEvent() {
        int type = 0;
        if (getArguments() != null){
            type = getArguments().getInt("type",0);
        }
        // Copied into a final local so the anonymous progress listener can read it.
        final int finalType = type;
        mLinearProgress.setProgressListener(new LinearProgress.ProgressListener() {
            @Override
            public void getProgress(float progress) {
                // Fallback text for any type other than 0 or 1, which leaves mDayNum unchanged.
                String endDayStr = "筹款将于 <font color='#fe6057'>" + mDayNum +"</font> 天后结束";
                if (finalType == 0){
                    // With a progress of 50 this gives 15; the cast truncates, so 99 gives 29 and
                    // only 100 reaches 30.
                    mDayNum = (int) (30 * progress /100);
                    endDayStr = "筹款将于 <font color='#fe6057'>" + mDayNum +"</font> 天后结束";
                } else if (finalType == 1){
                    // Same scaling over 60 days: a progress of 50 gives 30.
                    mDayNum = (int) (60 * progress /100);
                    endDayStr = "筹款结束 <font color='#fe6057'>" + mDayNum +"</font> 天内兑换回报";
                }
                // The two-argument fromHtml exists only from API 24; flag 0 selects legacy
                // parsing, matching the one-argument form used below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mTvEndDay.setText(Html.fromHtml(endDayStr,0));
                }else{
                    mTvEndDay.setText(Html.fromHtml(endDayStr));
                }
            }
        });
        // Text shown before any drag, using the count at that moment, 0 on a fresh instance.
        String endDayStr = "筹款将于 <font color='#fe6057'>" + mDayNum +"</font> 天后结束";
        if (type == 1){
            mTvTitle.setText("兑换回报截止日期");
            endDayStr = "筹款结束 <font color='#fe6057'>" + mDayNum +"</font> 天内兑换回报";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvEndDay.setText(Html.fromHtml(endDayStr,0));
        }else{
            mTvEndDay.setText(Html.fromHtml(endDayStr));
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.inputContent(mDayNum);
                mDialog.dismiss();
            }
        });
    }

    public interface InputContentListener{
        void inputContent(int dayNum);
    }

    public void setmListener(InputContentListener listener){
        mListener = listener;
    }

}
