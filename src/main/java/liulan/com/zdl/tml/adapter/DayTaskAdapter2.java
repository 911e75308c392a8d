/*
 * Lists TaskOfDay items by name in a ListView, each row with a tv_doTask button. getView reuses
 * rows through a ViewHolder tag. On every bind it replaces the button's listener with one that
 * captures the current position and calls doTaskClick. doTaskClick does nothing here, so callers
 * override it, for example in an anonymous subclass, to act on a tap.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.TaskOfDay;

/**
 * 每日任务列表：任务名和“去完成”，点击交给 doTaskClick
 */
public class DayTaskAdapter2 extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<TaskOfDay> mDatas;

    public DayTaskAdapter2(Context context, ArrayList<TaskOfDay> datas) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_day_task, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.doTask = (TextView) convertView.findViewById(R.id.tv_doTask);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mDatas.get(position).getName());
        // The listener is set again on each bind because recycled rows move to new positions. An
        // old listener would report the position the row was first bound to.
        viewHolder.doTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTaskClick(position);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView doTask;
    }

    /**
     * Receives the index into the task list of the row whose button was tapped. It is empty by
     * default.
     */
    public void doTaskClick(int position) {
    }
}
