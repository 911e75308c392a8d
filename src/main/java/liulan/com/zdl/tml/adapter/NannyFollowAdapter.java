/*
 * Binds a list of NannyFollow records into rows of the item_employer_follow layout for a ListView,
 * showing a circular portrait, a short name label, a view count and a signature. getView reuses
 * recycled rows through a ViewHolder stored as the view tag, then refills each shown field on
 * every call so text from a previous row does not survive. Row taps are passed by position to the
 * abstract itemClick, which a subclass must supply.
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
import liulan.com.zdl.tml.bean.NannyFollow;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class NannyFollowAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The list is held by reference as passed in; after changing it, callers must call
     * notifyDataSetChanged so getCount and getView agree.
     */
    private List<NannyFollow> mDatas;

    public NannyFollowAdapter(Context context, List<NannyFollow> lists) {
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=lists;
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
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up only for a freshly inflated row; a recycled row takes its
        // holder from the tag and skips the findViewById calls.
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_employer_follow, parent, false);
            viewHolder=new ViewHolder();
            viewHolder.itemLayout= (LinearLayout) convertView.findViewById(R.id.item_layout);

            viewHolder.portrait= (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.like= (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.look=(TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.signature=(TextView) convertView.findViewById(R.id.tv_signature);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        NannyFollow follow=mDatas.get(position);
        String avatar = follow.getPortrait();
        // Paths not starting with http or HTTP count as server-relative and get the fixed host
        // prepended with no separator, so the stored path must begin with a slash; a null avatar
        // falls to the else branch and is passed to Picasso as is.
        if (avatar != null && !avatar.startsWith("http") && !avatar.startsWith("HTTP")) {
            String url = "https://www.app-host.example" + avatar;
            Picasso.with(mContext)
                    .load(url)
                    .transform(new CircleTransform())
                    .into(viewHolder.portrait);
        } else {
            Picasso.with(mContext)
                    .load(avatar)
                    .transform(new CircleTransform())
                    .into(viewHolder.portrait);
        }

        String name=follow.getName();
        if(name!=null&&name.length()>0){
            // Only the first character of the name is shown, followed by a fixed suffix; a null or
            // empty name clears the text so a recycled row does not keep the old label.
            viewHolder.name.setText(name.substring(0,1)+"阿姨");
        }else{
            viewHolder.name.setText("");
        }
        int look=follow.getLook();
        viewHolder.look.setText(""+look);
        if(follow.getSignature()!=null){
            viewHolder.signature.setText(follow.getSignature());
        }else{
            viewHolder.signature.setText("");
        }
        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return convertView;
    }
    /**
     * Holds one row's child views so rebinding needs no lookups.
     */
    private class ViewHolder{
        private LinearLayout itemLayout;
        private ImageView portrait;
        private TextView name;
        private ImageView like;
        private TextView look;
        private TextView signature;
    }
    public abstract void itemClick(int position);
}
