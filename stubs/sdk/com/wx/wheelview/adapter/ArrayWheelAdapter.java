// Stand-in for com.wx.wheelview.adapter.ArrayWheelAdapter (wx WheelView ~1.3.3): the text adapter of
// a WheelView. It shows each item's toString() in a centred TextView; the WheelView hands it its data.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter extends BaseAdapter {

    private Context mContext;
    private List mList;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Called by WheelView.setWheelData. The list is kept, not copied, so a caller that changes it and
     * calls notifyDataSetChanged sees the change on the wheel.
     */
    public void setData(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
        }
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
