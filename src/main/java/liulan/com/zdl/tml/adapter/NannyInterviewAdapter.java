/*
 * Binds NannySalary records to rows from item_pay_nanny3 for an employer's interview list, reusing
 * rows through a ViewHolder kept in the view's tag. Each bind loads the portrait with a circular
 * transformation and shows the surname plus 老板, the follow icon, the view count and the signature.
 * The type chosen at construction decides the lower area. Type 0 hides it, and type 1 shows the
 * interview result as colored HTML and sends taps on the next-step layout to the subclass's
 * itemClick.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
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
import liulan.com.zdl.tml.bean.NannySalary;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 实现功能：雇主的面试信息的adapter
 * 参数type，0代表隐藏描述框，1代表显示面试结果
 */
public abstract class NannyInterviewAdapter extends BaseAdapter {
    /**
     * Assigned directly from the caller, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    private List<NannySalary> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Defaults to 0, so the two-argument constructor hides the result area; any other value than 0
     * or 1 leaves that area as inflated or as the previous bind left it.
     */
    private int mType = 0;

    public NannyInterviewAdapter(Context context, List<NannySalary> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
    }

    public NannyInterviewAdapter(Context context, List<NannySalary> data, int type) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.mType = type;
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pay_nanny3, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = convertView.findViewById(R.id.item_layout);
            viewHolder.portrait = convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            viewHolder.like = convertView.findViewById(R.id.iv_like);
            viewHolder.look = convertView.findViewById(R.id.tv_look);
            viewHolder.signature = convertView.findViewById(R.id.tv_signature);
            viewHolder.describeLayout = convertView.findViewById(R.id.describe_layout);
            viewHolder.nextLayout = convertView.findViewById(R.id.next_layout);
            viewHolder.describe = convertView.findViewById(R.id.tv_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //雇主对象
        NannySalary nannySalary = mDatas.get(position);
        //头像
        String avatar = nannySalary.getPortrait();
        // Values that start with the scheme in either case load directly; otherwise the stored
        // path is appended to the server base with no separator, so it must supply its own leading
        // slash.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {
            String headPath = "https://www.app-host.example" + avatar;
            Picasso.with(mContext).load(headPath).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        //设置雇主名字，姓氏和头衔(老板)
        String realName = nannySalary.getName();
        if (realName != null && realName.length() > 0) {
            // The first character plus 老板: a name starting with 王 shows 王老板, while a null or empty
            // name leaves the field blank.
            viewHolder.name.setText(realName.substring(0, 1) + "老板");
        } else {
            viewHolder.name.setText("");
        }
        //设置关注图标的显示与隐藏
        if (nannySalary.getFollow() == 1) {
            // Only a follow value of exactly 1 shows the icon; every other value hides it.
            viewHolder.like.setVisibility(View.VISIBLE);
        } else {
            viewHolder.like.setVisibility(View.GONE);
        }
        //查看人数
        int looks = nannySalary.getLook();
        viewHolder.look.setText(looks + "");
        //个性标签
        if (nannySalary.getSignature() != null) {
            viewHolder.signature.setText(nannySalary.getSignature());
        } else {
            viewHolder.signature.setText("");
        }
        //根据类型决定是否显示面试结果
        if (mType == 0) {
            //隐藏描述框
            viewHolder.describeLayout.setVisibility(View.GONE);

        } else if (mType == 1) {
            //描述框
            viewHolder.describeLayout.setVisibility(View.VISIBLE);
            //面试结果
            int interview = nannySalary.getInterviewtype();
            // Interview types other than 1 (passed) or 2 (failed) keep this empty string, so the
            // description shows blank.
            String html = "";
            if (interview == 1) {
                html = "<font color='#35beb4'>面试已通过</font>，点击查看详情";
            } else if (interview == 2) {
                html = "<font color='#e91929'>面试未通过</font>，点击查看详情";
            }
            // Only this layout triggers itemClick, and only in type 1; setting the listener again
            // on each bind keeps the captured position current for recycled rows.
            viewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
            // From API 24 fromHtml takes a mode flag, and LEGACY matches the single-argument
            // parsing used on older versions; the font color tags become colored spans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.describe.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.describe.setText(Html.fromHtml(html));
            }
        }
        return convertView;
    }

    /**
     * 自定义ViewHolder
     */
    private class ViewHolder {
        //全部布局layout
        private LinearLayout itemLayout;
        //头像
        private ImageView portrait;
        //雇主昵称
        private TextView name;
        //关注标志
        private ImageView like;
        //查看人数
        private TextView look;
        //个性标签
        private TextView signature;
        //下方描述布局
        private LinearLayout describeLayout;
        //下方描述
        private TextView describe;
        //下步按钮layout
        private LinearLayout nextLayout;
    }

    /**
     * 给Activity中提供抽象方法
     */
    public abstract void itemClick(int position);
}
