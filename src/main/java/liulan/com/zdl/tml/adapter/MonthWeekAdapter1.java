/*
 * Feeds an array of weekday labels, one per cell, to a grid or list using the item_month_week1
 * layout. getCount is the array length. getView inflates a cell only when no recycled one is
 * given, then looks up tv_week and sets the label for that position.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import liulan.com.zdl.tml.R;

// 月历上方的星期
public class MonthWeekAdapter1 extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mWeeks;

    public MonthWeekAdapter1(Context context, String[] weeks) {
        mInflater = LayoutInflater.from(context);
        mWeeks = weeks;
    }

    @Override
    public int getCount() {
        return mWeeks.length;
    }

    @Override
    public Object getItem(int position) {
        return mWeeks[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_month_week1, parent, false);
        }
        // No ViewHolder is used here, so tv_week is found again on each call.
        TextView tvWeek = (TextView) convertView.findViewById(R.id.tv_week);
        tvWeek.setText(mWeeks[position]);
        return convertView;
    }
}
