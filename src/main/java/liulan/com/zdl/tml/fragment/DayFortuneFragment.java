/*
 * Shows a month calendar grid with arrows that step one month back or forward, plus a panel of
 * daily almanac fields fetched through EverydayBiz. onActivityCreated first binds the views and
 * reads today's date, then builds the grid adapter from that date and the month offset. The fetch
 * starts only from onHiddenChanged, when the fragment is shown and no successful result has
 * arrived yet. The selected date is written into the static ConstantsCalendar fields, and one
 * StringBuffer is reused for the month title and the almanac texts.
 */
package liulan.com.zdl.tml.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.CalendarAdapter2;
import liulan.com.zdl.tml.bean.BaiduFortune;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.calendar.ConstantsCalendar;
import liulan.com.zdl.tml.view.calendar.MyGridView;

import pl.droidsonroids.gif.GifImageView;

public class DayFortuneFragment extends Fragment {

    private TextView mTvLeft;
    private TextView mTvTime;
    private TextView mTvRight;
    private MyGridView mGridView;
    private TextView mTvOpenFortune;
    private TextView mTvDay;//当前日期
    private TextView mTvNongli;//农历
    private TextView mTvSuici;//岁次
    private TextView mTvYi;//宜
    private TextView mTvJi;//忌
    private TextView mTvChong;//冲煞
    private TextView mTvCai;//财神
    private TextView mTvXi;//喜神
    private TextView mTvFu;//福神
    private GifImageView mGifImageView;//gif动图

    private String TAG="JPush";

    /**
     * Shared by the month title and the almanac texts; every use begins with setLength(0), so
     * leftover text from an earlier use never leaks into the next.
     */
    private StringBuffer mSb;
    private EverydayBiz mDayBiz;
    /**
     * Replaced with a new instance on each month step; the click listeners read this field at
     * click time, so they always query the adapter that is currently shown.
     */
    private CalendarAdapter2 mCalendarAdapter = null;

    /**
     * @param jumpMonth 用于计算月跳转
     * @param jumpYear 用于计算年份的跳转
     * */
    private int jumpMonth = 0;
    private int jumpYear = 0;
    /**当前年份*/
    private int year_c = 0;
    /**当前月份*/
    private int month_c = 0;
    /**当前日期*/
    private int day_c = 0;
    /**
     * Formatted as "yyyy-M-d" without zero padding, so March 5 gives the parts "3" and "5".
     */
    private String currentDate = "";
    private boolean mIsVisible=false;//判断页面是否可见
    /**
     * Set true only in onSuccess; an error leaves it false, so the next time the fragment is shown
     * the fetch is tried again.
     */
    private boolean mIsHaveData=false;//判断是否已经加载过数据

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.day_fortune,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run first: initEvent uses mGridView, and the year_c, month_c and day_c
        // values it sets; otherwise the adapter would be built from zeros.
        initView();
        initEvent();
    }

    /**
     * fragment显示或隐藏的监听回调
     * @param hidden 为false时表示显示该fragment
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only when the hidden state changes, so data loads on a show
        // transition and not on the first creation.
        if(!hidden){//该fragment显示时才进行数据加载和刷新
            mIsVisible=true;
            //如果加载还没有数据，则进行加载
            if(!mIsHaveData){
                lazyLoad();
            }

        }else{
            mIsVisible=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initEvent () {
        // The first adapter uses jumpMonth 0, which is the month containing today.
        mCalendarAdapter = new CalendarAdapter2(getContext (), getResources (), jumpMonth, jumpYear, year_c, month_c, day_c);
        mGridView.setAdapter(mCalendarAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击日期前7行不响应点击事件(也就是点击上个月或者下个月的日期不响应)
                int startPosition = mCalendarAdapter.getStartPositon();
                int endPosition = mCalendarAdapter.getEndPosition();
                // A position is accepted when it lies between startPosition - 7 and endPosition -
                // 7 inclusive; for example, start 10 and end 40 accept positions 3 to 33.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // The cell text is split on a literal dot (escaped because split takes a
                    // regex), and the first part is kept.
                    String scheduleDay = mCalendarAdapter.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
                    String scheduleYear = mCalendarAdapter.getShowYear();
                    String scheduleMonth = mCalendarAdapter.getShowMonth();

                    ConstantsCalendar.zYear = scheduleYear;
                    ConstantsCalendar.zMonth = scheduleMonth;
                    ConstantsCalendar.zDay =  scheduleDay;
                    // Redraws the grid after the static selection has changed.
                    mCalendarAdapter.notifyDataSetChanged();
                }
            }
        });


        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //得到当前的年份和月份
                String showYear = mCalendarAdapter.getShowYear();
                String showMonth = mCalendarAdapter.getShowMonth();
                // If the adapter reports a null year or month, the boundary check is skipped and
                // the jump still happens.
                if(showYear!=null&&showMonth!=null){
                    int year = Integer.parseInt(showYear);
                    int month = Integer.parseInt(showMonth);
                    // January 1900 is the lowest month reachable; a left click there returns
                    // before jumpMonth changes.
                    if(year==1900&&month==1){//小于1900年取消切换效果
                        return;
                    }
                }
                jumpMonth--; // 左跳转,月份-1
                // The adapter is rebuilt from the new offset rather than changed in place, so the
                // grid and the title come from the same fresh instance.
                mCalendarAdapter = new CalendarAdapter2(getContext(),
                        getResources(), jumpMonth, jumpYear, year_c, month_c,
                        day_c);
                mGridView.setAdapter(mCalendarAdapter);

                // Rebuilds the title as year, "年", month, "月", from what the new adapter reports.
                mSb.setLength(0);
                mSb.append(mCalendarAdapter.getShowYear());
                mSb.append("年");
                mSb.append(mCalendarAdapter.getShowMonth());
                mSb.append("月");
                mTvTime.setText(mSb.toString());
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String showYear = mCalendarAdapter.getShowYear();
                String showMonth = mCalendarAdapter.getShowMonth();
                if(showYear!=null&&showMonth!=null){
                    int year = Integer.parseInt(showYear);
                    int month = Integer.parseInt(showMonth);
                    // December 2050 is the upper limit; a right click there leaves jumpMonth as it
                    // is.
                    if(year==2050&&month==12){//大于2050年取消切换效果
                        return;
                    }
                }
                jumpMonth++; // 右跳转,月份+1
                mCalendarAdapter = new CalendarAdapter2(getContext(),
                        getResources(), jumpMonth, jumpYear, year_c, month_c,
                        day_c);
                mGridView.setAdapter(mCalendarAdapter);

                mSb.setLength(0);
                mSb.append(mCalendarAdapter.getShowYear());
                mSb.append("年");
                mSb.append(mCalendarAdapter.getShowMonth());
                mSb.append("月");
                mTvTime.setText(mSb.toString());
            }
        });


    }

    private void initView () {

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        mTvLeft = (TextView) getView().findViewById(R.id.tv_left);
        mTvTime = (TextView) getView().findViewById(R.id.tv_date);
        mTvRight = (TextView) getView().findViewById(R.id.tv_right);
        mGridView = (MyGridView) getView().findViewById(R.id.gridView);

        mTvOpenFortune = (TextView) getView().findViewById(R.id.tv_openFortune);
        mTvDay = (TextView) getView().findViewById(R.id.tv_day);
        mTvNongli = (TextView) getView().findViewById(R.id.tv_nongli);
        mTvSuici = (TextView) getView().findViewById(R.id.tv_suici);
        mTvYi = (TextView) getView().findViewById(R.id.tv_yi);
        mTvJi = (TextView) getView().findViewById(R.id.tv_ji);
        mTvChong = (TextView) getView().findViewById(R.id.tv_chong);
        mTvCai = (TextView) getView().findViewById(R.id.tv_cai);
        mTvXi = (TextView) getView().findViewById(R.id.tv_xi);
        mTvFu = (TextView) getView().findViewById(R.id.tv_fu);


        mGifImageView = (GifImageView) getView().findViewById(R.id.gif_view);
        mDayBiz = new EverydayBiz ();
        mSb = new StringBuffer();

        //获取当前日期
        Date date = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        // Splitting on "-" always gives three numeric parts for this pattern, so parseInt cannot
        // fail here.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        // The selection starts at today, so the grid opens with the current day chosen.
        ConstantsCalendar.zYear = String.valueOf(year_c);
        ConstantsCalendar.zMonth = String.valueOf(month_c);
        ConstantsCalendar.zDay = String.valueOf(day_c);

        //设置当前年月
        mSb.setLength(0);
        mSb.append(year_c);
        mSb.append("年");
        mSb.append(month_c);
        mSb.append("月");
        mTvTime.setText(mSb.toString());

    }



    //加载数据
    private void lazyLoad(){

        String  s = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mDayBiz.fortune(new CommonCallback1<BaiduFortune>() {
            @Override
            public void onError(Exception e) {

                Log.i(TAG, "onError: 获取运势数据失败："+e.toString());
                // The loading animation is hidden on both outcomes, so it never stays on screen
                // after a failed fetch.
                mGifImageView.setVisibility(View.GONE);
                mIsHaveData=false;

            }

            @Override
            public void onSuccess(BaiduFortune response) {

                mGifImageView.setVisibility(View.GONE);
                mIsHaveData=true;

                // A null response or result still counts as loaded, because mIsHaveData is already
                // true, so no retry happens.
                if(response!=null&&response.getResult()!=null){

                    showFortune(response);
                }
            }
        });

    }

    //展示数据
    private void showFortune(BaiduFortune fortune){

        String day = fortune.getResult().getDay();//日期
        String nongli = fortune.getResult().getNongli();//农历
        String shengxiao = fortune.getResult().getShengxiao();//生肖
        List<String> suici = fortune.getResult().getSuici();//岁次
        List<String> yi = fortune.getResult().getYi();//宜
        List<String> ji = fortune.getResult().getJi();//忌
        String chong = fortune.getResult().getChong();//冲煞
        String caishen = fortune.getResult().getCaishen();//财神
        String xishen = fortune.getResult().getXishen();//喜神
        String fushen = fortune.getResult().getFushen();//福神

        if(day!=null){
            mTvDay.setText(day);
        }
        // The first seven characters are dropped, and only when the text is longer than seven; a
        // 12-character value shows its last 5 characters.
        if(nongli!=null&&nongli.length()>7){
            mTvNongli.setText(nongli.substring(7));
        }
        // Builds the 岁次 line: the first entry with the zodiac sign inserted in brackets, then up
        // to two more entries separated by spaces.
        if(suici!=null&&!suici.isEmpty()){
            mSb.setLength(0);
            String suiYear = suici.get(0);
            if(suiYear!=null){
                // Every '年' character is preceded by "[shengxiao]"; for example, "AB年" with
                // shengxiao "X" becomes "AB[X]年". If shengxiao is null, append writes "null".
                for(int i=0; i<suiYear.length();i++){
                    if(suiYear.charAt(i)=='年'){

                        mSb.append("[");
                        mSb.append(shengxiao);
                        mSb.append("]");
                        mSb.append(suiYear.charAt(i));
                    }else{
                        mSb.append(suiYear.charAt(i));
                    }
                }
            }
            // Only the first three entries are used; any later ones are ignored.
            if(suici.size()>=2){
                mSb.append(" ");
                mSb.append(suici.get(1));
            }
            if(suici.size()>=3){
                mSb.append(" ");
                mSb.append(suici.get(2));
            }
            mTvSuici.setText(mSb.toString());
        }
        if(yi!=null){
            mSb.setLength(0);
            // Each item is followed by a space, so the text ends with a trailing space, and an
            // empty list sets empty text.
            for (int i=0; i<yi.size(); i++) {

                mSb.append(yi.get(i));
                mSb.append(" ");
            }
            mTvYi.setText(mSb.toString());
        }
        if(ji!=null){
            mSb.setLength(0);
            for (int i=0; i<ji.size();i++) {
                mSb.append(ji.get(i));
                mSb.append(" ");
            }
            mTvJi.setText(mSb.toString());
        }

        // Null fields leave whatever text the view already had rather than clearing it.
        if(chong!=null){
            mTvChong.setText(chong);
        }
        if(caishen!=null){
            mTvCai.setText(caishen);
        }
        if(xishen!=null){
            mTvXi.setText(xishen);
        }
        if(fushen!=null){
            mTvFu.setText(fushen);
        }
    }
}
