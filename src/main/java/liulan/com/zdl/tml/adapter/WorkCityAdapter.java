/*
 * Adapts a list of province, city or county entries to a ListView. Each row's single name TextView
 * is colored according to the entry's select flag.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WorkCity;

/**
 * 省、市、县列表：显示名字，选中的一项高亮
 */
public class WorkCityAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkCity> mDatas;

    public WorkCityAdapter(Context context, List<WorkCity> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and the name view is found again on each call because no holder is
        // kept.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_work_city, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        WorkCity workCity = mDatas.get(position);
        name.setText(workCity.getName());
        // Only a select value of 1 counts as chosen; any other value gets the normal colors. Both
        // branches set the text and background color, so a recycled row never keeps the previous
        // row's highlight.
        if (workCity.getSelect() == 1) {
            name.setTextColor(mContext.getResources().getColor(R.color.work_city_select));
            name.setBackgroundColor(mContext.getResources().getColor(R.color.work_city_select_bg));
        } else {
            name.setTextColor(mContext.getResources().getColor(R.color.work_city_normal));
            name.setBackgroundColor(mContext.getResources().getColor(R.color.work_city_normal_bg));
        }
        return convertView;
    }
}
