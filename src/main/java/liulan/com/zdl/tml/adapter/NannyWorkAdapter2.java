/*
 * Feeds a list view with work-experience rows, one per WorkExperience in the list given to the
 * constructor, each showing the job, a start-to-end period and the description. getView inflates
 * the row layout only when no recycled view is offered, keeps its three text views in a ViewHolder
 * stored as the view's tag, and rebinds them from the item at that position. The list is held by
 * reference, so changes to it appear once the adapter is told its data changed.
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
import liulan.com.zdl.tml.bean.WorkExperience;

public class NannyWorkAdapter2 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<WorkExperience> mDatas;
    /**
     * Scratch text for the period; getView resets it to empty before building each row, so nothing
     * carries over from the previous row.
     */
    private String mFlag="";

    public NannyWorkAdapter2(Context ctx, List<WorkExperience> list) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.mDatas = list;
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
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_work_experience2, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.job= (TextView) convertView.findViewById(R.id.tv_work);
            viewHolder.time= (TextView) convertView.findViewById(R.id.tv_dateTime);

            viewHolder.content= (TextView) convertView.findViewById(R.id.tv_content);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WorkExperience mp = mDatas.get(position);
        viewHolder.job.setText(mp.getJob());

        mFlag="";
        if(mp.getStartTime() != null){
            // Keeps the first four characters, adds a dot, then everything from index 5 on,
            // skipping the separator at index 4; "YYYY-MM" becomes "YYYY.MM".
            mFlag=mp.getStartTime().substring(0,4)+"."+mp.getStartTime().substring(5);
        }
        if(mp.getEndTime() != null) {
            mFlag +="-";
            // The open-ended end marker is copied verbatim instead of being split like a date,
            // giving "YYYY.MM-至今"; with no start time the text begins at the dash.
            if (mp.getEndTime().equals("至今")){
                mFlag += "至今";
            } else {
                mFlag += mp.getEndTime().substring(0, 4) + "." + mp.getEndTime().substring(5);
            }
        }

        viewHolder.time.setText(mFlag);
        viewHolder.content.setText(mp.getContent());

        return convertView;
    }

    private class ViewHolder {
        private TextView job;
        private TextView time;
        private TextView content;
    }
}
