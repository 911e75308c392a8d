/*
 * Renders a month grid of WeekDay cells. Each day shows its number and, in some states, a shared
 * time text passed in at construction. Every bind first restores the time text, its visibility and
 * the cell background that the holder saved at creation. It then applies styles from isFinish,
 * with click == 2 selecting an outlined variant of each background. The whole cell layout is the
 * click target, and taps are reported by position through the abstract click.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WeekDay;

// 一个月有天数的背景展示
public abstract class MonthDayAdapter2 extends RecyclerView.Adapter<MonthDayAdapter2.Viewholder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WeekDay> mDatas;
    /**
     * One text shown on every day cell whose isFinish is 0 or 1.
     */
    private String mTime;

    public MonthDayAdapter2(Context context, List<WeekDay> datas, String time) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mTime = time;
    }

    @Override
    public MonthDayAdapter2.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate item_month_day5. Keeping click == 2 as its own type still
        // separates the recycle pools of the two groups.
        if (viewType == 1) {
            return new MonthDayAdapter2.Viewholder(mInflater.inflate(R.layout.item_month_day5, parent, false));
        } else {
            return new MonthDayAdapter2.Viewholder(mInflater.inflate(R.layout.item_month_day5, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(MonthDayAdapter2.Viewholder holder, final int position) {
        // 设置第几号
        WeekDay weekDay = mDatas.get(position);
        // Resetting first means the branches below only set what differs from the layout defaults.
        // A cell that matches no branch shows exactly the layout's own state.
        holder.mTvTime.setText(holder.mDefaultTime);
        holder.mTvTime.setVisibility(holder.mDefaultTimeVisibility);
        holder.mItem.setBackground(holder.mDefaultBg);
            if (weekDay.getDay() == 0) {
                holder.mTvDay.setText("");

            } else {
                holder.mTvDay.setText(mDatas.get(position).getDay() + "");
                // isFinish 1 uses the purple backgrounds and 0 the lighter purple ones, each with
                // a line version when click is 2. Both make the time visible and fill it with
                // mTime.
                if (weekDay.getIsFinish() == 1) {
                    holder.mTvTime.setVisibility(View.VISIBLE);
                    holder.mTvTime.setText(mTime);
                    if (weekDay.getClick() == 2) {
                        holder.mItem.setBackground(mContext.getResources().getDrawable(R.drawable.purplelinebg));
                    } else {
                        holder.mItem.setBackground(mContext.getResources().getDrawable(R.drawable.purplebg));
                    }
                } else if (weekDay.getIsFinish() == 0) {
                    holder.mTvTime.setVisibility(View.VISIBLE);
                    holder.mTvTime.setText(mTime);
                    if (weekDay.getClick() == 2) {
                        holder.mItem.setBackground(mContext.getResources().getDrawable(R.drawable.purplelightlinebg));
                    } else {
                        holder.mItem.setBackground(mContext.getResources().getDrawable(R.drawable.purplelightbg));
                    }
                } else if(weekDay.getIsFinish() == 3){
                    if (weekDay.getClick() == 2) {
                        holder.mTvTime.setVisibility(View.INVISIBLE);
                        holder.mItem.setBackground(mContext.getResources().getDrawable(R.drawable.whitelinebg));
                    }
                }
            }
        // 点击事件
        holder.mItem.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public int getItemViewType(int position) {
        WeekDay weekDay = mDatas.get(position);
        if (weekDay.getClick() == 2) {
            return 1;
        }
        return 0;
    }

    class Viewholder extends RecyclerView.ViewHolder {
        private LinearLayout mItem;
        private TextView mTvDay;
        private TextView mTvTime;
        private Drawable mDefaultBg;
        private CharSequence mDefaultTime;
        /**
         * Stored as the int constant from getVisibility, so setVisibility can restore it directly.
         */
        private int mDefaultTimeVisibility;

        private Viewholder(View itemView) {
            super(itemView);
            mItem = (LinearLayout) itemView.findViewById(R.id.day_layout);
            mTvDay = (TextView) itemView.findViewById(R.id.tv_day);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mDefaultBg = mItem.getBackground();
            mDefaultTime = mTvTime.getText();
            mDefaultTimeVisibility = mTvTime.getVisibility();
        }
    }

    // 点击事件
    public abstract void click(int position);
}
