/*
 * Feeds an ExpandableListView of comments about a nanny. Each NannyComment is a group, and its
 * getReplies list supplies that group's children. Group rows show a divider (hidden on the first
 * group), the commenter's portrait and shortened name, up to five hearts and the comment text;
 * child rows show only the reply text. Both row types are recycled through holder objects stored
 * as view tags. The current user's uid is read once from SPUtils in the constructor, and tapping a
 * comment calls the subclass's clickItem with the group position only when that uid equals the
 * nanny uid passed in.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.NannyComReply;
import liulan.com.zdl.tml.bean.NannyComment;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * 评论的列表适配器
 */
public abstract class NannyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;//加载器
    /**
     * Held by reference. Each comment's reply list must be non-null, because getChildrenCount,
     * getChild and getChildView call size and get on it directly.
     */
    private List<NannyComment> mDatas;//用于存放父元素和子元素，父元素-评论内容，子元素-回复
    private String mUid;
    private String mNannyUid;

    public NannyExpandableListViewAdapter(Context context, String nannyUid, List<NannyComment> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mNannyUid = nannyUid;
        mDatas = datas;
        // Read once here, with "0" as the fallback when no uid is stored, so a login change after
        // construction is not seen until a new adapter is built.
        mUid = (String) SPUtils.getInstance().get(Contents.UID, "0");
    }

    //获取组的个数
    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    //获取指定的组中的子元素的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count equals the size of that comment's reply list; an empty list gives a
        // group that expands to nothing.
        return mDatas.get(groupPosition).getReplies().size();
    }

    //获得指定组元素对象
    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    //获取给定组中给定子元素需要的数据
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getReplies().get(childPosition);
    }

    //获取指定组的ID,这个组ID必须是唯一的
    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false: ids would not follow
        // items when the data changes.
        return groupPosition;
    }

    //获取子元素的ID,同样必须是唯一的
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first reply of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;//表明列表是否采取了稳定的ID
        //当数据集改变的时候，项目的稳定id指示相同的数据从而允许其他列表组件更好追踪回到相同的列表数据。
        //例如，选择的项目可能会保持选择如果数据集发生如果列表具有稳定的id
    }

    //获取显示指定组的视图对象
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        // Inflates item_nanny_comment only when no recycled row is given, and caches its widgets
        // in a ViewHolderGroup set as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nanny_comment, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.line = convertView.findViewById(R.id.line);
            holderGroup.ivPortrait = (ImageView) convertView.findViewById(R.id.iv_portrait);
            holderGroup.tvNameStr = (TextView) convertView.findViewById(R.id.tv_nickname);
            holderGroup.tvHeart1 = (TextView) convertView.findViewById(R.id.tv_heart1);
            holderGroup.tvHeart2 = (TextView) convertView.findViewById(R.id.tv_heart2);
            holderGroup.tvHeart3 = (TextView) convertView.findViewById(R.id.tv_heart3);
            holderGroup.tvHeart4 = (TextView) convertView.findViewById(R.id.tv_heart4);
            holderGroup.tvHeart5 = (TextView) convertView.findViewById(R.id.tv_heart5);
            holderGroup.tvEvaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // The divider line is hidden on group 0, so separators appear only between comments and
        // not above the first one.
        NannyComment nannyComment = mDatas.get(groupPosition);
        //设置数据
        if (groupPosition == 0) {
            holderGroup.line.setVisibility(View.GONE);
        } else {
            holderGroup.line.setVisibility(View.VISIBLE);
        }
        //头像，适配http
        String avatar = nannyComment.getPortraiturl();
        // When the portrait is null, the view is cleared. Otherwise the
        // same prefix rule applies as in the other adapters.
        if (avatar != null) {
            holderGroup.ivPortrait.setVisibility(View.VISIBLE);
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(holderGroup.ivPortrait);
            } else {//拼接完整的路径
                avatar = "https://www.portal.example" + avatar;
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(holderGroup.ivPortrait);
            }
        } else {
            // Cancelling stops an earlier Picasso request for this recycled view from later
            // filling it with another comment's portrait after the view has been cleared.
            Picasso.with(mContext).cancelRequest(holderGroup.ivPortrait);
            holderGroup.ivPortrait.setImageDrawable(null);
        }
        //name
        if (nannyComment.getName() != null) {
            holderGroup.tvNameStr.setVisibility(View.VISIBLE);
            // Keeps the first character and appends 老板, so "abc" becomes "a老板".
            holderGroup.tvNameStr.setText(nannyComment.getName().substring(0, 1) + "老板");
        } else {
            holderGroup.tvNameStr.setText("");
        }
        //层级关系
        //通过遍历，显示等级
        holderGroup.tvHeart1.setVisibility(View.GONE);
        holderGroup.tvHeart2.setVisibility(View.GONE);
        holderGroup.tvHeart3.setVisibility(View.GONE);
        holderGroup.tvHeart4.setVisibility(View.GONE);
        holderGroup.tvHeart5.setVisibility(View.GONE);
        // All five hearts were hidden just above, and the loop then shows hearts 1 up to
        // getRedheart. For example, 3 shows hearts 1 to 3, and 0 or a negative value shows none.
        // Values above 5 show all five, because i above 5 matches no branch.
        for (int i = 1; i <= nannyComment.getRedheart(); i++) {
            if (i == 1) {
                holderGroup.tvHeart1.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                holderGroup.tvHeart2.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                holderGroup.tvHeart3.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                holderGroup.tvHeart4.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                holderGroup.tvHeart5.setVisibility(View.VISIBLE);
            }
        }
        //评论
        if (nannyComment.getContent() != null) {
            holderGroup.tvEvaluate.setText(nannyComment.getContent());
            //只有阿姨本人查看时才设置评论的点击事件
            if (mUid.equals(mNannyUid)) {
                holderGroup.tvEvaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickItem(groupPosition);
                    }
                });
            }
        } else {
            holderGroup.tvEvaluate.setText("");
            // Removes any listener left from an earlier bind when the comment has no text.
            holderGroup.tvEvaluate.setOnClickListener(null);
        }

        return convertView;
    }

    //相当于getGroupView，获取显示给定父元素对应子元素的视图
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holderChild;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nanny_reply, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.tvReplyContent = (TextView) convertView.findViewById(R.id.tv_rely);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        //设置数据
        NannyComReply nannyComReply = mDatas.get(groupPosition).getReplies().get(childPosition);
        // The reply is looked up in the group's list by child position, and its text is written
        // only when the content is non-null.
        if (nannyComReply.getContent() != null) {
            holderChild.tvReplyContent.setText(nannyComReply.getContent());
        }

        return convertView;
    }

    //这个方法表明指定位置的孩子是可选的
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive selection and click events from the list.
        return true;
    }

    /**
     * Implemented by the subclass; it receives the group position of the tapped comment.
     */
    public abstract void clickItem(int position);

    /*
    Java中的继承建议的做法是，父级的成员变量声明成private，然后用getter/setter
    方法设置属性的值。但是外部类是可以访问内部类的private成员变量的，
    所以我们将ViewHolder类和其成员变量全部声明为private。
    */
    private class ViewHolderGroup {
        /**
         * Declared as a plain View because only its visibility is changed.
         */
        private View line;
        private ImageView ivPortrait;
        private TextView tvNameStr;
        private TextView tvHeart1;
        private TextView tvHeart2;
        private TextView tvHeart3;
        private TextView tvHeart4;
        private TextView tvHeart5;
        private TextView tvEvaluate;
    }


    /**
     * A child row holds only the reply text view.
     */
    private class ViewHolderChild {
        private TextView tvReplyContent;
    }
}
