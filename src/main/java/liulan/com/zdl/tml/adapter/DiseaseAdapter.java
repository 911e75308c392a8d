/*
 * Shows a list of disease names as item_disease rows, one String per row. getView caches the name
 * TextView in a ViewHolder tag. On every bind it sets the text and a click listener that passes
 * the row's position to clickPic, which is empty here and meant to be overridden.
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
 * 疾病名称列表
 */
public class DiseaseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read on every call rather than copied; changes made by the caller need notifyDataSetChanged.
     */
    private List<String> mDatas;

    public DiseaseAdapter(Context context, List<String> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_disease, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(mDatas.get(position));
        // Only the name TextView is clickable, not the whole row. The listener is replaced on each
        // bind, so the captured position matches the recycled row.
        viewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPic(position);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
    }

    /**
     * 点击某个疾病
     */
    public void clickPic(int place) {

    }
}
