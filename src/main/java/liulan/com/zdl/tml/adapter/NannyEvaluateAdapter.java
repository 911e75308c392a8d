/*
 * Binds a list of NannyEvaluate reviews to reusable rows on a nanny's profile page. Each row shows
 * the nanny's portrait, shortened name, star rating, review date, review text and employer reply,
 * plus a block about the reviewing employer. getView inflates item_nanny_evaluate only when no
 * recycled row is passed in, caches its widgets in a ViewHolder stored as the view tag, and then
 * fills the fields from the review at that position. Star images come from showStar, which resets
 * the later stars first because rows are reused. Subclasses implement itemClick, which getView
 * calls with the row position when the employer block is tapped.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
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
import liulan.com.zdl.tml.bean.NannyEvaluate;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 阿姨个人页面的评论适配器
 */
public abstract class NannyEvaluateAdapter extends BaseAdapter {
    /**
     * Used only to obtain the inflater and as the Picasso context for image loads.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list is held by reference, so changes to it show up after notifyDataSetChanged;
     * getCount, getItem and getView all index into it.
     */
    private List<NannyEvaluate> mDatas; //数据集

    public NannyEvaluateAdapter(Context context, List<NannyEvaluate> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
    }

    /**
     * The row count equals the list size, so an empty list shows no rows.
     */
    public int getCount() {
        return mDatas.size();
    }

    public Object getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * The position doubles as the id, so ids do not follow an item if the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates a new row and looks up its
     * widgets once, so later binds skip the findViewById calls. A reused row still holds the
     * previous item's values, which is why most fields below are set on both branches of their
     * condition.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nanny_evaluate, parent, false);
            //创建ViewHolder对象，封装各个控件
            viewHolder = new ViewHolder();

            viewHolder.portrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.star1 = (ImageView) convertView.findViewById(R.id.iv_star1);
            viewHolder.star2 = (ImageView) convertView.findViewById(R.id.iv_star2);
            viewHolder.star3 = (ImageView) convertView.findViewById(R.id.iv_star3);
            viewHolder.star4 = (ImageView) convertView.findViewById(R.id.iv_star4);
            viewHolder.star5 = (ImageView) convertView.findViewById(R.id.iv_star5);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.tv_reply);

            viewHolder.itemLayoutGu = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.portraitGu = (ImageView) convertView.findViewById(R.id.iv_portraitGu);
            viewHolder.nameGu = (TextView) convertView.findViewById(R.id.tv_nameGu);
            viewHolder.likeGu = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.lookGu = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.signatureGu = (TextView) convertView.findViewById(R.id.tv_signature);
            //将viewHolder存储在View中(即将控件的引用添加到View中)
            convertView.setTag(viewHolder);
        } else {
            //从convertView(即View)中获取ViewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //为View中的控件赋值
        NannyEvaluate nannyEvaluate = mDatas.get(position);
        //保姆头像处理
        String nannyportrait = nannyEvaluate.getNannyportrait();
        // A path starting with http or HTTP is loaded as given. Anything else is treated as a
        // server-relative path and gets the site prefix prepended, so "/img/a.jpg" becomes the
        // prefix followed by "/img/a.jpg". Both loads pass through CircleTransform.
        if (nannyportrait.startsWith("http") || nannyportrait.startsWith("HTTP")) {
            Picasso.with(mContext).load(nannyportrait).transform(new CircleTransform()).into(viewHolder.portrait);
        } else {//拼接完整的路径
            nannyportrait = "https://www.portal.example" + nannyportrait;
            Picasso.with(mContext).load(nannyportrait).transform(new CircleTransform()).into(viewHolder.portrait);
        }
        //保姆名字+阿姨，
        String name = nannyEvaluate.getNannyname();
        if (name != null && name.length() > 0) {
            // Keeps only the first character and appends 阿姨, so "abc" shows as "a阿姨". A null or
            // empty name clears the text so a recycled row does not keep the old name.
            viewHolder.name.setText(name.substring(0, 1) + "阿姨");
        } else {
            viewHolder.name.setText("");
        }
        //星级
        showStar(nannyEvaluate.getStarnum(), viewHolder);
        //评论时间
        String evaluateTime = nannyEvaluate.getTime();
        // Shows only the date part, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". Null values or
        // values shorter than 10 characters clear the text.
        if (evaluateTime != null && evaluateTime.length() >= 10) {
            viewHolder.time.setText(evaluateTime.substring(0, 10));
        } else {
            viewHolder.time.setText("");
        }
        //评论内容
        String evaluateContent = nannyEvaluate.getEvaluatecontent();
        // A null comment hides the view with GONE so it takes no space, while an empty string
        // still shows it as an empty line.
        if (evaluateContent != null) {
            viewHolder.evaluate.setVisibility(View.VISIBLE);
            viewHolder.evaluate.setText(evaluateContent);
        } else {
            viewHolder.evaluate.setVisibility(View.GONE);
        }
        //回复
        String reply = nannyEvaluate.getEmployerreply();
        if (reply != null) {
            viewHolder.reply.setVisibility(View.VISIBLE);
            // The reply is escaped before it is placed into the markup, so it shows as typed.
            String html = "<strong>" + "雇主回复：" + "</strong>" + TextUtils.htmlEncode(reply);
            // The overload of Html.fromHtml that takes flags exists from API 24. Older devices use
            // the single-argument form, which is deprecated from API 24 on.
            if (Build.VERSION.SDK_INT >= 24) {
                viewHolder.reply.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));//Android 7.0 以上的方法
            } else {
                viewHolder.reply.setText(Html.fromHtml(html));
            }
        } else {
            viewHolder.reply.setVisibility(View.GONE);
        }

        //雇主头像处理
        String avatar = nannyEvaluate.getEmployerportrait();
        // Applies the same http prefix rule as the nanny portrait, loading into the employer's
        // portrait view.
        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portraitGu);
        } else {//拼接完整的路径
            avatar = "https://www.portal.example" + avatar;
            Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portraitGu);
        }
        //雇主姓名+老板
        String employername = nannyEvaluate.getEmployername();
        if (employername != null && employername.length() > 0) {
            // Keeps the first character and appends 老板, so "abc" becomes "a老板".
            viewHolder.nameGu.setText(employername.substring(0, 1) + "老板");
        } else {
            viewHolder.nameGu.setText("");
        }
        //关注状态
        int isFollow = nannyEvaluate.getFollow();
        // A value of 0 hides the follow icon and 1 shows it; other values leave its visibility as
        // it was.
        if (isFollow == 0) {//未关注
            viewHolder.likeGu.setVisibility(View.GONE);
        } else if (isFollow == 1) {//关注
            viewHolder.likeGu.setVisibility(View.VISIBLE);
        }
        //被关注次数
        int look = nannyEvaluate.getLook();
        // Concatenating with an empty string turns the int into text, so 12 becomes "12". Passing
        // the int directly would make setText treat it as a string resource id.
        viewHolder.lookGu.setText(look + "");
        //个性签名
        if (nannyEvaluate.getSignature() != null) {
            viewHolder.signatureGu.setText(nannyEvaluate.getSignature());
        } else {
            viewHolder.signatureGu.setText("");
        }

        // A new listener is set on each bind so that the captured position matches the item now
        // shown in this recycled row; it forwards to the subclass's itemClick.
        viewHolder.itemLayoutGu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the widget references of one row. An instance is created only when a row is inflated
     * and then lives as that row view's tag.
     */
    private class ViewHolder {
        /*
        Java中的继承建议的做法是，父级的成员变量声明成private，然后用getter/setter
        方法设置属性的值。但是外部类是可以访问内部类的private成员变量的，
        所以我们将ViewHolder类和其成员变量全部声明为private。
        */
        private ImageView portrait; //保姆头像
        private TextView name;//保姆姓名
        private ImageView star1;//星级s
        private ImageView star2;
        private ImageView star3;
        private ImageView star4;
        private ImageView star5;
        private TextView time; //评价时间
        private TextView evaluate; //评价内容
        private TextView reply; //回复

        private LinearLayout itemLayoutGu; //条目布局
        private ImageView portraitGu; //雇主头像
        private TextView nameGu; //雇主姓名
        private ImageView likeGu; //关注状态
        private TextView lookGu; //关注次数
        private TextView signatureGu;//个性签名
    }

    //星级
    private void showStar(int starNum, ViewHolder viewHolder) {
        viewHolder.star2.setVisibility(View.INVISIBLE);
        viewHolder.star3.setVisibility(View.INVISIBLE);
        viewHolder.star4.setVisibility(View.INVISIBLE);
        viewHolder.star5.setVisibility(View.INVISIBLE);
        switch (starNum) {
            case 0://0星
                viewHolder.star1.setVisibility(View.INVISIBLE);
                break;
            case 1://1星
                viewHolder.star1.setVisibility(View.VISIBLE);
                viewHolder.star1.setImageResource(R.mipmap.star2);
                break;
            case 2://2星
                viewHolder.star1.setVisibility(View.VISIBLE);
                viewHolder.star2.setVisibility(View.VISIBLE);
                viewHolder.star1.setImageResource(R.mipmap.star2);
                viewHolder.star2.setImageResource(R.mipmap.star2);
                break;
            case 3://3星
                viewHolder.star1.setVisibility(View.VISIBLE);
                viewHolder.star2.setVisibility(View.VISIBLE);
                viewHolder.star3.setVisibility(View.VISIBLE);
                viewHolder.star1.setImageResource(R.mipmap.star3);
                viewHolder.star2.setImageResource(R.mipmap.star3);
                viewHolder.star3.setImageResource(R.mipmap.star3);
                break;
            case 4://4星
                viewHolder.star1.setVisibility(View.VISIBLE);
                viewHolder.star2.setVisibility(View.VISIBLE);
                viewHolder.star3.setVisibility(View.VISIBLE);
                viewHolder.star4.setVisibility(View.VISIBLE);
                viewHolder.star1.setImageResource(R.mipmap.star3);
                viewHolder.star2.setImageResource(R.mipmap.star3);
                viewHolder.star3.setImageResource(R.mipmap.star3);
                viewHolder.star4.setImageResource(R.mipmap.star3);
                break;
            case 5://5星
                viewHolder.star1.setVisibility(View.VISIBLE);
                viewHolder.star2.setVisibility(View.VISIBLE);
                viewHolder.star3.setVisibility(View.VISIBLE);
                viewHolder.star4.setVisibility(View.VISIBLE);
                viewHolder.star5.setVisibility(View.VISIBLE);
                viewHolder.star1.setImageResource(R.mipmap.star4);
                viewHolder.star2.setImageResource(R.mipmap.star4);
                viewHolder.star3.setImageResource(R.mipmap.star4);
                viewHolder.star4.setImageResource(R.mipmap.star4);
                viewHolder.star5.setImageResource(R.mipmap.star4);
                break;
            default:
                break;
        }
    }

    //abstract修饰的方法是没有方法体的
    //抽象的方法是必须放在抽象类中的
    public abstract void itemClick(int position);
}
