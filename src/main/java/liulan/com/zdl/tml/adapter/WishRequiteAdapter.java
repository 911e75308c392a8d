/*
 * Shows WishRequite records in list order, one item_wish_requite row each, and passes taps on a
 * row to the subclass through itemClick with that row's index. A record of type 0 shows a detail
 * block with amount, deadline, count and content. Any other type shows the add block instead. Row
 * views are recycled through a ViewHolder kept in the view tag, so each bind sets the visibility
 * of both blocks.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishRequite;

public abstract class WishRequiteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<WishRequite> mDatas;

    public WishRequiteAdapter(Context context, List<WishRequite> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Declared final so the click listener created below can capture it. It equals the list
        // index because this adapter keeps the list order.
        final int position = i;
        ViewHolder viewHolder;
        // Inflation and id lookups happen only for a fresh view; a recycled view gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wish_requite, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.info_layout);
            viewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.add_layout);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.endDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WishRequite wishModel = mDatas.get(position);
        // Both blocks are toggled in each branch so a recycled view that last showed the other
        // type does not keep both blocks visible.
        if (wishModel.getType() == 0) {
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
            viewHolder.addLayout.setVisibility(View.GONE);
            //最小金额
            int minmoney = wishModel.getMinmoney();
            // For example, a minmoney of 30 is shown as 支持金额：¥ 30.
            viewHolder.money.setText("支持金额：" + "¥ " + minmoney);
            //结束时间
            String enddate = wishModel.getEnddate();
            if (enddate != null) {
                viewHolder.endDate.setText("兑换截止日期：" + enddate);
            } else {
                // A null deadline still shows the label with nothing after it, which also
                // overwrites a date left from a recycled row.
                viewHolder.endDate.setText("兑换截止日期：");
            }
            //份数
            int requitenum = wishModel.getRequitenum();
            viewHolder.num.setText("份数：" + requitenum);
            //回报内容
            String content = wishModel.getContent();
            // Content is hidden rather than emptied when null, and shown again for the next record
            // that has it.
            if (content != null) {
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.content.setText(content);
            } else {
                viewHolder.content.setVisibility(View.GONE);
            }
        } else {
            viewHolder.infoLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and replaces the one from the row this view showed
        // before, so a recycled view reports its current position.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Receives the list index of the tapped row. The listener calls it on the UI thread.
     */
    public abstract void itemClick(int i);

    private class ViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout infoLayout;
        private LinearLayout addLayout;
        private TextView money;
        private TextView endDate;
        private TextView num;
        private TextView content;
    }
}
