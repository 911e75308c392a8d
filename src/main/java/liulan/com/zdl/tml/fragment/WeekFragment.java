/*
 * Handles the "next" step of AddPlanActivity for a weekly plan. On tap it reads seven checkboxes
 * into a boolean[7]. If none is ticked it shows a toast and stays on the page. Otherwise it sets
 * the host's mIsClose flag and passes the array, the remind type and the plan name to
 * TodayTimeActivity.startActivity4.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AddPlanActivity;
import liulan.com.zdl.tml.activity.TodayTimeActivity;
import liulan.com.zdl.tml.util.T;

/**
 * 计划每周哪几天提醒（类型 "每周"）
 */
public class WeekFragment extends Fragment {
    /**
     * Position i here becomes weeks[i] in the array passed on, so cb_week1 fills weeks[0] and
     * cb_week7 fills weeks[6]; reordering these ids changes which day each slot means.
     */
    private int[] mWeekIds = {R.id.cb_week1, R.id.cb_week2, R.id.cb_week3, R.id.cb_week4, R.id.cb_week5,
            R.id.cb_week6, R.id.cb_week7};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.week_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final AddPlanActivity activity = (AddPlanActivity) getActivity();
        TextView tvNext = getView().findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkboxes are read fresh on each tap rather than tracked as they change.
                boolean[] weeks = new boolean[7];
                boolean any = false;
                for (int i = 0; i < 7; i++) {
                    weeks[i] = ((CheckBox) getView().findViewById(mWeekIds[i])).isChecked();
                    // any ORs all seven boxes together; with only cb_week3 ticked, weeks[2] and
                    // any are both true.
                    any |= weeks[i];
                }
                if (!any) {
                    T.showToast("请选择每周提醒的日子");
                    return;
                }
                // The close flag is set only after the check passes, so an empty choice leaves the
                // host untouched.
                activity.mIsClose = true;
                TodayTimeActivity.startActivity4(getContext(), weeks, activity.mRemindType, AddPlanActivity.mPlanName);
            }
        });
    }
}
