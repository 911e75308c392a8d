/*
 * Shows a nanny's training entries, one row per Train, using item_work_experience2: the title, a
 * formatted time span and the content. Rows are reused through a ViewHolder kept in the view's
 * tag.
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
import liulan.com.zdl.tml.bean.Train;

/**
 * 实现功能：阿姨培训经历的adapter
 */
public class NannyTrainAdapter2 extends BaseAdapter {
    private List<Train> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Scratch text for the time span; it is a field, but each bind resets it first, so nothing
     * carries over between rows.
     */
    private String mFlag = "";

    public NannyTrainAdapter2(Context context, List<Train> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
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
            convertView = mInflater.inflate(R.layout.item_work_experience2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.tv_work);
            viewHolder.time = convertView.findViewById(R.id.tv_dateTime);
            viewHolder.content = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //培训对象
        Train train = mDatas.get(position);
        //培训标题
        viewHolder.name.setText(train.getName());

        //培训时间
        mFlag = "";
        if (train.getStartTime() != null) {
            // Keeps the first four characters, skips the one at index 4 and keeps the rest, so a
            // year-dash-month value becomes year.month; a start time shorter than five characters
            // throws.
            mFlag = train.getStartTime().substring(0, 4) + "." + train.getStartTime().substring(5);
        }
        // An end with no start produces a leading dash, such as -至今; a start with no end shows the
        // start alone with no dash.
        if (train.getEndTime() != null) {
            mFlag = mFlag + "-";
            // The literal 至今 ("until now") is shown as is rather than going through the substring
            // formatting.
            if (train.getEndTime().equals("至今")) {
                mFlag = mFlag + "至今";
            } else {
                mFlag = mFlag + train.getEndTime().substring(0, 4) + "." + train.getEndTime().substring(5);
            }
        }
        viewHolder.time.setText(mFlag);
        //培训内容
        viewHolder.content.setText(train.getContent());
        return convertView;
    }

    /**
     * 自定义ViewHolder
     */
    private class ViewHolder {
        private TextView name;
        private TextView time;
        private TextView content;
    }

}
