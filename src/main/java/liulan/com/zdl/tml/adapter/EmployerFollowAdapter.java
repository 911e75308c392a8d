/*
 * Binds a list of followed employer entries to recycled rows of item_employer_follow, showing a
 * round avatar, a shortened name, a view count and a signature. getView inflates a row only when
 * no recycled view is offered, and caches its child views in a ViewHolder stored as the row's tag.
 * Each bind re-attaches a click listener, so a tap on a row calls the subclass's itemClick with
 * that row's current position.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.EmployerFollow;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 描述：雇主关注适配器
 */
public abstract class EmployerFollowAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so the caller's changes show up after the
     * adapter is told the data changed.
     */
    private List<EmployerFollow> mDatas;

    public EmployerFollowAdapter(Context ctx, List<EmployerFollow> data) {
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
        // The id is the row index, so it shifts whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the layout is inflated once and
        // its child lookups are cached in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_employer_follow, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.look = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.signature = (TextView) convertView.findViewById(R.id.tv_signature);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        EmployerFollow employerFollow = mDatas.get(position);
        String avatar = employerFollow.getPortrait();
        // Portraits that already start with http or HTTP are loaded as they are; any other value
        // is treated as a path and prefixed with the fixed server base URL. Both are cropped round
        // by CircleTransform.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String imgUrl = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(imgUrl).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        String name = employerFollow.getName();
        // Only the first character of the name is kept and followed by 阿姨; a null or empty name
        // clears the text so a recycled row does not keep an older name.
        if (name != null && name.length() > 0) {
            viewHolder.name.setText(name.substring(0, 1) + "阿姨");
        } else {
            viewHolder.name.setText("");
        }
        int look = employerFollow.getLook();
        viewHolder.look.setText("" + look);
        if (employerFollow.getSignature() != null) {
            viewHolder.signature.setText(employerFollow.getSignature());
        } else {
            viewHolder.signature.setText("");
        }
        // The listener is set again on every bind, so a recycled row reports its new position, not
        // the one it was first built for.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private LinearLayout itemLayout;
        private ImageView portrait;
        private TextView name;
        private ImageView like;
        private TextView look;
        private TextView signature;
    }

    /**
     * Called with the row index when the whole item layout is tapped.
     */
    public abstract void itemClick(int position);
}
