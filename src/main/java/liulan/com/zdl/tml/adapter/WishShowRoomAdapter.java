/*
 * Binds a list of WishShowRoom posts to list rows, each showing the post's time and text, then
 * either a video cover with a play button or up to six pictures, like and dislike counts, and up
 * to three comments, each with its first reply. getView inflates or recycles a row through
 * ViewHolder, fills in the post fields itself, and hands the row to showPic for pictures and to
 * showComment for comments. Media paths that do not start with http or HTTP are turned into
 * absolute addresses by prefixing the server base address. Every user action goes to one of the
 * five abstract callbacks, so a subclass decides what a click does, and each callback receives the
 * row position captured when the row was bound.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishShowComReply;
import liulan.com.zdl.tml.bean.WishShowComment;
import liulan.com.zdl.tml.bean.WishShowRoom;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * Abstract, so it can only be used through a subclass that implements itemPicClick,
 * itemVideoClick, likeClick, dislikeClick and commentClick. The adapter only renders rows and
 * routes clicks, and it never changes mDatas itself.
 */
public abstract class WishShowRoomAdapter extends BaseAdapter {

    private LayoutInflater mInflater; //得到一个LayoutInflater用来导入布局
    /**
     * Kept for the Picasso image loads in getView, showPic and showComment, and to build mInflater
     * once in the constructor.
     */
    private Context mContext;
    /**
     * The caller's list is stored by reference, so getCount, getItem and getView always read its
     * current contents.
     */
    private List<WishShowRoom> mDatas;
    /**
     * Scratch list shared by every row: showPic clears and refills it on each call, so its
     * contents belong only to the row being bound at that moment.
     */
    private ArrayList<String> mPicUrl;

    /**
     * Creates the inflater once here so getView does not look it up for every row.
     */
    public WishShowRoomAdapter(Context context, List<WishShowRoom> datas) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
        mPicUrl = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // One row per post, so the list must not be null by the time the adapter is attached.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the WishShowRoom at that index, typed as Object as BaseAdapter requires.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever posts are inserted or removed
        // before a row.
        return position;
    }

    /**
     * Builds or reuses a row and binds every visible field. Because convertView may come from
     * another post, each view whose state differs between posts has its visibility, image, text or
     * listener set again here or in showPic and showComment.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its child views are looked up once and cached.
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the layout params from the XML apply
            // without adding the row to the list, which the list does itself.
            convertView = mInflater.inflate(R.layout.item_show_room, parent, false);
            // The holder keeps every findViewById result, so a recycled row skips all of these
            // lookups.
            viewHolder = new ViewHolder();
            //获得组件
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.headInfoLayout = (LinearLayout) convertView.findViewById(R.id.headInfo_Layout);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.pic1 = (ImageView) convertView.findViewById(R.id.iv_pic1);
            viewHolder.play = (ImageView) convertView.findViewById(R.id.iv_play);
            viewHolder.pic2 = (ImageView) convertView.findViewById(R.id.iv_pic2);
            viewHolder.pic3 = (ImageView) convertView.findViewById(R.id.iv_pic3);
            viewHolder.pic4 = (ImageView) convertView.findViewById(R.id.iv_pic4);
            viewHolder.pic5 = (ImageView) convertView.findViewById(R.id.iv_pic5);
            viewHolder.pic6 = (ImageView) convertView.findViewById(R.id.iv_pic6);
            viewHolder.sayLayout = (LinearLayout) convertView.findViewById(R.id.say_layout);
            viewHolder.like = (ImageView) convertView.findViewById(R.id.iv_like);
            viewHolder.likeNum = (TextView) convertView.findViewById(R.id.tv_likeNum);
            viewHolder.dislike = (ImageView) convertView.findViewById(R.id.iv_dislike);
            viewHolder.dislikeNum = (TextView) convertView.findViewById(R.id.tv_dislikeNum);

            // Views of the first comment slot, which showComment fills from index 0 of the comment
            // list.
            viewHolder.commentLayout1 = (LinearLayout) convertView.findViewById(R.id.comment1_layout);
            viewHolder.commentPortrait1 = (ImageView) convertView.findViewById(R.id.iv_portrait1);
            viewHolder.commentName1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolder.commentTime1 = (TextView) convertView.findViewById(R.id.tv_time1);
            viewHolder.commentContent1 = (TextView) convertView.findViewById(R.id.tv_comment1);
            viewHolder.relyLayout1 = (RelativeLayout) convertView.findViewById(R.id.rely_layout1);
            viewHolder.relyContent1 = (TextView) convertView.findViewById(R.id.tv_relyContent1);
            viewHolder.relyNum1 = (TextView) convertView.findViewById(R.id.tv_relyNumber1);

            // Views of the second comment slot, filled from index 1.
            viewHolder.commentLayout2 = (LinearLayout) convertView.findViewById(R.id.comment2_layout);
            viewHolder.commentPortrait2 = (ImageView) convertView.findViewById(R.id.iv_portrait2);
            viewHolder.commentName2 = (TextView) convertView.findViewById(R.id.tv_name2);
            viewHolder.commentTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            viewHolder.commentContent2 = (TextView) convertView.findViewById(R.id.tv_comment2);
            viewHolder.relyLayout2 = (RelativeLayout) convertView.findViewById(R.id.rely_layout2);
            viewHolder.relyContent2 = (TextView) convertView.findViewById(R.id.tv_relyContent2);
            viewHolder.relyNum2 = (TextView) convertView.findViewById(R.id.tv_relyNumber2);

            // Views of the third comment slot, filled from index 2. No further slots exist, so
            // later comments only add to the counter below.
            viewHolder.commentLayout3 = (LinearLayout) convertView.findViewById(R.id.comment3_layout);
            viewHolder.commentPortrait3 = (ImageView) convertView.findViewById(R.id.iv_portrait3);
            viewHolder.commentName3 = (TextView) convertView.findViewById(R.id.tv_name3);
            viewHolder.commentTime3 = (TextView) convertView.findViewById(R.id.tv_time3);
            viewHolder.commentContent3 = (TextView) convertView.findViewById(R.id.tv_comment3);
            viewHolder.relyLayout3 = (RelativeLayout) convertView.findViewById(R.id.rely_layout3);
            viewHolder.relyContent3 = (TextView) convertView.findViewById(R.id.tv_relyContent3);
            viewHolder.relyNum3 = (TextView) convertView.findViewById(R.id.tv_relyNumber3);

            // Holds the text that shows how many comments lie beyond the first three.
            viewHolder.commentNumLayout = (LinearLayout) convertView.findViewById(R.id.commentNum_layout);
            viewHolder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);

            //设置缓存
            convertView.setTag(viewHolder);
        } else {
            //利用setTag()之后，就可以直接取出存放的数据了
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //往组件填充数据
        WishShowRoom showRoom = mDatas.get(position);
        // The post time is shown only in part, not as a whole.
        String time = showRoom.getTime();
        if (time != null) {
            // Keeps characters 5 to 15, so for a value shaped like year-month-day
            // hour:minute:second it drops the year and the seconds and shows month-day
            // hour:minute.
            viewHolder.time.setText(time.substring(5, 16));
        }
        String content = showRoom.getContent();
        if (content != null) {
            viewHolder.content.setText(content);
        }
        // A type of 1 marks a video post. Any other value is treated as a picture post and handled
        // by showPic.
        int type = showRoom.getType();
        if (type == 1) {    //视频
            //获取视频封面
            String videopic = showRoom.getVideopic();
            //获取视频地址
            String videourl = showRoom.getVideourl();
            // The cover goes in pic1, the first picture slot, so that view is shown before the
            // load starts.
            viewHolder.pic1.setVisibility(View.VISIBLE);
            // An address that already starts with http or HTTP is loaded as it is. Otherwise the
            // stored value is taken as a path on the app server and joined to the base address
            // with a slash.
            if (videopic.startsWith("http") || videopic.startsWith("HTTP")) {
                Picasso.with(mContext).load(videopic).into(viewHolder.pic1);
            } else {
                videopic = "https://www.app-server.example/" + videopic;
                Picasso.with(mContext).load(videopic).into(viewHolder.pic1);
            }
            // The video address is not loaded here. It is made absolute in the same way, without
            // the extra slash, and only passed to itemVideoClick when play is tapped.
            if (!videourl.startsWith("http") && !videourl.startsWith("HTTP")) {
                videourl = "https://www.app-server.example" + videourl;
            }
            // The other five picture slots are hidden because a recycled row may still show images
            // from an earlier picture post.
            viewHolder.pic1.setVisibility(View.VISIBLE);
            viewHolder.play.setVisibility(View.VISIBLE);
            viewHolder.pic2.setVisibility(View.GONE);
            viewHolder.pic3.setVisibility(View.GONE);
            viewHolder.pic4.setVisibility(View.GONE);
            viewHolder.pic5.setVisibility(View.GONE);
            viewHolder.pic6.setVisibility(View.GONE);

            // Copies into final locals so the anonymous listener below can capture the resolved
            // addresses.
            final String finalVideopic = videopic;
            final String finalVideourl = videourl;
            // Only the play icon starts the video. Tapping it sends the row position together with
            // both absolute addresses.
            viewHolder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemVideoClick(position, finalVideopic, finalVideourl);
                }
            });
            // A row reused from a picture post would still carry that post's pic1 listener, so it
            // is removed to keep taps on the cover from opening the picture viewer.
            viewHolder.pic1.setOnClickListener(null);
        } else {
            // Picture posts hide the play icon and fill the six slots inside showPic.
            showPic(position, viewHolder);
        }

        // The like icon shows the filled or empty resource depending on whether islike is 1, so
        // the current user's vote stays visible after the row is recycled.
        int likenum = showRoom.getLikenum();
        int islike = showRoom.getIslike();
        if (islike == 1) {
            viewHolder.like.setImageResource(R.mipmap.zan2);
        } else {
            viewHolder.like.setImageResource(R.mipmap.zan1);
        }
        // Appending to an empty string turns the count into text. TextView.setText(int) would
        // instead treat the number as a string resource id.
        viewHolder.likeNum.setText(likenum + "");

        // Same scheme as the like block: isdislike of 1 picks the cai2 icon, anything else picks
        // cai1.
        int dislikenum = showRoom.getDislikenum();
        int isdislike = showRoom.getIsdislike();
        if (isdislike == 1) {
            viewHolder.dislike.setImageResource(R.mipmap.cai2);
        } else {
            viewHolder.dislike.setImageResource(R.mipmap.cai1);
        }
        viewHolder.dislikeNum.setText(dislikenum + "");

        // Comments are bound after the post fields. showComment resets all three slots itself, so
        // it does not depend on their earlier state.
        showComment(position, viewHolder);
        // Final copy of the holder so the listener can hand the same like icon and count views to
        // the callback.
        final ViewHolder finalViewHolder = viewHolder;
        viewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views are passed along so the subclass can update the icon and number on the
                // spot without rebinding the whole list.
                likeClick(position, finalViewHolder.like, finalViewHolder.likeNum);
            }
        });
        // A second final copy for the dislike listener, which works the same way as the like one.
        final ViewHolder finalViewHolder1 = viewHolder;
        viewHolder.dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeClick(position, finalViewHolder1.dislike, finalViewHolder1.dislikeNum);
            }
        });
        // A tap on the header area and a tap on the say area both lead to commentClick with this
        // row's position.
        viewHolder.headInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick(position);
            }
        });
        viewHolder.sayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick(position);
            }
        });
        // The same convertView comes back, now bound to this position, whether it was just
        // inflated or recycled.
        return convertView;
    }

    /**
     * Splits the post's comma-separated picture list into absolute addresses, then shows one slot
     * per address, up to six, and hides the rest.
     */
    private void showPic(final int position, ViewHolder viewHolder) {
        // Picture posts never show the play icon, which a recycled video row may still display.
        viewHolder.play.setVisibility(View.GONE);
        WishShowRoom showRoom = mDatas.get(position);
        String picurl = showRoom.getPicurl();
        // Cleared first because the list still holds the previous row's addresses.
        mPicUrl.clear();
        // Start index of the current segment. It moves one past each comma.
        int start = 0;
        if (picurl != null) {
            // Only text followed by a comma becomes an entry. For example "a.jpg,b.jpg," gives two
            // entries ("a.jpg" and "b.jpg"), while "a.jpg,b.jpg" gives only "a.jpg". The stored
            // list is therefore expected to end with a comma, and a null or comma-free value
            // leaves the list empty.
            for (int i = 0; i < picurl.length(); i++) {
                if (picurl.charAt(i) == ',' && start < picurl.length()) {
                    String temp = picurl.substring(start, i);
                    // Each segment is made absolute the same way as the video address, with the
                    // base address prepended unless it already begins with http or HTTP.
                    if (temp.startsWith("http") || temp.startsWith("HTTP")) {
                        mPicUrl.add(temp);
                    } else {
                        temp = "https://www.app-server.example" + temp;
                        mPicUrl.add(temp);
                    }
                    start = i + 1;
                }
            }
        }
        // mPicUrl is reused for every row, so each row's click listeners keep their own copy
        final ArrayList<String> picUrls = new ArrayList<>(mPicUrl);

        // Walks the six slots in order. Slot i is shown only if the parsed list has more than i
        // entries, so with three addresses pic1 to pic3 are shown and pic4 to pic6 are hidden.
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    // A filled slot loads its address from mPicUrl right away. Its listener reads
                    // from picUrls, the copy that stays valid after mPicUrl is refilled for
                    // another row.
                    if (i < mPicUrl.size()) {
                        viewHolder.pic1.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(mPicUrl.get(0)).into(viewHolder.pic1);
                        viewHolder.pic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The second argument is the index of the tapped picture within
                                // picUrls, so a viewer can open the full set starting at that
                                // picture.
                                itemPicClick(position, 0, picUrls);
                            }
                        });
                    } else {
                        // An empty slot is hidden rather than cleared. Its old listener stays
                        // attached but cannot be tapped while the view is gone.
                        viewHolder.pic1.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Slot 1 follows the same pattern, needing at least two addresses.
                    if (i < mPicUrl.size()) {
                        viewHolder.pic2.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(mPicUrl.get(1)).into(viewHolder.pic2);
                        viewHolder.pic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemPicClick(position, 1, picUrls);
                            }
                        });
                    } else {
                        viewHolder.pic2.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // Slot 2 needs at least three addresses.
                    if (i < mPicUrl.size()) {
                        viewHolder.pic3.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(mPicUrl.get(2)).into(viewHolder.pic3);
                        viewHolder.pic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemPicClick(position, 2, picUrls);
                            }
                        });
                    } else {
                        viewHolder.pic3.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    // Slot 3 needs at least four addresses.
                    if (i < mPicUrl.size()) {
                        viewHolder.pic4.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(mPicUrl.get(3)).into(viewHolder.pic4);
                        viewHolder.pic4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemPicClick(position, 3, picUrls);
                            }
                        });
                    } else {
                        viewHolder.pic4.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    // Slot 4 needs at least five addresses.
                    if (i < mPicUrl.size()) {
                        viewHolder.pic5.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(mPicUrl.get(4)).into(viewHolder.pic5);
                        viewHolder.pic5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemPicClick(position, 4, picUrls);
                            }
                        });
                    } else {
                        viewHolder.pic5.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    // Slot 5 is the last one. Any addresses after the sixth are parsed but never
                    // shown, though they still reach itemPicClick through picUrls.
                    if (i < mPicUrl.size()) {
                        viewHolder.pic6.setVisibility(View.VISIBLE);
                        Picasso.with(mContext).load(mPicUrl.get(5)).into(viewHolder.pic6);
                        viewHolder.pic6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemPicClick(position, 5, picUrls);
                            }
                        });
                    } else {
                        viewHolder.pic6.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Shows at most the first three comments of the post, each with its avatar, name, date, text
     * and first reply, plus a counter for the comments beyond three.
     */
    private void showComment(final int position, ViewHolder viewHolder) {
        String s = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // All three slots start hidden, and the loop below shows only as many as there are
        // comments. Without this, a recycled row would keep comments from another post.
        viewHolder.commentLayout1.setVisibility(View.GONE);
        viewHolder.commentLayout2.setVisibility(View.GONE);
        viewHolder.commentLayout3.setVisibility(View.GONE);
        // A null list leaves all three slots and the counter layout in whatever state this method
        // set, which for the slots means hidden.
        List<WishShowComment> commentlist = mDatas.get(position).getCommentlist();
        if (commentlist != null) {
            for (int i = 0; i < commentlist.size(); i++) {
                // The loop index picks the slot, so comment 0 goes to slot 1, comment 1 to slot 2
                // and comment 2 to slot 3.
                if (i == 0) {
                    viewHolder.commentLayout1.setVisibility(View.VISIBLE);
                    WishShowComment wishShowComment = commentlist.get(i);
                    String avatar = wishShowComment.getPortraiturl();
                    // Avatars use the same absolute-address rule as pictures and are drawn through
                    // CircleTransform before they reach the portrait view.
                    if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.commentPortrait1);
                    } else {
                        avatar = "https://www.app-server.example" + avatar;
                        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.commentPortrait1);
                    }
                    String name = wishShowComment.getName();
                    // A missing name hides the name view so no stale name from a recycled row
                    // stays on screen.
                    if (name != null) {
                        viewHolder.commentName1.setVisibility(View.VISIBLE);
                        viewHolder.commentName1.setText(name);
                    } else {
                        viewHolder.commentName1.setVisibility(View.GONE);
                    }
                    String time = wishShowComment.getTime();
                    // The length check guards substring(5, 10), which keeps the five characters
                    // after the year part of a value shaped like year-month-day.
                    if (time != null && time.length() >= 10) {
                        viewHolder.commentTime1.setVisibility(View.VISIBLE);
                        viewHolder.commentTime1.setText(time.substring(5, 10));
                    } else {
                        viewHolder.commentTime1.setVisibility(View.GONE);
                    }
                    String content = wishShowComment.getContent();
                    // The comment text is tappable and opens the same commentClick as the row's
                    // header.
                    if (content != null) {
                        viewHolder.commentContent1.setVisibility(View.VISIBLE);
                        viewHolder.commentContent1.setText(content);
                        viewHolder.commentContent1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commentClick(position);
                            }
                        });
                    } else {
                        viewHolder.commentContent1.setVisibility(View.GONE);
                    }

                    // Only the first reply is written out in full. The remaining replies show up
                    // as a count.
                    List<WishShowComReply> replies = wishShowComment.getReplies();
                    // A null or empty reply list hides the whole reply area of this slot.
                    if (replies != null && replies.size() > 0) {
                        viewHolder.relyLayout1.setVisibility(View.VISIBLE);
                        WishShowComReply comReply = replies.get(0);
                        String replyName = comReply.getName();
                        String replyContent = comReply.getContent();
                        // One buffer builds the reply markup first and is then reused for the
                        // counter text.
                        final StringBuffer sb = new StringBuffer();
                        // The replier's name is wrapped in a colored font tag, followed by the
                        // reply marker, the comment author's name, a full-width colon and the
                        // reply text.
                        sb.append("<font color='#fe6057'>");
                        if (replyName != null) {
                            // Names and content are HTML-encoded before they are inserted, so a
                            // character such as < in user text is shown as typed instead of being
                            // read as markup by Html.fromHtml.
                            sb.append(escapeHtml(replyName));
                        }
                        sb.append("</font>");
                        sb.append(" 回复 ");
                        // The comment author's name may be null here. escapeHtml then inserts
                        // nothing, so the line still renders.
                        sb.append(escapeHtml(name));
                        sb.append("：");
                        sb.append(escapeHtml(replyContent));
                        // From API 24 on, Html.fromHtml needs a mode flag, and legacy mode is
                        // picked. Older releases only offer the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            viewHolder.relyContent1.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            viewHolder.relyContent1.setText(Html.fromHtml(sb.toString()));
                        }
                        // Counts the replies not shown. For example, 4 replies show the first one
                        // and the text 查看3条回复, while exactly 1 reply hides the counter.
                        int flag = replies.size() - 1;
                        if (flag > 0) {
                            // Empties the buffer so the markup built above does not end up in the
                            // counter text.
                            sb.setLength(0);
                            sb.append("查看");
                            sb.append(flag);
                            sb.append("条回复");
                            viewHolder.relyNum1.setText(sb.toString());
                            viewHolder.relyNum1.setVisibility(View.VISIBLE);
                            viewHolder.relyNum1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commentClick(position);
                                }
                            });
                        } else {
                            viewHolder.relyNum1.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.relyLayout1.setVisibility(View.GONE);
                    }
                }
                // Second slot, filled the same way as the first from comment index 1.
                if (i == 1) {
                    viewHolder.commentLayout2.setVisibility(View.VISIBLE);
                    WishShowComment wishShowComment = commentlist.get(i);
                    String avatar = wishShowComment.getPortraiturl();
                    if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.commentPortrait2);
                    } else {
                        avatar = "https://www.app-server.example" + avatar;
                        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.commentPortrait2);
                    }
                    String name = wishShowComment.getName();
                    if (name != null) {
                        viewHolder.commentName2.setVisibility(View.VISIBLE);
                        viewHolder.commentName2.setText(name);
                    } else {
                        viewHolder.commentName2.setVisibility(View.GONE);
                    }
                    String time = wishShowComment.getTime();
                    if (time != null && time.length() >= 10) {
                        viewHolder.commentTime2.setVisibility(View.VISIBLE);
                        viewHolder.commentTime2.setText(time.substring(5, 10));
                    } else {
                        viewHolder.commentTime2.setVisibility(View.GONE);
                    }
                    String content = wishShowComment.getContent();
                    if (content != null) {
                        viewHolder.commentContent2.setVisibility(View.VISIBLE);
                        viewHolder.commentContent2.setText(content);
                        viewHolder.commentContent2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commentClick(position);
                            }
                        });
                    } else {
                        viewHolder.commentContent2.setVisibility(View.GONE);
                    }

                    // The reply handling for the second slot matches the first, including HTML
                    // encoding and the count of hidden replies.
                    List<WishShowComReply> replies = wishShowComment.getReplies();
                    if (replies != null && replies.size() > 0) {
                        viewHolder.relyLayout2.setVisibility(View.VISIBLE);
                        WishShowComReply comReply = replies.get(0);
                        String replyName = comReply.getName();
                        String replyContent = comReply.getContent();
                        final StringBuffer sb = new StringBuffer();
                        sb.append("<font color='#fe6057'>");
                        if (replyName != null) {
                            sb.append(escapeHtml(replyName));
                        }
                        sb.append("</font>");
                        sb.append(" 回复 ");
                        sb.append(escapeHtml(name));
                        sb.append("：");
                        sb.append(escapeHtml(replyContent));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            viewHolder.relyContent2.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            viewHolder.relyContent2.setText(Html.fromHtml(sb.toString()));
                        }
                        int flag = replies.size() - 1;
                        if (flag > 0) {
                            sb.setLength(0);
                            sb.append("查看");
                            sb.append(flag);
                            sb.append("条回复");
                            viewHolder.relyNum2.setText(sb.toString());
                            viewHolder.relyNum2.setVisibility(View.VISIBLE);
                            viewHolder.relyNum2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commentClick(position);
                                }
                            });
                        } else {
                            viewHolder.relyNum2.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.relyLayout2.setVisibility(View.GONE);
                    }
                }
                // Third slot, filled the same way from comment index 2.
                if (i == 2) {
                    viewHolder.commentLayout3.setVisibility(View.VISIBLE);
                    WishShowComment wishShowComment = commentlist.get(i);
                    String avatar = wishShowComment.getPortraiturl();
                    if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.commentPortrait3);
                    } else {
                        avatar = "https://www.app-server.example" + avatar;
                        Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.commentPortrait3);
                    }
                    String name = wishShowComment.getName();
                    if (name != null) {
                        viewHolder.commentName3.setVisibility(View.VISIBLE);
                        viewHolder.commentName3.setText(name);
                    } else {
                        viewHolder.commentName3.setVisibility(View.GONE);
                    }
                    String time = wishShowComment.getTime();
                    if (time != null && time.length() >= 10) {
                        viewHolder.commentTime3.setVisibility(View.VISIBLE);
                        viewHolder.commentTime3.setText(time.substring(5, 10));
                    } else {
                        viewHolder.commentTime3.setVisibility(View.GONE);
                    }
                    String content = wishShowComment.getContent();
                    if (content != null) {
                        viewHolder.commentContent3.setVisibility(View.VISIBLE);
                        viewHolder.commentContent3.setText(content);
                        viewHolder.commentContent3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commentClick(position);
                            }
                        });
                    } else {
                        viewHolder.commentContent3.setVisibility(View.GONE);
                    }

                    List<WishShowComReply> replies = wishShowComment.getReplies();
                    if (replies != null && replies.size() > 0) {
                        viewHolder.relyLayout3.setVisibility(View.VISIBLE);
                        WishShowComReply comReply = replies.get(0);
                        String replyName = comReply.getName();
                        String replyContent = comReply.getContent();
                        final StringBuffer sb = new StringBuffer();
                        sb.append("<font color='#fe6057'>");
                        if (replyName != null) {
                            sb.append(escapeHtml(replyName));
                        }
                        sb.append("</font>");
                        sb.append(" 回复 ");
                        sb.append(escapeHtml(name));
                        sb.append("：");
                        sb.append(escapeHtml(replyContent));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            viewHolder.relyContent3.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            viewHolder.relyContent3.setText(Html.fromHtml(sb.toString()));
                        }
                        int flag = replies.size() - 1;
                        if (flag > 0) {
                            sb.setLength(0);
                            sb.append("查看");
                            sb.append(flag);
                            sb.append("条回复");
                            viewHolder.relyNum3.setText(sb.toString());
                            viewHolder.relyNum3.setVisibility(View.VISIBLE);
                            viewHolder.relyNum3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commentClick(position);
                                }
                            });
                        } else {
                            viewHolder.relyNum3.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.relyLayout3.setVisibility(View.GONE);
                    }
                    // Leaves the loop after the third comment, so longer lists are never indexed
                    // past the available slots.
                    break;
                }
            }

            // Counts the comments not shown. For example, 5 comments give 查看2条评论, while 3 or fewer
            // hide the counter layout.
            int tempFlag = commentlist.size() - 3;
            if (tempFlag > 0) {
                viewHolder.commentNumLayout.setVisibility(View.VISIBLE);
                StringBuffer sb2 = new StringBuffer();
                sb2.append("查看");
                sb2.append(tempFlag);
                sb2.append("条评论");
                viewHolder.commentNum.setText(sb2.toString());
                // The counter opens commentClick like the other comment areas, so the subclass
                // shows the full list.
                viewHolder.commentNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentClick(position);
                    }
                });
            } else {
                viewHolder.commentNumLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called with the row position, the index of the tapped picture and that row's own copy of the
     * absolute picture addresses.
     */
    public abstract void itemPicClick(int position, int flag, ArrayList<String> picurls);

    /**
     * Called only from the play icon, with the cover and video addresses already made absolute.
     */
    public abstract void itemVideoClick(int position, String videopic, String videourl);

    /**
     * Receives the row's live like icon and count views, so the implementation can switch the icon
     * and change the number without a full rebind.
     */
    public abstract void likeClick(int position, ImageView like, TextView likeNum);

    /**
     * The dislike counterpart of likeClick, with the dislike icon and count views.
     */
    public abstract void dislikeClick(int position, ImageView dislike, TextView dislikeNum);

    /**
     * The single entry point for the header, say area, comment texts, reply counters and comment
     * counter of a row.
     */
    public abstract void commentClick(int position);

    /**
     * Turns null into an empty string before encoding, so any missing name or reply text adds
     * nothing to the markup.
     */
    private static String escapeHtml(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    /**
     * Caches each row's child views after the first lookup, and is stored on the row with setTag.
     */
    private class ViewHolder {
        private LinearLayout itemLayout;
        private LinearLayout headInfoLayout;
        private TextView time;
        private TextView content;
        /**
         * Shows either the first picture of a picture post or the cover of a video post, and its
         * click listener is set or cleared to match.
         */
        private ImageView pic1;
        private ImageView pic2;
        private ImageView pic3;
        private ImageView pic4;
        private ImageView pic5;
        private ImageView pic6;
        /**
         * Overlay icon shown only for video posts. It carries the listener that starts playback.
         */
        private ImageView play;
        private LinearLayout sayLayout;
        private ImageView like;
        private TextView likeNum;
        private ImageView dislike;
        private TextView dislikeNum;

        /**
         * The eight fields of each comment slot follow the same order across the three slots, and
         * showComment relies on that matching for slots 1 to 3.
         */
        private LinearLayout commentLayout1;
        private ImageView commentPortrait1;
        private TextView commentName1;
        private TextView commentTime1;
        private TextView commentContent1;
        private RelativeLayout relyLayout1;
        private TextView relyContent1;
        private TextView relyNum1;

        private LinearLayout commentLayout2;
        private ImageView commentPortrait2;
        private TextView commentName2;
        private TextView commentTime2;
        private TextView commentContent2;
        private RelativeLayout relyLayout2;
        private TextView relyContent2;
        private TextView relyNum2;

        private LinearLayout commentLayout3;
        private ImageView commentPortrait3;
        private TextView commentName3;
        private TextView commentTime3;
        private TextView commentContent3;
        private RelativeLayout relyLayout3;
        private TextView relyContent3;
        private TextView relyNum3;
        private LinearLayout commentNumLayout;
        private TextView commentNum;
    }
}
