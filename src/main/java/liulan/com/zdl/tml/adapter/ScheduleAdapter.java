/*
 * Feeds Schedule entries to a ListView and labels each row's date as today, tomorrow, the day
 * after, or the raw month-day text. It also tints the row icon by finish state. When the first
 * entry's schedule type is 0, every row shows an empty-state prompt with taps disabled. Subclasses
 * implement click and deteleClick, which receive the position of a tapped row or its delete area.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Schedule;

public abstract class ScheduleAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Schedule> mDatas;

    public ScheduleAdapter(Context context,List<Schedule> datas){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_listview,parent,false);
            viewHolder=new ViewHolder();

            viewHolder.mIvPic=convertView.findViewById(R.id.iv_pic);
            viewHolder.mTvDate=convertView.findViewById(R.id.tv_timeDay);
            viewHolder.mTvContent=convertView.findViewById(R.id.tv_mark);
            viewHolder.mTvTime=convertView.findViewById(R.id.tv_time);
            viewHolder.mItemLayout=convertView.findViewById(R.id.ll_itemSchedule);
            viewHolder.mDeleteLayout=convertView.findViewById(R.id.delete_layout);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Only the first element's type decides between real rows and the placeholder; if it is 0,
        // every row renders as the placeholder whatever the other elements hold.
        if (mDatas.get(0).getScheduleType()!=0){
            Schedule schedule=mDatas.get(position);
            // Reads the date as starting with month and day. For 05-14 09:30, date becomes 05-14
            // 0, month 5 and day 14, and those seven characters are also the fallback label.
            String date=schedule.getDate().substring(0,7);
            int month=Integer.parseInt(date.substring(0,2));
            int day=Integer.parseInt(date.substring(3,5));
            int nowMonth=Calendar.getInstance().get(Calendar.MONTH)+1;
            int nowDay= Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Tomorrow and the day after are found by adding days to a Calendar, so month ends
            // roll over: on 01-31, tomorrow is month 2, day 1. Only month and day are compared,
            // not the year.
            Calendar next=Calendar.getInstance();
            next.add(Calendar.DAY_OF_MONTH,1);
            boolean isTomorrow=day==next.get(Calendar.DAY_OF_MONTH)&&month==next.get(Calendar.MONTH)+1;
            next.add(Calendar.DAY_OF_MONTH,1);
            boolean isDayAfter=day==next.get(Calendar.DAY_OF_MONTH)&&month==next.get(Calendar.MONTH)+1;
            if (day==nowDay&&month==nowMonth){
                viewHolder.mTvDate.setText("今天");
            }else if (isTomorrow){
                viewHolder.mTvDate.setText("明天");
            }else if (isDayAfter){
                viewHolder.mTvDate.setText("后天");
            } else {
                viewHolder.mTvDate.setText(date);
            }

            // Finish states 0 and 1 each pick a background. Other values set nothing and keep the
            // recycled row's background.
            if (schedule.getIsFinish()==0){
                viewHolder.mIvPic.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_picbg));
            }else if (schedule.getIsFinish()==1){
                viewHolder.mIvPic.setBackground(mContext.getResources().getDrawable(R.drawable.schedule_picbg2));
            }

            // An empty content string hides the note line. Visibility is set in both branches to
            // undo state left by a recycled row.
            if (schedule.getContent().equals("")){
                viewHolder.mTvContent.setVisibility(View.GONE);
            }else {
                viewHolder.mTvContent.setVisibility(View.VISIBLE);
                viewHolder.mTvContent.setText(schedule.getContent());
            }

            // The last six characters are shown as the time, so 05-14 09:30 yields 09:30 with its
            // leading space.
            String time=schedule.getDate().substring(schedule.getDate().length()-6);
            viewHolder.mTvTime.setVisibility(View.VISIBLE);
            viewHolder.mTvTime.setText(time);

            viewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(position);
                }
            });
            viewHolder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deteleClick(position);
                }
            });
        }else {
            // Empty-state text. Both listeners are cleared so a row recycled from real data stops
            // reacting to taps.
            viewHolder.mTvDate.setText("还没有日程，赶快去添加吧");
            viewHolder.mTvContent.setVisibility(View.GONE);
            viewHolder.mTvTime.setVisibility(View.GONE);
            viewHolder.mItemLayout.setOnClickListener(null);
            viewHolder.mDeleteLayout.setOnClickListener(null);
        }

        return convertView;
    }

    private class ViewHolder{
        private ImageView mIvPic;
        private TextView mTvDate;
        private TextView mTvContent;
        private TextView mTvTime;
        private LinearLayout mItemLayout;
        private LinearLayout mDeleteLayout;
    }

    public abstract void click(int position);
    public abstract void deteleClick(int position);
}
