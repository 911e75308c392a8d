/*
 * Lets the user pick days of the month for a monthly plan: 31 numbered day boxes plus a last-day
 * box, then a next button that passes the choice on. onActivityCreated binds the views in initView
 * and only then attaches listeners in initEvent, because every listener reads the bound fields.
 * Each box listener updates two pieces of shared state: the running count mClickNum, and either
 * its day's mMonthChecked slot or the mLastDay flag. It then recolours mTvNext from the count.
 * Tapping mTvNext reads that state, refuses more than 14 selections, and otherwise flags the host
 * activity and calls TodayTimeActivity.startActivity2.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.AddPlanActivity;
import liulan.com.zdl.tml.activity.TodayTimeActivity;
import liulan.com.zdl.tml.util.T;

public class MonthFragment extends Fragment {
    /**
     * Boxes for days 1 to 31: mCbDayN is bound to R.id.cb_dayN in initView, and its listener
     * writes slot N-1 of mMonthChecked.
     */
    private CheckBox mCbDay1;
    private CheckBox mCbDay2;
    private CheckBox mCbDay3;
    private CheckBox mCbDay4;
    private CheckBox mCbDay5;
    private CheckBox mCbDay6;
    private CheckBox mCbDay7;
    private CheckBox mCbDay8;
    private CheckBox mCbDay9;
    private CheckBox mCbDay10;
    private CheckBox mCbDay11;
    private CheckBox mCbDay12;
    private CheckBox mCbDay13;
    private CheckBox mCbDay14;
    private CheckBox mCbDay15;
    private CheckBox mCbDay16;
    private CheckBox mCbDay17;
    private CheckBox mCbDay18;
    private CheckBox mCbDay19;
    private CheckBox mCbDay20;
    private CheckBox mCbDay21;
    private CheckBox mCbDay22;
    private CheckBox mCbDay23;
    private CheckBox mCbDay24;
    private CheckBox mCbDay25;
    private CheckBox mCbDay26;
    private CheckBox mCbDay27;
    private CheckBox mCbDay28;
    private CheckBox mCbDay29;
    private CheckBox mCbDay30;
    private CheckBox mCbDay31;
    /**
     * The last-day box is kept apart from the numbered days: it adds to mClickNum like the others
     * but is recorded in mLastDay, not in mMonthChecked.
     */
    private CheckBox mCbLastDay;
    /**
     * Serves as the next button: its background is blue while mClickNum is above zero and light
     * grey once the count returns to zero, and its click handler does nothing while the count is
     * zero.
     */
    private TextView mTvNext;

    /**
     * Counts every checked box, the last-day box included, so it runs from 0 to 32; checking day 5
     * and the last day gives 2. The 14-selection limit in the mTvNext handler is tested against
     * this combined total.
     */
    private int mClickNum = 0;                      //定义选中的CheckBox个数
    /**
     * Slot i holds the day number i+1 while that day is checked and 0 otherwise, so the chosen
     * days can be read straight from the values; with days 3 and 15 checked, slot 2 is 3, slot 14
     * is 15 and all other slots are 0.
     */
    private int[] mMonthChecked = new int[31];      //定义31天的CheckBox是否被选中的数组
    /**
     * Passed alongside mMonthChecked because the last-day choice has no slot in the 31-entry
     * array.
     */
    private boolean mLastDay = false;               //定义最后一天是否被选中
    /**
     * Filled from getActivity() in initView; the click handler writes its mIsClose field before
     * starting the next screen.
     */
    private AddPlanActivity mActivity;              //定义AddPlanActivity对象

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.month_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: getView() returns the layout from onCreateView by this point,
        // and initEvent dereferences every field initView fills, so swapping the two calls would
        // throw a NullPointerException on the first listener.
        initView();
        initEvent();
    }

    /**
     * Attaches one change listener per box and a click listener to mTvNext. All 32 box listeners
     * follow one pattern: a check adds one to mClickNum and records the selection, an uncheck
     * subtracts one and clears it, then the button colour is recomputed from the new count.
     * CompoundButton calls the listener only when the checked state actually changes, so setting
     * the same state again does not count twice.
     */
    private void initEvent() {
        //第1天CheckBox的选中变化监听事件
        mCbDay1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 1 writes 1 into slot 0; checking it from an empty selection takes mClickNum from
            // 0 to 1 and turns mTvNext blue.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    // Stores the day number rather than a plain flag; for day 1 the two coincide,
                    // but every later day stores its own number.
                    mMonthChecked[0] = 1;
                } else {
                    mClickNum--;
                    mMonthChecked[0] = 0;
                }
                // Any positive count gives blue and exactly zero gives light grey; a count above
                // 14 still shows blue even though the click will then be refused.
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第2天CheckBox的选中变化监听事件
        mCbDay2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 2 stores 2 in slot 1; with days 1 and 2 checked, the first two slots read 1 and
            // 2 and mClickNum is 2.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[1] = 2;
                } else {
                    mClickNum--;
                    mMonthChecked[1] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第3天CheckBox的选中变化监听事件
        mCbDay3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 3 keeps slot 2 at 3 while checked; unchecking writes 0 back, so the slot holds
            // no day number after the box is cleared.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[2] = 3;
                } else {
                    mClickNum--;
                    mMonthChecked[2] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第4天CheckBox的选中变化监听事件
        mCbDay4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 4 maps to slot 3; with days 1 to 4 all checked, mClickNum is 4 and slots 0 to 3
            // read 1, 2, 3, 4.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[3] = 4;
                } else {
                    mClickNum--;
                    mMonthChecked[3] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第5天CheckBox的选中变化监听事件
        mCbDay5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 5 uses slot 4; unchecking it when it is the only selection takes mClickNum from
            // 1 to 0 and turns mTvNext light grey again.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[4] = 5;
                } else {
                    mClickNum--;
                    mMonthChecked[4] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第6天CheckBox的选中变化监听事件
        mCbDay6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 6 writes 6 into slot 5. Count and slot change together, so mClickNum equals the
            // number of non-zero slots, plus one when mLastDay is set.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[5] = 6;
                } else {
                    mClickNum--;
                    mMonthChecked[5] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第7天CheckBox的选中变化监听事件
        mCbDay7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 7 is slot 6; checking it after six other days gives a count of 7, still within
            // the 14 limit.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[6] = 7;
                } else {
                    mClickNum--;
                    mMonthChecked[6] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第8天CheckBox的选中变化监听事件
        mCbDay8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 8 stores 8 in slot 7; the slot index is always the day number minus one.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[7] = 8;
                } else {
                    mClickNum--;
                    mMonthChecked[7] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第9天CheckBox的选中变化监听事件
        mCbDay9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 9 uses slot 8; unchecking day 9 among three selections drops mClickNum from 3 to
            // 2 and leaves the button blue.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[8] = 9;
                } else {
                    mClickNum--;
                    mMonthChecked[8] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第10天CheckBox的选中变化监听事件
        mCbDay10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 10 writes 10 into slot 9, the first two-digit value the array carries.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[9] = 10;
                } else {
                    mClickNum--;
                    mMonthChecked[9] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第11天CheckBox的选中变化监听事件
        mCbDay11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 11 maps to slot 10; the count still rises by exactly one regardless of which day
            // is checked.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[10] = 11;
                } else {
                    mClickNum--;
                    mMonthChecked[10] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第12天CheckBox的选中变化监听事件
        mCbDay12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 12 stores 12 in slot 11; with days 1 to 12 checked, the count is 12 and the next
            // button still proceeds.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[11] = 12;
                } else {
                    mClickNum--;
                    mMonthChecked[11] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第13天CheckBox的选中变化监听事件
        mCbDay13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 13 is slot 12; days 1 to 13 checked give 13, leaving room for one more selection
            // before the limit.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[12] = 13;
                } else {
                    mClickNum--;
                    mMonthChecked[12] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第14天CheckBox的选中变化监听事件
        mCbDay14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 14 writes 14 into slot 13; days 1 to 14 checked make mClickNum 14, the largest
            // count the click handler accepts.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[13] = 14;
                } else {
                    mClickNum--;
                    mMonthChecked[13] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第15天CheckBox的选中变化监听事件
        mCbDay15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 15 uses slot 14; checking it on top of 14 selections makes 15, and the next tap
            // is refused.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[14] = 15;
                } else {
                    mClickNum--;
                    mMonthChecked[14] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第16天CheckBox的选中变化监听事件
        mCbDay16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 16 stores 16 in slot 15, the first slot of the second half of the array.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[15] = 16;
                } else {
                    mClickNum--;
                    mMonthChecked[15] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第17天CheckBox的选中变化监听事件
        mCbDay17.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 17 maps to slot 16; as with every day box, unchecking resets only this slot and
            // leaves the others untouched.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[16] = 17;
                } else {
                    mClickNum--;
                    mMonthChecked[16] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第18天CheckBox的选中变化监听事件
        mCbDay18.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 18 writes 18 into slot 17; checking days 18 and 20 alone gives a count of 2 with
            // slots 17 and 19 set.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[17] = 18;
                } else {
                    mClickNum--;
                    mMonthChecked[17] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第19天CheckBox的选中变化监听事件
        mCbDay19.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 19 is slot 18; its value 19 is what the next screen receives for this day.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[18] = 19;
                } else {
                    mClickNum--;
                    mMonthChecked[18] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第20天CheckBox的选中变化监听事件
        mCbDay20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 20 stores 20 in slot 19; the count is tracked independently of the slot values,
            // so it is never recomputed from the array.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[19] = 20;
                } else {
                    mClickNum--;
                    mMonthChecked[19] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第21天CheckBox的选中变化监听事件
        mCbDay21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 21 uses slot 20; checking it adds one to the shared count used by the colour
            // test and the click limit.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[20] = 21;
                } else {
                    mClickNum--;
                    mMonthChecked[20] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第22天CheckBox的选中变化监听事件
        mCbDay22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 22 writes 22 into slot 21; unchecking it as the last remaining selection returns
            // the button to light grey.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[21] = 22;
                } else {
                    mClickNum--;
                    mMonthChecked[21] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第23天CheckBox的选中变化监听事件
        mCbDay23.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 23 maps to slot 22; with days 20 to 23 checked, slots 19 to 22 read 20, 21, 22,
            // 23.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[22] = 23;
                } else {
                    mClickNum--;
                    mMonthChecked[22] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第24天CheckBox的选中变化监听事件
        mCbDay24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 24 stores 24 in slot 23, following the same index-equals-day-minus-one rule.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[23] = 24;
                } else {
                    mClickNum--;
                    mMonthChecked[23] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第25天CheckBox的选中变化监听事件
        mCbDay25.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 25 is slot 24; with day 25 as the only selection, mMonthChecked has one non-zero
            // entry and mClickNum is 1.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[24] = 25;
                } else {
                    mClickNum--;
                    mMonthChecked[24] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第26天CheckBox的选中变化监听事件
        mCbDay26.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 26 writes 26 into slot 25; its listener shares mClickNum with all other boxes,
            // so totals combine across the whole grid.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[25] = 26;
                } else {
                    mClickNum--;
                    mMonthChecked[25] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第27天CheckBox的选中变化监听事件
        mCbDay27.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 27 uses slot 26; checking and then unchecking it leaves both the count and the
            // slot as they were.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[26] = 27;
                } else {
                    mClickNum--;
                    mMonthChecked[26] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第28天CheckBox的选中变化监听事件
        mCbDay28.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 28 stores 28 in slot 27, the last day every month has.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[27] = 28;
                } else {
                    mClickNum--;
                    mMonthChecked[27] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第29天CheckBox的选中变化监听事件
        mCbDay29.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 29 maps to slot 28; it can be checked like any other day, whatever the length of
            // the month.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[28] = 29;
                } else {
                    mClickNum--;
                    mMonthChecked[28] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第30天CheckBox的选中变化监听事件
        mCbDay30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 30 writes 30 into slot 29; as with day 29, nothing here checks it against the
            // length of a month.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[29] = 30;
                } else {
                    mClickNum--;
                    mMonthChecked[29] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //第31天CheckBox的选中变化监听事件
        mCbDay31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Day 31 fills the last slot, index 30, so the 31-entry array covers every numbered
            // box exactly once.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mMonthChecked[30] = 31;
                } else {
                    mClickNum--;
                    mMonthChecked[30] = 0;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });

        //最后一天CheckBox的选中变化监听事件
        mCbLastDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Counts like a day box but records the choice in mLastDay, so checking only the last
            // day gives mClickNum 1 with every slot of mMonthChecked still 0, and the next button
            // still proceeds.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mClickNum++;
                    mLastDay = true;
                } else {
                    mClickNum--;
                    mLastDay = false;
                }
                if (mClickNum > 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.dodgerblue1));
                } else if (mClickNum == 0) {
                    mTvNext.setBackgroundColor(getResources().getColor(R.color.maxlightgrey));
                }
            }
        });
        //TextView的点击事件，跳转到TodayTimeActivity
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while no box is checked. With 15 or more checked, it shows the
                // limit message and stays on this screen; with 1 to 14 it proceeds. For example,
                // days 1 to 13 plus the last day make 14 and proceed, while adding day 14 makes 15
                // and is refused.
                if (mClickNum > 0) {
                    if (mClickNum > 14) {
                        T.showToast("最多选中14天");
                    } else {
                        // Sets the host AddPlanActivity's public mIsClose field before the new
                        // screen starts; nothing in this fragment sets it back to false.
                        mActivity.mIsClose = true;
                        // Passes mMonthChecked with its day-number slots, the last-day flag, the
                        // fixed string "每月", and the plan name from the static field
                        // AddPlanActivity.mPlanName, not from any state of this fragment.
                        TodayTimeActivity.startActivity2(getContext(), mMonthChecked, mLastDay, "每月", AddPlanActivity.mPlanName);
                    }
                }
            }
        });
    }

    /**
     * Binds each field to its view in the inflated layout; it relies on getView() already
     * returning the month_fragment root, so it can only run after onCreateView has returned.
     */
    private void initView() {
        // Each lookup casts to CheckBox, so the layout must use a CheckBox, or a subclass of it,
        // for every cb_day id.
        mCbDay1 = (CheckBox) getView().findViewById(R.id.cb_day1);
        mCbDay2 = (CheckBox) getView().findViewById(R.id.cb_day2);
        mCbDay3 = (CheckBox) getView().findViewById(R.id.cb_day3);
        mCbDay4 = (CheckBox) getView().findViewById(R.id.cb_day4);
        mCbDay5 = (CheckBox) getView().findViewById(R.id.cb_day5);
        mCbDay6 = (CheckBox) getView().findViewById(R.id.cb_day6);
        mCbDay7 = (CheckBox) getView().findViewById(R.id.cb_day7);
        mCbDay8 = (CheckBox) getView().findViewById(R.id.cb_day8);
        mCbDay9 = (CheckBox) getView().findViewById(R.id.cb_day9);
        mCbDay10 = (CheckBox) getView().findViewById(R.id.cb_day10);
        mCbDay11 = (CheckBox) getView().findViewById(R.id.cb_day11);
        mCbDay12 = (CheckBox) getView().findViewById(R.id.cb_day12);
        mCbDay13 = (CheckBox) getView().findViewById(R.id.cb_day13);
        mCbDay14 = (CheckBox) getView().findViewById(R.id.cb_day14);
        mCbDay15 = (CheckBox) getView().findViewById(R.id.cb_day15);
        mCbDay16 = (CheckBox) getView().findViewById(R.id.cb_day16);
        mCbDay17 = (CheckBox) getView().findViewById(R.id.cb_day17);
        mCbDay18 = (CheckBox) getView().findViewById(R.id.cb_day18);
        mCbDay19 = (CheckBox) getView().findViewById(R.id.cb_day19);
        mCbDay20 = (CheckBox) getView().findViewById(R.id.cb_day20);
        mCbDay21 = (CheckBox) getView().findViewById(R.id.cb_day21);
        mCbDay22 = (CheckBox) getView().findViewById(R.id.cb_day22);
        mCbDay23 = (CheckBox) getView().findViewById(R.id.cb_day23);
        mCbDay24 = (CheckBox) getView().findViewById(R.id.cb_day24);
        mCbDay25 = (CheckBox) getView().findViewById(R.id.cb_day25);
        mCbDay26 = (CheckBox) getView().findViewById(R.id.cb_day26);
        mCbDay27 = (CheckBox) getView().findViewById(R.id.cb_day27);
        mCbDay28 = (CheckBox) getView().findViewById(R.id.cb_day28);
        mCbDay29 = (CheckBox) getView().findViewById(R.id.cb_day29);
        mCbDay30 = (CheckBox) getView().findViewById(R.id.cb_day30);
        mCbDay31 = (CheckBox) getView().findViewById(R.id.cb_day31);
        // cb_lastDay binds the separate last-day box, which sits outside the numbered cb_day1 to
        // cb_day31 sequence.
        mCbLastDay = (CheckBox) getView().findViewById(R.id.cb_lastDay);
        mTvNext = (TextView) getView().findViewById(R.id.tv_next);
        // Casts the host to AddPlanActivity, so this fragment can only be hosted by that activity;
        // any other host makes the cast throw ClassCastException.
        mActivity = (AddPlanActivity) getActivity();
    }
}
