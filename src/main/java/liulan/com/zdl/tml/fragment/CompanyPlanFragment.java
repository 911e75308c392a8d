/*
 * Lists the plans from the shared static CompanyRemindBiz.mSimplePlanLists that have an entry in a
 * chosen "yyyy-MM" month. monthPlans filters into mPlanList, which the adapter holds by reference,
 * so that list is cleared and refilled in place and then the adapter is notified. The page starts
 * on the device's current month. It repeats the filter for the last month on every resume and
 * whenever it is unhidden, so plans changed on other screens appear when the user comes back.
 * Tapping the date header toggles the host activity's wheel layout and the arrow icon together,
 * with their state tracked in mFlag.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChoicePlanActivity;
import liulan.com.zdl.tml.activity.CompanyHomeActivity;
import liulan.com.zdl.tml.activity.PlanFinishActivity;
import liulan.com.zdl.tml.activity.PlanShowActivity;
import liulan.com.zdl.tml.adapter.PlanAdapter2;
import liulan.com.zdl.tml.bean.SimplePlan;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;

/**
 * d端计划：所选月份内的计划（来自 CompanyRemindBiz.mSimplePlanLists），点年月打开选择滚轮
 */
public class CompanyPlanFragment extends Fragment {
    /**
     * Set in onActivityCreated; the cast requires the host to be CompanyHomeActivity and throws
     * ClassCastException otherwise.
     */
    private CompanyHomeActivity mActivity;
    private ImageView mIvBack;
    public TextView mTvDate;
    public ImageView mIvUpDown;
    private LinearLayout mDateLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mNoPlan;
    private ImageView mIvAdd;
    //滚轮是否打开
    public boolean mFlag = false;
    /**
     * Holds the last month passed to monthPlans in "yyyy-MM" form; it is null only before the
     * first call, which the lifecycle hooks check for.
     */
    private String mMonth;
    /**
     * This same list object is handed to PlanAdapter2, so it must be changed in place and never
     * reassigned.
     */
    private List<SimplePlan> mPlanList = new ArrayList<>();
    private PlanAdapter2 mPlanAdapter2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.company_plan_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (CompanyHomeActivity) getActivity();
        mIvBack = getView().findViewById(R.id.iv_back);
        mTvDate = getView().findViewById(R.id.tv_date);
        mIvUpDown = getView().findViewById(R.id.iv_upDown);
        mDateLayout = getView().findViewById(R.id.date_layout);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mNoPlan = getView().findViewById(R.id.noPlan_layout);
        mIvAdd = getView().findViewById(R.id.iv_add);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; month index 2 is shown as "3月".
        mTvDate.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mPlanAdapter2 = new PlanAdapter2(getContext(), mPlanList) {
            @Override
            public void click(int position) {
                SimplePlan simplePlan = mPlanList.get(position);
                // mMonth is "yyyy-MM", so characters 0–3 are the year and 5–6 the month; a month
                // part of "07" parses to 7.
                int year = Integer.parseInt(mMonth.substring(0, 4));
                int month = Integer.parseInt(mMonth.substring(5, 7));
                // Finished plans open the finished-plan screen and the rest open the plan view,
                // both given the year and month of the list being shown.
                if (simplePlan.isIsfinish()) {
                    PlanFinishActivity.startActivity(getContext(), simplePlan, year, month, 1);
                } else {
                    PlanShowActivity.startActivity1(getContext(), simplePlan, year, month);
                }
            }
        };
        mRecyclerView.setAdapter(mPlanAdapter2);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlag = !mFlag;
                // INVISIBLE hides the wheel but keeps its layout space, unlike GONE.
                mActivity.mWheelLayout.setVisibility(mFlag ? View.VISIBLE : View.INVISIBLE);
                mIvUpDown.setBackground(getResources().getDrawable(mFlag ? R.drawable.up : R.drawable.down));
            }
        });
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ChoicePlanActivity.class));
            }
        });
        // The first load uses isFirst true because the adapter was just created over the same
        // list, so no notify is needed.
        monthPlans(new SimpleDateFormat("yyyy-MM").format(new Date()), true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-filtering on show picks up changes to the shared plan list made while this fragment
        // was hidden.
        if (!hidden && mMonth != null) {
            monthPlans(mMonth, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onActivityCreated, so on first display the filter runs a
        // second time, this time with a notify.
        if (mMonth != null) {
            monthPlans(mMonth, false);
        }
    }

    /**
     * 显示 "yyyy-MM" 这个月内有提醒日的计划；isFirst 为 true 时是页面刚创建
     */
    public void monthPlans(String month, boolean isFirst) {
        mMonth = month;
        mPlanList.clear();
        for (SimplePlan simplePlan : CompanyRemindBiz.mSimplePlanLists) {
            String weekmonth = simplePlan.getWeekmonth();
            // The loop reads a 7-character slice every 11 characters, and the i+7 bound stops it
            // before a partial slice. For a 21-character string it checks the slices at offsets 0
            // and 11, and a string shorter than 7 characters never matches.
            for (int i = 0; i + 7 <= weekmonth.length(); i += 11) {
                if (weekmonth.substring(i, i + 7).equals(month)) {
                    mPlanList.add(simplePlan);
                    // The break adds a plan only once even if several of its entries fall in the
                    // same month.
                    break;
                }
            }
        }
        // The empty-state layout is shown exactly when no plan matched.
        mNoPlan.setVisibility(mPlanList.size() == 0 ? View.VISIBLE : View.GONE);
        if (!isFirst) {
            mPlanAdapter2.notifyDataSetChanged();
        }
    }
}
