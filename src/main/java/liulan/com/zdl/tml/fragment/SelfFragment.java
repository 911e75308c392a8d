/*
 * Handles the "next" step of AddPlanActivity for a plan reminded only today. It sets the host's
 * mIsClose flag, then opens TimeActivity with the static plan name, the host's remind type and
 * today's date as "yyyy-MM-dd".
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AddPlanActivity;
import liulan.com.zdl.tml.activity.TimeActivity;

/**
 * 计划只在今天提醒一次（类型 "每天"），下一步选时间
 */
public class SelfFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.self_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be AddPlanActivity or the cast throws. It is final so the anonymous
        // listener can capture it.
        final AddPlanActivity activity = (AddPlanActivity) getActivity();
        TextView tvNext = getView().findViewById(R.id.tv_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.mIsClose = true;
                // The date is taken when the button is tapped, not when the page was built, so a
                // page left open past midnight passes the new day.
                String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                TimeActivity.startActivity(getContext(), AddPlanActivity.mPlanName, activity.mRemindType, date);
            }
        });
    }
}
