/*
 * Handles the "next" step of AddPlanActivity for a plan reminded daily from today. It sets the
 * host's mIsClose flag and opens TodayTimeActivity with only the remind type and the static plan
 * name; no date or weekdays are passed.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AddPlanActivity;
import liulan.com.zdl.tml.activity.TodayTimeActivity;

/**
 * 计划从今天起每天提醒（类型 "自定义"），下一步选时间和持续时长
 */
public class TodayFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.today_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be AddPlanActivity or the cast throws; it is final so the click listener
        // can capture it.
        final AddPlanActivity activity = (AddPlanActivity) getActivity();
        TextView tvNext = getView().findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.mIsClose = true;
                // The argument order here is type, then name, which is the reverse of the order
                // used by TimeActivity.startActivity in SelfFragment.
                TodayTimeActivity.startActivity1(getContext(), activity.mRemindType, AddPlanActivity.mPlanName);
            }
        });
    }
}
