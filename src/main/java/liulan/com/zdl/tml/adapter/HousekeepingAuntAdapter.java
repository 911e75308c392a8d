/*
 * Lists housekeeping nannies in item_housekeeping_aunt rows with a round avatar, a first-character
 * name plus 阿姨, a follow icon, a view count and a signature. getView reuses recycled rows through
 * a ViewHolder tag and binds every field on each call. Row taps go to the abstract itemClick with
 * the row position.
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
import liulan.com.zdl.tml.bean.HousekeepingAunt;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 描述：家政阿姨列表适配器
 */
public abstract class HousekeepingAuntAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<HousekeepingAunt> mDatas;

    /**
     * Keeps the given list by reference, and getCount reads its size on each call.
     */
    public HousekeepingAuntAdapter(Context ctx, List<HousekeepingAunt> data) {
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
        // A new row is inflated and its views cached only when the list offers none to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_housekeeping_aunt, parent, false);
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
        HousekeepingAunt housekeepingAunt = mDatas.get(position);
        String avatar = housekeepingAunt.getPortrait();
        // Portrait strings starting with http or HTTP are used as URLs; other strings are treated
        // as paths under the fixed base URL.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String imgUrl = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(imgUrl).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        String name = housekeepingAunt.getName();
        if (name != null && name.length() > 0) {
            // Only the first character is shown, followed by 阿姨; a missing name clears the field.
            viewHolder.name.setText(name.substring(0, 1) + "阿姨");
        } else {
            viewHolder.name.setText("");
        }
        int follow = housekeepingAunt.getFollow();
        // Only 0 hides the icon, and any non-zero follow value shows it.
        if (follow == 0) { //0没有关注；1已关注
            viewHolder.like.setVisibility(View.GONE);
        } else {
            viewHolder.like.setVisibility(View.VISIBLE);
        }
        int look = housekeepingAunt.getLook();
        viewHolder.look.setText("" + look);
        if (housekeepingAunt.getSignature() != null) {
            viewHolder.signature.setText(housekeepingAunt.getSignature());
        } else {
            viewHolder.signature.setText("");
        }

        // The listener is rebound on every call so that a reused row reports its current position.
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
     * Called with the tapped row's position.
     */
    public abstract void itemClick(int position);
}
