/*
 * A RecyclerView version of the schedule list. It binds Schedule entries with the same
 * relative-day labels, optional note and trailing time, and shows an empty-state prompt when the
 * first entry's type is 0. It sets no finish icon and no delete action. The row listener is
 * attached in both cases, and click receives the tapped position.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Schedule;

public abstract class ScheduleAdapter2 extends RecyclerView.Adapter<ScheduleAdapter2.Viewholder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Schedule> mDatas;

    public ScheduleAdapter2(Context context,List<Schedule> datas){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
    }
    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Viewholder(mInflater.inflate(R.layout.item_schedule,parent,false));
    }

    @Override
    public void onBindViewHolder(Viewholder holder, final int position) {
        if (mDatas.get(0).getScheduleType()!=0){
            Schedule schedule=mDatas.get(position);
            String date=schedule.getDate().substring(0,7);
            int month=Integer.parseInt(date.substring(0,2));
            int day=Integer.parseInt(date.substring(3,5));
            Calendar cal= Calendar.getInstance();
            // Stays -1 unless one of the three days matches, and -1 selects the raw date label.
            int offset=-1;
            // Month and day are compared against today and the next two days.
            for (int i=0;i<3;i++){
                if (cal.get(Calendar.MONTH)+1==month&&cal.get(Calendar.DAY_OF_MONTH)==day){
                    offset=i;
                    break;
                }
                // Each pass advances cal by one day before the next check, so Calendar handles
                // rollover: if today is 12-31, the second pass checks month 1, day 1. The year is
                // never compared.
                cal.add(Calendar.DAY_OF_MONTH,1);
            }
            if (offset==0){
                holder.mTvDate.setText("今天");
            }else if (offset==1){
                holder.mTvDate.setText("明天");
            }else if (offset==2){
                holder.mTvDate.setText("后天");
            }else {
                holder.mTvDate.setText(date);
            }

            if (schedule.getContent().equals("")){
                holder.mTvContent.setVisibility(View.GONE);
            }else {
                holder.mTvContent.setVisibility(View.VISIBLE);
                holder.mTvContent.setText(schedule.getContent());
            }

            // Takes the last six characters of the date as the time text, the same way the
            // ListView adapter does.
            String time=schedule.getDate().substring(schedule.getDate().length()-6);
            holder.mTvTime.setVisibility(View.VISIBLE);
            holder.mTvTime.setText(time);
        }else {
            holder.mTvDate.setText("还没有日程，赶快去添加吧");
            holder.mTvContent.setVisibility(View.GONE);
            holder.mTvTime.setVisibility(View.GONE);
        }
        // Attached even to the placeholder row, so tapping the empty-state prompt also calls click
        // with its position.
        holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class Viewholder extends RecyclerView.ViewHolder{
        private LinearLayout mItemLayout;
        private TextView mTvDate;
        private TextView mTvContent;
        private TextView mTvTime;
        private Viewholder(View itemView) {
            super(itemView);
            mItemLayout=itemView.findViewById(R.id.ll_itemSchedule);
            mTvDate=itemView.findViewById(R.id.tv_timeDay);
            mTvContent=itemView.findViewById(R.id.tv_mark);
            mTvTime=itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public abstract void click(int positon);
}
