/*
 * Lists CityResult search results in a ListView, one item_city row per result, showing the city
 * name and its administrative area. getView inflates a row only when no recycled view is offered
 * and caches the two TextViews in a ViewHolder tag. It rebinds the text from mDatas on every call.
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
import liulan.com.zdl.tml.bean.CityResult;

/**
 * 城市搜索结果adapter：城市名和所属省份
 */
public class CityAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Held by reference, and getCount reads its size on each call, so the caller must call
     * notifyDataSetChanged after changing the list.
     */
    private List<CityResult> mDatas;

    public CityAdapter(Context context, List<CityResult> datas) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_city, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.city = (TextView) convertView.findViewById(R.id.tv_city);
            viewHolder.province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CityResult cityResult = mDatas.get(position);
        viewHolder.city.setText(cityResult.getCity());
        // getAdminArea fills the province field of the row.
        viewHolder.province.setText(cityResult.getAdminArea());
        return convertView;
    }

    private class ViewHolder {
        TextView city;
        TextView province;
    }
}
