/*
 * Renders a month grid of WeekDay cells. The view type, chosen from the click flag, selects
 * between two layouts, and binding styles ordinary cells by weekday and completion state. Each
 * holder records the text colors and background its layout gave the day TextView, so binding can
 * restore them on a recycled cell. Taps are reported as positions through the abstract click.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WeekDay;

// 一个月有天数的背景展示
public abstract class MonthDayAdapter1 extends RecyclerView.Adapter<MonthDayAdapter1.Viewholder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WeekDay> mDatas;

    public MonthDayAdapter1(Context context, List<WeekDay> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public MonthDayAdapter1.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MonthDayAdapter1.Viewholder(mInflater.inflate(R.layout.item_month_day3, parent, false));
        } else {
            return new MonthDayAdapter1.Viewholder(mInflater.inflate(R.layout.item_month_day4, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(MonthDayAdapter1.Viewholder holder, final int position) {
        // 设置第几号
        WeekDay weekDay = mDatas.get(position);
        // Cells with click == 1 skip all styling and keep what their item_month_day3 layout
        // defines. Bind never changes them, and their holders are only reused for the same type.
        if (weekDay.getClick() != 1) {
            // Day 0 marks an empty padding cell. Its text, color and background are all restored
            // to the layout defaults, so nothing from a recycled day remains.
            if (weekDay.getDay() == 0) {
                holder.mTvDay.setText("");
                holder.mTvDay.setTextColor(holder.mDefaultColors);
                holder.mTvDay.setBackground(holder.mDefaultBg);

            } else {
                holder.mTvDay.setText(mDatas.get(position).getDay() + "");
                // Week values "6" and "7" get the tomato color. The comparison is on strings, so
                // the week must be digit text.
                if (weekDay.getWeek().equals("6") || weekDay.getWeek().equals("7")) {
                    holder.mTvDay.setTextColor(mContext.getResources().getColor(R.color.tomato));
                } else {
                    holder.mTvDay.setTextColor(holder.mDefaultColors);
                }
                // isFinish 1 gives a purple background and 0 a grey one. Any other value leaves
                // the current background as it is.
                if (weekDay.getIsFinish() == 1) {
                    holder.mTvDay.setBackground(mContext.getResources().getDrawable(R.drawable.purplebg));
                } else if (weekDay.getIsFinish() == 0) {
                    holder.mTvDay.setBackground(mContext.getResources().getDrawable(R.drawable.greybg));
                }
            }
        }
        // 点击事件
        holder.mTvDay.setOnClickListener(new View.OnClickListener() {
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
        if (weekDay.getClick() == 1) {
            return 1;
        }
        return 0;
    }

    class Viewholder extends RecyclerView.ViewHolder {
        public TextView mTvDay;
        private ColorStateList mDefaultColors;
        private Drawable mDefaultBg;

        public Viewholder(View itemView) {
            super(itemView);
            mTvDay = (TextView) itemView.findViewById(R.id.tv_day);
            // Captured once at creation, before any bind changes the view, so they hold the
            // layout's own values.
            mDefaultColors = mTvDay.getTextColors();
            mDefaultBg = mTvDay.getBackground();
        }
    }

    // 点击事件
    public abstract void click(int position);
}
