/*
 * Shows search history strings as item_nanny_history rows and reports taps through the abstract
 * itemClick, which each subclass must implement. getView inflates a row only when no recycled view
 * is given and looks up tv_history on each call. It sets the text and replaces the click listener,
 * so the position passed to itemClick is always the row's current one.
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

/**
 * 搜索记录
 */
public abstract class NannyHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<String> mDatas;

    public NannyHistoryAdapter(Context ctx, List<String> data) {
        mInflater = LayoutInflater.from(ctx);
        mDatas = data;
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nanny_history, parent, false);
        }
        TextView history = (TextView) convertView.findViewById(R.id.tv_history);
        history.setText(mDatas.get(position));
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Gets the index into the history list of the tapped entry. Only the text view, not the whole
     * row, triggers it.
     */
    public abstract void itemClick(int position);
}
