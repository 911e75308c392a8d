/*
 * Shows each WeekDay's day number in a RecyclerView month grid and reports taps by position
 * through the abstract click. Cells whose click flag is 1 get their own view type and so a
 * different layout. RecyclerView recycles holders per view type, so a cell inflated from one
 * layout is never rebound to an item of the other type.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WeekDay;

// 一个月有天数的背景展示
public abstract class MonthDayAdapter extends RecyclerView.Adapter<MonthDayAdapter.Viewholder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WeekDay> mDatas;

    public MonthDayAdapter(Context context, List<WeekDay> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public MonthDayAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout: type 1 inflates item_month_day2 and
        // every other type inflates item_month_day.
        if (viewType == 1) {
            return new MonthDayAdapter.Viewholder(mInflater.inflate(R.layout.item_month_day2, parent, false));
        } else {
            return new MonthDayAdapter.Viewholder(mInflater.inflate(R.layout.item_month_day, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(MonthDayAdapter.Viewholder holder, final int position) {
        // 设置第几号
        holder.mTvDay.setText(mDatas.get(position).getDay() + "");
        // 点击事件
        holder.mTvDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so the callback receives the index this
                // holder was last bound to.
                click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        WeekDay weekDay = mDatas.get(position);
        // Only click == 1 maps to type 1; every other value uses the default layout.
        if (weekDay.getClick() == 1) {
            return 1;
        }
        return 0;
    }

    class Viewholder extends RecyclerView.ViewHolder {
        public TextView mTvDay;

        public Viewholder(View itemView) {
            super(itemView);
            mTvDay = (TextView) itemView.findViewById(R.id.tv_day);
        }
    }

    // 点击事件
    public abstract void click(int position);
}
