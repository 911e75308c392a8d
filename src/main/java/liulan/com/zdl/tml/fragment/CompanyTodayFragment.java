/*
 * Shows a strip of seven week days, a horizontal row of reminder shortcuts and the schedules of
 * one selected day, which are filtered out of the shared static CompanyRemindBiz.mScheduleList.
 * onActivityCreated runs initView first, which binds views and builds the first week and day list,
 * and then initEvent, which wires listeners and adapters that rely on those fields. The chosen
 * week offset lives in mSlideCount and the chosen day in mClickDate. Grid taps, flings, the
 * back-to-today label, the add-schedule result, onResume and swipe deletion all re-run
 * freshSchedule with that day, or with today when none is chosen.
 */
package liulan.com.zdl.tml.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.CompanyHomeActivity;
import liulan.com.zdl.tml.activity.ScheduleActivity;
import liulan.com.zdl.tml.activity.ScheduleShowActivity;
import liulan.com.zdl.tml.activity.SelfRingActivity;
import liulan.com.zdl.tml.adapter.CompanyProgramAdapter;
import liulan.com.zdl.tml.adapter.ScheduleAdapter;
import liulan.com.zdl.tml.adapter.ScheduleAdapter2;
import liulan.com.zdl.tml.adapter.WeekAdapter;
import liulan.com.zdl.tml.bean.Schedule;
import liulan.com.zdl.tml.bean.WeekDay;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.StrokeTextView1;
import liulan.com.zdl.tml.view.SwipeLayoutManager;

/**
 * d端today
 */

public class CompanyTodayFragment extends Fragment implements View.OnTouchListener{
    /**
     * Set by a cast in initView, so the host activity must be a CompanyHomeActivity or the
     * fragment fails with ClassCastException there.
     */
    private CompanyHomeActivity mActivity;
    private ImageView mIvBack;
    private TextView mTvDate;
    private StrokeTextView1 mTvDateBottom;
    private TextView mTvMonth;
    private GridView mGridView;
    private RecyclerView mRecyclerView;
    private ListView mListView;
    private LinearLayout mNoSchedule;
    private RecyclerView mRVSchedule;
    private ImageView mIvAdd;
    private LinearLayout mDateLayout;
    private TextView mTvDateShow;
    private TextView mTvToToday;
    private LinearLayout mFootView;

    /**
     * The same list object is handed to WeekAdapter. After that it is only cleared and refilled in
     * place, never reassigned, so the adapter sees each rebuilt week after notifyDataSetChanged.
     */
    private List<WeekDay> mWeekDayList;
    private CompanyRemindBiz mCompanyRemindBiz;
    private WeekAdapter mWeekAdapter;

    private CompanyProgramAdapter mCompanyProgramAdapter;
    /**
     * Parallel to mProgramName: entry i of each array belongs to the same shortcut, so both need
     * the same length and order.
     */
    private int[] mProgramPic = {R.drawable.birthday, R.drawable.countdown, R.drawable.menses,
            R.drawable.commemoration, R.drawable.repayment, R.drawable.ringself};
    /**
     * openMinProgram switches on these exact strings, so renaming one here needs the matching case
     * label changed too.
     */
    private String[] mProgramName = {"生日", "倒数日", "生理期", "纪念日", "还款提醒", "提醒定制"};
    /**
     * The one list shown by both ScheduleAdapter and ScheduleAdapter2 and edited by the swipe
     * callback. freshSchedule clears and refills it in place so both adapters keep pointing at it.
     */
    private List<Schedule> mScheduleList;
    private ScheduleAdapter mScheduleAdapter;
    private ScheduleAdapter2 mScheduleAdapter2;

    /**
     * Week offset from the current week passed to weekDays: a left fling adds one, a right fling
     * subtracts one, and back-to-today resets it to 0. For example, two left flings then one right
     * fling leave it at 1.
     */
    private int mSlideCount = 0;                             //左右滑页码记录
    /**
     * Stays empty until a day is picked, then holds a yyyy-MM-dd string. Every refresh path tests
     * for the empty string and falls back to today's date.
     */
    private String mClickDate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.company_today_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: initEvent uses mWeekDayList, mScheduleList and the bound views
        // that initView creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Year and month are read once and kept final, so the back-to-today listener restores the
        // month in effect when the fragment was set up, not the month at the time of the click.
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January gives 0 and the +1 turns it into 1 for display.
        final int month = calendar.get(calendar.MONTH) + 1;

        mTvDate.setText(year + "年" + month + "月");
        mTvDateBottom.setText(year + "年" + month + "月");
        mTvMonth.setText("" + month);

        //GridView
        mWeekAdapter = new WeekAdapter(getContext(), mWeekDayList);
        mGridView.setAdapter(mWeekAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shared static flag: set true when a grid day is tapped and false on
                // back-to-today.
                CompanyRemindBiz.mIsClick = true;
                mWeekDayList.clear();
                // Rebuilds the week for the current offset with a second argument of 0, then marks
                // only the tapped cell with setClick(1) before redrawing.
                mWeekDayList.addAll(mCompanyRemindBiz.weekDays(mSlideCount, 0));
                mWeekDayList.get(position).setClick(1);
                mWeekAdapter.notifyDataSetChanged();
                WeekDay weekDay = mWeekDayList.get(position);
                // The date banner shows month, day and weekday only when the tapped day differs
                // from the cell's current-date string; tapping today hides it.
                if (!weekDay.getCurrentDateStr().equals(weekDay.getDateStr())) {
                    mDateLayout.setVisibility(View.VISIBLE);
                    String date = weekDay.getMonth() + "月" + weekDay.getDay() + "日" + weekDay.getWeek();
                    mTvDateShow.setText(date);
                } else {
                    mDateLayout.setVisibility(View.GONE);
                }
                mTvDate.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
                mTvDateBottom.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
                mTvMonth.setText("" + weekDay.getMonth());
                freshSchedule(weekDay.getDateStr());
                mClickDate = weekDay.getDateStr();
            }
        });
        //回到今日
        mTvToToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-to-today clears the tap flag, rebuilds offset 0, hides the banner and
                // resets mSlideCount so later flings count from this week again.
                CompanyRemindBiz.mIsClick = false;
                mWeekDayList.clear();
                mWeekDayList.addAll(mCompanyRemindBiz.weekDays(0,0));
                mWeekAdapter.notifyDataSetChanged();
                mDateLayout.setVisibility(View.GONE);
                mSlideCount = 0;
                mTvDate.setText(year + "年" + month + "月");
                mTvDateBottom.setText(year + "年" + month + "月");
                mTvMonth.setText("" + month);
                // yyyy-MM-dd matches the year-month-day key that freshSchedule builds, so today's
                // string compares equal to schedule keys for today.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String nowDateStr = sdf.format(date);
                freshSchedule(nowDateStr);
                mClickDate = nowDateStr;
            }
        });

        //recyclerview
        mCompanyProgramAdapter = new CompanyProgramAdapter(getContext(), mProgramPic, mProgramName) {
            @Override
            public void click(String name) {
                openMinProgram(name);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mCompanyProgramAdapter);

        //添加日程
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ScheduleActivity.class);
                // Request code 12 is what onActivityResult checks. It refreshes on any result
                // code, so cancelling the add screen also re-filters.
                startActivityForResult(intent, 12);
            }
        });

        //listview
        mScheduleAdapter = new ScheduleAdapter(getContext(), mScheduleList) {
            @Override
            public void deteleClick(int position) {
                // Deletion goes through the static CompanyRemindBiz.mMyBinder. The list is then
                // rebuilt from the shared schedule list instead of removing the row locally.
                CompanyRemindBiz.mMyBinder.toDeleteSchedule(mScheduleList.get(position));
                if (mClickDate.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String nowDateStr = sdf.format(date);
                    freshSchedule(nowDateStr);
                } else {
                    freshSchedule(mClickDate);
                }
            }

            @Override
            public void click(int position) {
                // Opens the detail screen only when the first schedule in the list has a nonzero
                // scheduleType; otherwise the tap does nothing.
                if (mScheduleList.get(0).getScheduleType() != 0) {
                    ScheduleShowActivity.startActivity(getContext(), mScheduleList.get(position));
                }
            }
        };
        // Second adapter over the same mScheduleList. The ItemTouchHelper callback sends its move
        // and remove notifications to this adapter.
        mScheduleAdapter2 = new ScheduleAdapter2(getContext(), mScheduleList) {
            @Override
            public void click(int position) {
                if (mScheduleList.get(0).getScheduleType() != 0) {
                    ScheduleShowActivity.startActivity(getContext(), mScheduleList.get(position));
                }
            }
        };
        mListView.setAdapter(mScheduleAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // When the user starts dragging the list, any row left open by the swipe
                    // layout is closed through the SwipeLayoutManager singleton.
                    SwipeLayoutManager.getInstance().closeCurrentLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String nowDateStr = sdf.format(date);
        // First load for today. It happens here rather than in initView because freshSchedule
        // calls mScheduleAdapter.notifyDataSetChanged, and that adapter only exists from this
        // method on.
        freshSchedule(nowDateStr);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        // Enables the drag and swipe rules in callback on the mRVSchedule list.
        itemTouchHelper.attachToRecyclerView(mRVSchedule);

    }
    /**
     * 程序
     * @param name
     */
    private void openMinProgram(String name) {
        // Only the sixth entry of mProgramName starts an activity (SelfRingActivity). The other
        // five names, and any unknown name, fall through with no effect.
        switch (name) {
            case "生日":
                break;
            case "倒数日":
                break;
            case "生理期":
                break;
            case "纪念日":
                break;
            case "提醒定制":
                Intent intent = new Intent(getContext(), SelfRingActivity.class);
                // NEW_TASK launches the activity in a new task if one for it does not exist.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case "还款提醒":
                break;
            default:
                break;
        }
    }

    private void initView() {
        mActivity = (CompanyHomeActivity) getActivity();
        mIvBack = getView().findViewById(R.id.iv_back);
        mTvDate = getView().findViewById(R.id.tv_date);
        mTvDateBottom = getView().findViewById(R.id.tv_dateBottom);
        mTvMonth = getView().findViewById(R.id.tv_month);
        mGridView = getView().findViewById(R.id.gridView);
        mRecyclerView = getView().findViewById(R.id.recyclerView);
        mListView = getView().findViewById(R.id.listView);
        mNoSchedule = getView().findViewById(R.id.noSchedule_layout);
        mRVSchedule = getView().findViewById(R.id.rv_schedule);
        mIvAdd = getView().findViewById(R.id.iv_add);
        mDateLayout = getView().findViewById(R.id.ll_dateShow);
        mTvDateShow = getView().findViewById(R.id.tv_date_show);
        mTvToToday = getView().findViewById(R.id.tv_toToday);
        // The footer is inflated with no parent. The schedule filters below add it only while at
        // least one schedule matches.
        mFootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_textview, null);

        mCompanyRemindBiz = new CompanyRemindBiz();
        mWeekDayList = new ArrayList<>();
        // Replaces the empty list created on the line above with the week at offset 0. The adapter
        // is built later in initEvent and wraps this returned list.
        mWeekDayList = mCompanyRemindBiz.weekDays(0,0);

        // The grid sends raw touches to onTouch, which feeds them to this detector. When the
        // detector returns false, as it does for a press or tap, the grid still handles the touch,
        // so item clicks keep working next to fling detection.
        mGestureDetector = new GestureDetector(onGestureListener);
        mGridView.setLongClickable(true);
        mGridView.setOnTouchListener(this);

        mScheduleList = new ArrayList<>();
        // Filters inline with the same rule as freshSchedule for today's date. Calling
        // freshSchedule here would reach the still-null mScheduleAdapter.
        if (CompanyRemindBiz.mScheduleList.size() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            int year = Calendar.getInstance().get(Calendar.YEAR);
            Date date = new Date();
            String nowDateStr = sdf.format(date);

            // Walks the shared list from last to first, so matching schedules appear in reverse of
            // their stored order.
            for (int i = CompanyRemindBiz.mScheduleList.size() - 1; i >= 0; i--) {
                // Hiding the empty view on every pass is harmless; it is shown again below if
                // nothing matched.
                mNoSchedule.setVisibility(View.GONE);
                Schedule schedule = CompanyRemindBiz.mScheduleList.get(i);
                // Assumes getDate() has a two-digit month at chars 0-1 and a two-digit day at
                // chars 3-4. A value of the form MM?DD... becomes currentYear-MM-DD, and anything
                // shorter than five characters throws StringIndexOutOfBoundsException.
                String dateStr = year + "-"
                        + schedule.getDate().substring(0, 2) + "-" +
                        schedule.getDate().substring(3, 5);
                if (nowDateStr.equals(dateStr)) {
                    mScheduleList.add(schedule);
                }
            }
            // The footer-count check keeps the footer from being added twice when this runs more
            // than once.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFootView);
            }
            // Schedules exist but none falls on this day: show the empty view and drop the footer
            // so it does not sit alone under an empty list.
            if (mScheduleList.size() == 0) {
                mNoSchedule.setVisibility(View.VISIBLE);
                mListView.removeFooterView(mFootView);
            }
        } else {
            mNoSchedule.setVisibility(View.VISIBLE);
            mListView.removeFooterView(mFootView);
        }
        //recyclerView
        mRVSchedule.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        mRVSchedule.addItemDecoration(divider);

    }

    /**
     * Refills mScheduleList with the shared schedules whose month-day key, prefixed with the
     * current calendar year, equals dateStr (yyyy-MM-dd). It toggles the empty view and footer,
     * redraws ScheduleAdapter and clears the modify flag.
     */
    private void freshSchedule(String dateStr) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        mScheduleList.clear();
        if (CompanyRemindBiz.mScheduleList.size() > 0) {
            // Same reverse walk and substring-built key as in initView; the schedule's date must
            // keep that layout or this throws.
            for (int i = CompanyRemindBiz.mScheduleList.size() - 1; i >= 0; i--) {
                mNoSchedule.setVisibility(View.GONE);
                Schedule schedule = CompanyRemindBiz.mScheduleList.get(i);
                String dateStr1 = year + "-"
                        + schedule.getDate().substring(0, 2) + "-" +
                        schedule.getDate().substring(3, 5);
                if (dateStr.equals(dateStr1)) {
                    mScheduleList.add(schedule);
                }
            }
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(mFootView);
            }
            if (mScheduleList.size() == 0) {
                mNoSchedule.setVisibility(View.VISIBLE);
                mListView.removeFooterView(mFootView);
            }
        } else {
            mNoSchedule.setVisibility(View.VISIBLE);
            mListView.removeFooterView(mFootView);
        }
        // Only ScheduleAdapter is notified here; ScheduleAdapter2 shares the list but is told
        // about changes only by the swipe callback.
        mScheduleAdapter.notifyDataSetChanged();
        // Clearing the flag stops onResume from refreshing again until something sets mModifyFresh
        // back to true.
        CompanyRemindBiz.mModifyFresh = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the request code used by the add-schedule button; other requests are ignored here.
        if (requestCode == 12) {
            if (mClickDate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String nowDateStr = sdf.format(date);
                freshSchedule(nowDateStr);
            } else {
                freshSchedule(mClickDate);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-filters on return only when the shared mModifyFresh flag is set; freshSchedule then
        // clears it.
        if (CompanyRemindBiz.mModifyFresh) {
            if (mClickDate.equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                String nowDateStr = sdf.format(date);
                freshSchedule(nowDateStr);
            } else {
                freshSchedule(mClickDate);
            }
        }
        // The adapter is redrawn on every resume, even without a re-filter, so changes to the
        // shared schedule objects show up.
        if (mScheduleAdapter != null) {
            mScheduleAdapter.notifyDataSetChanged();
        }
    }

    private GestureDetector mGestureDetector;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every grid touch goes to the detector, and its return value decides whether the grid
        // still handles the event.
        return mGestureDetector.onTouchEvent(event);
    }

    GestureDetector.OnGestureListener onGestureListener =
            new GestureDetector.OnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                        float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,
                                       float velocityX, float velocityY) {
                    // The distance threshold is in pixels and the speed threshold in pixels per
                    // second.
                    int MaxWidth = 200;//自己根据手机大小定义
                    int MaxSpeed = 180;//自己根据手机滑动速度定义

                    // Left fling when the start x exceeds the end x by more than 200 px and speed
                    // exceeds 180. For example, down at 600 and up at 350 gives 250 > 200, so it
                    // moves to the next week.
                    if ((e1.getX() - e2.getX()) > MaxWidth && //down的X的坐标-up的X坐标>200
                            Math.abs(velocityX) > MaxSpeed) {
                        slideAnimationSet(-1);//加入自己的动画效果

                        mWeekDayList.clear();
                        // Pre-increment passes the new offset. The second argument 1 marks a
                        // forward move, and day 0 of the new week drives the header, banner and
                        // schedule list.
                        mWeekDayList.addAll(mCompanyRemindBiz.weekDays(++mSlideCount,1));
                        mWeekAdapter.notifyDataSetChanged();
                        WeekDay weekDay = mWeekDayList.get(0);
                        mTvDate.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
                        mTvDateBottom.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
                        mTvMonth.setText("" + weekDay.getMonth());
                        if (!weekDay.getCurrentDateStr().equals(weekDay.getDateStr())) {
                            mDateLayout.setVisibility(View.VISIBLE);
                            String date = weekDay.getMonth() + "月" + weekDay.getDay() + "日" + weekDay.getWeek();
                            mTvDateShow.setText(date);
                        } else {
                            mDateLayout.setVisibility(View.GONE);
                        }
                        freshSchedule(weekDay.getDateStr());
                        mClickDate = weekDay.getDateStr();
                        return true;

                    } else if ((e2.getX() - e1.getX()) > MaxWidth && //检测向右滑动
                            Math.abs(velocityX) > MaxSpeed) {
                        slideAnimationSet(1);
                        mWeekDayList.clear();
                        // Right fling goes back one week with direction -1. Index 6 assumes
                        // weekDays returns seven days, and that last day becomes the selection.
                        mWeekDayList.addAll(mCompanyRemindBiz.weekDays(--mSlideCount,-1));
                        mWeekAdapter.notifyDataSetChanged();
                        WeekDay weekDay = mWeekDayList.get(6);
                        mTvDate.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
                        mTvDateBottom.setText(weekDay.getYear() + "年" + weekDay.getMonth() + "月");
                        mTvMonth.setText("" + weekDay.getMonth());
                        if (!weekDay.getCurrentDateStr().equals(weekDay.getDateStr())) {
                            mDateLayout.setVisibility(View.VISIBLE);
                            String date = weekDay.getMonth() + "月" + weekDay.getDay() + "日" + weekDay.getWeek();
                            mTvDateShow.setText(date);
                        } else {
                            mDateLayout.setVisibility(View.GONE);
                        }
                        freshSchedule(weekDay.getDateStr());
                        mClickDate = weekDay.getDateStr();
                        return true;
                    }
                    // Returns true even when neither threshold is met, so every fling the detector
                    // reports is consumed.
                    return true;
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }
            };
    /**
     * @param OffSet -1 表示左移动, 1表示右移动
     */
    public void slideAnimationSet(int OffSet) {
        //AnimationSet 表示动画集合
        AnimationSet animationSet = new AnimationSet(true);
        // getWidth gives the screen width in pixels. Both translations are measured in it, so the
        // grid slides a full screen out and back in.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // -1 slides the old week out to the left and the new one in from the right; 1 mirrors
        // this. Any other value leaves the set empty, so nothing moves.
        if (OffSet == -1) {
            //TranslateAnimation 位移动画，平移动画
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, -width,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            translateAnimation1.setDuration(80);
            TranslateAnimation translateAnimation2 = new TranslateAnimation(
                    Animation.ABSOLUTE, width * 2,
                    Animation.ABSOLUTE, width,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            translateAnimation2.setDuration(320);
            animationSet.addAnimation(translateAnimation1);
            animationSet.addAnimation(translateAnimation2);
        } else if (OffSet == 1) {
            TranslateAnimation translateAnimation1 = new TranslateAnimation(
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, width,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            translateAnimation1.setDuration(80);
            TranslateAnimation translateAnimation2 = new TranslateAnimation(
                    Animation.ABSOLUTE, width * -2,
                    Animation.ABSOLUTE, -width,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            translateAnimation2.setDuration(320);
            animationSet.addAnimation(translateAnimation1);
            animationSet.addAnimation(translateAnimation2);
        }
        //Interpolator 定义动画的变化速度,这里为线性变化
        //LinearInterpolator 动画以均匀的速率改变
        animationSet.setInterpolator(new LinearInterpolator());
        //设置动画播放的周期
        animationSet.setDuration(400);//1000为1秒
        //设置在动画结束后的效果
        animationSet.setFillAfter(true);
        //设置在动画在开始前的效果
        animationSet.setFillBefore(false);
        animationSet.cancel();
        //清除动画效果
        animationSet.reset();
        // Cancel and reset run on a set that has not started yet. startAnimation then attaches it
        // to the grid and starts it.
        mGridView.startAnimation(animationSet);
    }
    /**
     * Drag is allowed in all four directions; swipe is allowed toward start or end, and a swipe
     * deletes the schedule.
     */
    ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.START | ItemTouchHelper.END) {
        @Override
        public boolean onMove(RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //数据的的移动
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mScheduleList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mScheduleList, i, i - 1);
                }
            }
            //更新界面
            mScheduleAdapter2.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Keeps the default long-press drag of SimpleCallback.
            return super.isLongPressDragEnabled();
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int direction) {
            // Deletes through the binder first, while position still points at the right item,
            // then removes it locally and tells ScheduleAdapter2 about that single row.
            int position = viewHolder.getAdapterPosition();
            CompanyRemindBiz.mMyBinder.toDeleteSchedule(mScheduleList.get(position));
            mScheduleList.remove(position);
            mScheduleAdapter2.notifyItemRemoved(position);
            T.showToast("删除成功");
            // Once the last row is gone, a full re-filter updates the empty view and footer, which
            // the single-row removal does not touch.
            if (mScheduleList.size() <= 0) {
                if (mClickDate.equals("")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = new Date();
                    String nowDateStr = sdf.format(date);
                    freshSchedule(nowDateStr);
                } else {
                    freshSchedule(mClickDate);
                }
            }
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is off when the list is empty or the first schedule has scheduleType 0. It
            // is also off when no binder exists, and in that case a login toast is shown each time
            // the helper asks.
            if (mScheduleList.isEmpty() || mScheduleList.get(0).getScheduleType() == 0) {
                return false;
            } else {
                if (CompanyRemindBiz.mMyBinder == null) {
                    T.showToast("您没有登录，无法删除日程！");
                    return false;
                }
                return super.isItemViewSwipeEnabled();
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            // Rows are drawn at 0.7 alpha while the finger is still dragging or swiping them, and
            // return to full opacity once released.
            if (isCurrentlyActive) {
                viewHolder.itemView.setAlpha(0.7f);
            } else {
                viewHolder.itemView.setAlpha(1f);
            }
        }
    };
}
