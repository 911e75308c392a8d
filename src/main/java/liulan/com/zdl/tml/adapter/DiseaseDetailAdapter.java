/*
 * Lists DiseaseContent sections; each row has a title, an arrow and a content TextView. getView
 * caches the three views in a ViewHolder tag and sets the title and content text on every bind. A
 * tap on the title calls clickPic with the position and that row's content and arrow views.
 * Showing or hiding the content and changing the arrow are left to an override of clickPic, and
 * the adapter keeps no expanded state of its own.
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
import liulan.com.zdl.tml.bean.DiseaseContent;

/**
 * 疾病详情的各节：点标题展开或收起内容
 */
public class DiseaseDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<DiseaseContent> mDatas;

    public DiseaseDetailAdapter(Context context, List<DiseaseContent> data) {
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
        // Declared final so the click listener can capture it and hand the row's own content and
        // arrow views to clickPic.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_disease_detail, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the texts are rebound here. The visibility of content and the arrow text stay as
        // they were last set on this view.
        viewHolder.title.setText(mDatas.get(position).getTitle());
        viewHolder.content.setText(mDatas.get(position).getContent());
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPic(position, viewHolder.content, viewHolder.arrow);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView title;
        private TextView arrow;
        private TextView content;
    }

    /**
     * 点击某一节的标题
     */
    public void clickPic(int place, TextView content, TextView arrow) {

    }
}
