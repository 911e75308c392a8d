/*
 * Abstract list adapter that shows each video's title and a thumbnail loaded by Picasso from a
 * server-relative picture path. A tap on the thumbnail, not the whole row, calls the subclass's
 * click with the row position. Rows reuse their views through a holder stored in the view tag.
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
import liulan.com.zdl.tml.bean.Video;

import pl.droidsonroids.gif.GifImageView;

/**
 * 视频展示adapter
 */

public abstract class VideoShowAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<Video> mDatas;
    private LayoutInflater mInflater;

    public VideoShowAdapter2(Context context, List<Video> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = list;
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
            convertView = mInflater.inflate(R.layout.item_video_show, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mIvStart = (GifImageView) convertView.findViewById(R.id.iv_picStart);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Video video = mDatas.get(position);
        viewHolder.mTvName.setText(video.getTitle());

        // picurl is appended to the server base without a check for an absolute URL. The
        // placeholder shows while the image loads, including on recycled rows.
        Picasso
                .with(mContext)
                .load("https://www.app-server.example/" + video.getPicurl())
                .placeholder(R.mipmap.simplealarm)
                .into(viewHolder.mIvIcon);
        // Reset on every bind, so the captured position always matches the data now shown.
        viewHolder.mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });

        return convertView;
    }

    public abstract void click(int position);

    private class ViewHolder {
        private ImageView mIvIcon;
        private GifImageView mIvStart;
        private TextView mTvName;

    }
}
