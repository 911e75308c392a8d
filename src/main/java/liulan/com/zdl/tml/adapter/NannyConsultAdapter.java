/*
 * Lists NannyConsult articles as item_nanny_consult rows, each with a title and an optional header
 * picture. getView caches the ImageView and the title in a ViewHolder tag and binds the item at
 * that position. It loads the picture with Picasso and sets a row click listener that opens the
 * article through ConsultDetailActivity.openActivity.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ConsultDetailActivity;
import liulan.com.zdl.tml.bean.NannyConsult;

/**
 * 资讯文章列表，点击打开文章详情
 */
public class NannyConsultAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<NannyConsult> mDatas;

    public NannyConsultAdapter(Context ctx, List<NannyConsult> data) {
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
            convertView = mInflater.inflate(R.layout.item_nanny_consult, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NannyConsult consult = mDatas.get(position);
        viewHolder.title.setText(consult.getTitle());
        // getTitlePic is appended straight to the host prefix, with no separator added. A null
        // path cancels any pending load for this ImageView and clears it, so a recycled row does
        // not keep the previous article's picture.
        if (consult.getTitlePic() != null) {
            Picasso.with(mContext).load("https://www.app-server.example" + consult.getTitlePic()).into(viewHolder.pic);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.pic);
            viewHolder.pic.setImageDrawable(null);
        }
        // The listener is replaced on each bind and captures this row's consult, so a recycled row
        // opens the article it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsultDetailActivity.openActivity(mContext, consult);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView pic;
        TextView title;
    }
}
