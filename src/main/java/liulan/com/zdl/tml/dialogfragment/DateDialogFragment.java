/*
 * Shows a bottom dialog with three linked wheels for year, month and day. The year list covers the
 * current year and the ten after it. Month and day lists come from CompanyRemindBiz maps keyed by
 * the selected label, and join/joinDatas reload the next wheel whenever the one before it changes.
 * On confirm, the leading digits of the three selected labels are joined into a "year-month-day"
 * string for the listener.
 */
package liulan.com.zdl.tml.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;

/**
 * 日期选择白框
 */

public class DateDialogFragment extends DialogFragment {
    private Dialog mDialog;
    private TextView mTvCancel,mTvSure,mTvTitle;
    /**
     * Year labels, each the number followed by 年, for example "N年" for year N.
     */
    private List<String> mListYear;
    private WheelView mWheelYear,mWheelMonth,mWheelDay;
    private InputContentListener mListener;

    public static DateDialogFragment newInstance(String title){
        DateDialogFragment dateDialogFragment = new DateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        dateDialogFragment.setArguments(bundle);
        return dateDialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initEvent's confirm handler can read selections, and both need
        // the views bound in onCreateDialog.
        initView();
        initEvent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null){
            mDialog = new Dialog(getActivity(), R.style.BottomDialog2);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View contentview = View.inflate(getActivity(), R.layout.date_dialog, null);
            mDialog.setContentView(contentview);
            mDialog.setCanceledOnTouchOutside(false);
            Window window = mDialog.getWindow();
            if (window != null){
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
            }

            mTvCancel = (TextView) contentview.findViewById(R.id.tv_exit);
            mTvSure = (TextView) contentview.findViewById(R.id.tv_sure);
            mTvTitle = (TextView) contentview.findViewById(R.id.tv_tag);
            mWheelYear = (WheelView) contentview.findViewById(R.id.wheelView1);
            mWheelMonth = (WheelView) contentview.findViewById(R.id.wheelView2);
            mWheelDay = (WheelView) contentview.findViewById(R.id.wheelView3);
            // Created empty here and filled in initView.
            mListYear = new ArrayList<>();


            return mDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    private void initEvent() {
        // The title argument replaces the layout's default heading only when present.
        if (getArguments() != null){
            String title = getArguments().getString("title");
            if (title != null){
                mTvTitle.setText(title);
            }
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
                String year = mWheelYear.getSelectionItem().toString();
                String month = mWheelMonth.getSelectionItem().toString();
                String day = mWheelDay.getSelectionItem().toString();
                // Takes 4 characters of the year label and 2 of each month and day label, so those
                // labels must begin with two digits. For example, labels "N年", "03月" and "07日"
                // give "N-03-07".
                String flag = year.substring(0,4) + "-" + month.substring(0,2) +"-"+ day.substring(0,2);
                // mListener must be set before confirm is tapped.
                mListener.inputContent(flag);
                mDialog.dismiss();
            }
        });

    }

    private void initView() {

        //年月日滚轮设置
        int current_year = Calendar.getInstance().get(Calendar.YEAR);
        // Runs 11 times, from the current year through ten years ahead.
        for (int i = current_year; i < current_year+11; i++){
            mListYear.add(i+"年");
        }
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;

        //年
        mWheelYear.setWheelAdapter(new ArrayWheelAdapter(getContext())); // 文本数据源
        mWheelYear.setSkin(WheelView.Skin.Holo); // Holo皮肤
        mWheelYear.setWheelData(mListYear); // 数据集合
        mWheelYear.setStyle(style);

        //月
        mWheelMonth.setWheelData(CompanyRemindBiz.months(false).get(mListYear.get(mWheelYear.getSelection())));
        // The month list set just above is the months(false) entry for the label at the year
        // wheel's current selection, so the year wheel must already hold its data.
        mWheelMonth.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        mWheelMonth.setSkin(WheelView.Skin.Holo);
        mWheelMonth.setStyle(style);
        // Linking makes a year change replace the month wheel's data with the months(false) list
        // stored under the new year label.
        mWheelYear.join(mWheelMonth);
        mWheelYear.joinDatas(CompanyRemindBiz.months(false));


        //日
        mWheelDay.setWheelData(CompanyRemindBiz.days().get(CompanyRemindBiz.months(false).get(mWheelYear.getSelectionItem().toString()).get(mWheelMonth.getSelection())));
        // The first day list is looked up in days() by the selected month label, which in turn
        // comes from the month list of the selected year.
        mWheelDay.setWheelAdapter(new ArrayWheelAdapter(getContext()));
        mWheelDay.setSkin(WheelView.Skin.Holo);
        mWheelDay.setStyle(style);
        // A month change reloads the day wheel from the days() list keyed by the new month label.
        mWheelMonth.join(mWheelDay);
        mWheelMonth.joinDatas(CompanyRemindBiz.days());


        // Each wheel shows five rows at a time.
        mWheelYear.setWheelSize(5);
        mWheelMonth.setWheelSize(5);
        mWheelDay.setWheelSize(5);
    }

    public interface InputContentListener{
        void inputContent(String  day);
    }

    public void setmListener(InputContentListener listener){
        mListener = listener;
    }

}
