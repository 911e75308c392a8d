/*
 * Shows the people vouching for a wish in a ListView. Each WishVerification row gets a round
 * avatar through Picasso, plus the person's name, relation, statement and a shortened time. Newly
 * inflated rows keep their child views in a ViewHolder stored as the view's tag, and getView reads
 * that holder back for recycled rows.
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

import java.util.ArrayList;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishVerification;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 心愿证实人列表
 */
public class WishVerificationAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Declared as ArrayList, so callers must pass that class. getCount and getView both read it
     * without a null check.
     */
    private ArrayList<WishVerification> mDatas;

    public WishVerificationAdapter(Context context, ArrayList<WishVerification> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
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
            convertView = mInflater.inflate(R.layout.item_wish_verification, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.relation = (TextView) convertView.findViewById(R.id.tv_relation);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WishVerification verification = mDatas.get(position);
        String portrait = verification.getPortrait();
        // A null portrait shows the app logo. A value starting with http or HTTP is loaded as a
        // full address, and any other value is appended to the app server's base address.
        if (portrait == null) {
            Picasso.with(mContext).load(R.mipmap.logo).transform(new CircleTransform()).into(viewHolder.portrait);
        } else if (portrait.startsWith("http") || portrait.startsWith("HTTP")) {
            Picasso.with(mContext).load(portrait).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            Picasso.with(mContext).load("https://www.app-server.example" + portrait).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        // Null text fields are shown as empty strings, which also wipes text left on a recycled
        // row.
        viewHolder.name.setText(verification.getName() != null ? verification.getName() : "");
        viewHolder.relation.setText(verification.getRelation() != null ? verification.getRelation() : "");
        viewHolder.content.setText(verification.getContent() != null ? verification.getContent() : "");
        String time = verification.getTime();
        // Times of 16 or more characters are cut to the first 16, so yyyy-MM-dd HH:mm:ss is shown
        // as yyyy-MM-dd HH:mm. Shorter times are shown whole, and a null time is shown as empty.
        viewHolder.time.setText(time != null && time.length() >= 16 ? time.substring(0, 16) : (time != null ? time : ""));
        return convertView;
    }

    private class ViewHolder {
        private ImageView portrait;
        private TextView name;
        private TextView relation;
        private TextView content;
        private TextView time;
    }
}
