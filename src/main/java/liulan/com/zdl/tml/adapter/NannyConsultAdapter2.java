/*
 * Lists NannyConsult articles by title only, as item_nanny_consult2 rows. getView caches the title
 * TextView in a ViewHolder tag and sets the title of the item at that position. It gives the whole
 * row a click listener that opens the article through ConsultDetailActivity.openActivity with
 * mContext.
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
import liulan.com.zdl.tml.activity.ConsultDetailActivity;
import liulan.com.zdl.tml.bean.NannyConsult;

/**
 * 资讯文章标题列表（天天页面），点击打开文章详情
 */
public class NannyConsultAdapter2 extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; changes made by the caller show only after notifyDataSetChanged.
     */
    private List<NannyConsult> mDatas;

    public NannyConsultAdapter2(Context ctx, List<NannyConsult> data) {
        mContext = ctx;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nanny_consult2, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener can capture this item. The listener is set again on
        // each bind, so a recycled row opens the article it now shows rather than the one it first
        // held.
        final NannyConsult consult = mDatas.get(position);
        viewHolder.title.setText(consult.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultDetailActivity.openActivity(mContext, consult);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView title;
    }
}
