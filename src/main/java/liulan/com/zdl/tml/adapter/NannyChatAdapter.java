/*
 * Binds a list of ComMessages2 chat messages to list rows, choosing between a receiving layout and
 * a sending layout by each message's isStatus flag. getItemViewType reports the same flag, so a
 * recycled row always comes back with the matching layout. getView creates or reuses a row and
 * caches its child views in a ViewHolder. It then decides whether to show a time header by
 * comparing with the previous message, loads the avatar with Picasso, and hands off to showMsg,
 * which switches on the message type to show one of four body panels. Taps on the agree, refuse
 * and video panels go to abstract callbacks with the row position, so a subclass decides what they
 * do.
 */
package liulan.com.zdl.tml.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.ComMessages2;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * Subclasses implement agreeClick, refuseClick and videoClick. The adapter itself only renders
 * rows and never changes the list it is given.
 */
public abstract class NannyChatAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Assigned by reference in the constructor, not copied, so changes the caller makes to this
     * list are what later calls read. Row order is list order, which the time-header comparison
     * with position - 1 relies on.
     */
    private List<ComMessages2> mDatas;
    private LayoutInflater mInflater;
    /**
     * Parses message times in the pattern yyyy-MM-dd HH:mm:ss. The same instance is reused by
     * every getView call.
     */
    private SimpleDateFormat sdf;

    public NannyChatAdapter(Context context, List<ComMessages2> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = list;
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public int getCount() {
        return this.mDatas.size();
    }

    public Object getItem(int position) {
        return this.mDatas.get(position);
    }

    /**
     * The id is just the position, so an id does not follow a message when items are inserted or
     * removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 selects the receiving layout and 1 the sending layout, the same split getView uses when
     * inflating. This keeps a recycled row of one layout from being handed a message that needs
     * the other.
     */
    public int getItemViewType(int position) {
        return this.mDatas.get(position).isStatus() ? 1 : 0;
    }

    /**
     * Must equal the number of distinct values getItemViewType can return. Adding a third layout
     * means raising this count too.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Binding runs in a fixed order: create or reuse the row, set the time header, load the
     * avatar, then fill the body through showMsg. Visibility is set on each bind because a
     * recycled row keeps whatever its last message left.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder viewHolder;
        ComMessages2 comMessages2 = this.mDatas.get(position);
        // No reusable row of this view type is available, so a new one is inflated and its
        // children are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (!comMessages2.isStatus()) {
                itemView = this.mInflater.inflate(R.layout.chat_from_msg, parent, false);
                viewHolder.item = (LinearLayout) itemView.findViewById(R.id.item_layout);
                viewHolder.dateLayout = (RelativeLayout) itemView.findViewById(R.id.date_layout);
                viewHolder.createDate = (TextView) itemView.findViewById(R.id.tv_date);
                viewHolder.content = (TextView) itemView.findViewById(R.id.tv_from_content);
                viewHolder.icon = (ImageView) itemView.findViewById(R.id.chat_from_icon);
                viewHolder.numLayout = (LinearLayout) itemView.findViewById(R.id.wxQingqiu_layout);
                viewHolder.wxPic = (ImageView) itemView.findViewById(R.id.iv_wxPic);
                viewHolder.sendContent = (TextView) itemView.findViewById(R.id.tv_tipContent);
                viewHolder.requestLayout = (LinearLayout) itemView.findViewById(R.id.request_layout);
                viewHolder.requestContent = (TextView) itemView.findViewById(R.id.tv_requestContent);
                viewHolder.agree = (TextView) itemView.findViewById(R.id.tv_agree);
                viewHolder.refuse = (TextView) itemView.findViewById(R.id.tv_refuse);
                // copyLayout and copy are looked up only in this receiving branch. In a
                // sending-layout holder they stay null, and showMsg touches copyLayout only on
                // paths where isStatus is false.
                viewHolder.copyLayout = (LinearLayout) itemView.findViewById(R.id.copy_layout);
                viewHolder.copy = (TextView) itemView.findViewById(R.id.tv_copyNum);
                viewHolder.videoLayout = (LinearLayout) itemView.findViewById(R.id.video_layout);
                viewHolder.videoContent = (TextView) itemView.findViewById(R.id.tv_videoContent);
                itemView.setTag(viewHolder);
            } else {
                // The sending layout uses its own ids for the content text and icon, but the same
                // ids as the receiving layout for the shared panels.
                itemView = this.mInflater.inflate(R.layout.chat_sendto_msg, parent, false);
                viewHolder.item = (LinearLayout) itemView.findViewById(R.id.item_layout);
                viewHolder.dateLayout = (RelativeLayout) itemView.findViewById(R.id.date_layout);
                viewHolder.createDate = (TextView) itemView.findViewById(R.id.tv_date);
                viewHolder.content = (TextView) itemView.findViewById(R.id.tv_send_content);
                viewHolder.icon = (ImageView) itemView.findViewById(R.id.chat_send_icon);
                viewHolder.numLayout = (LinearLayout) itemView.findViewById(R.id.wxQingqiu_layout);
                viewHolder.wxPic = (ImageView) itemView.findViewById(R.id.iv_wxPic);
                viewHolder.sendContent = (TextView) itemView.findViewById(R.id.tv_tipContent);
                viewHolder.requestLayout = (LinearLayout) itemView.findViewById(R.id.request_layout);
                viewHolder.requestContent = (TextView) itemView.findViewById(R.id.tv_requestContent);
                viewHolder.agree = (TextView) itemView.findViewById(R.id.tv_agree);
                viewHolder.refuse = (TextView) itemView.findViewById(R.id.tv_refuse);
                viewHolder.videoLayout = (LinearLayout) itemView.findViewById(R.id.video_layout);
                viewHolder.videoContent = (TextView) itemView.findViewById(R.id.tv_videoContent);
                itemView.setTag(viewHolder);
            }
        } else {
            // Because view types keep the two layouts apart, the tag here always holds a holder
            // built for this message's layout.
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // When the time is null, nothing in this block runs and the header keeps the visibility
        // the row last had.
        String date = comMessages2.getTime();
        if (date != null) {
            // The fixed offsets expect the sdf pattern. Characters 2-3 give the two-digit year,
            // 5-6 the month, 8-9 the day and 11-15 the HH:mm part, and parseInt drops leading
            // zeros, so a month of 03 prints as 3. The string must be at least 16 characters with
            // digits at those offsets, because these calls sit outside the try and only
            // ParseException is caught below.
            String year = date.substring(2, 4);
            int month = Integer.parseInt(date.substring(5, 7));
            int day = Integer.parseInt(date.substring(8, 10));
            String time = date.substring(11, 16);
            try {
                // The parsed milliseconds are used only to measure the gap to the previous
                // message. The displayed text comes from the substrings above.
                long longTime1 = this.sdf.parse(date).getTime();
                // The first row always shows its header, since there is no earlier message to
                // compare with.
                if (position == 0) {
                    viewHolder.dateLayout.setVisibility(View.VISIBLE);
                    viewHolder.createDate.setText(year + "/" + month + "/" + day + " " + time);
                } else {
                    String pubTime = this.mDatas.get(position - 1).getTime();
                    // Example: if the previous message is 150000 ms (2.5 minutes) earlier, 150000
                    // is not above 180000 and the header is hidden. At 240000 ms the header shows.
                    // If the previous message is later than this one, the gap is negative and the
                    // header is hidden.
                    long longTime2 = pubTime != null ? this.sdf.parse(pubTime).getTime() : 0;
                    // Show the date header when the previous message has no time, or when more
                    // than three minutes passed since it
                    if (pubTime == null || longTime1 - longTime2 > 180000) {
                        viewHolder.dateLayout.setVisibility(View.VISIBLE);
                        viewHolder.createDate.setText(year + "/" + month + "/" + day + " " + time);
                    } else {
                        viewHolder.dateLayout.setVisibility(View.GONE);
                    }
                }
            } catch (ParseException e) {
                // An unparseable time in this row or in the previous one hides this row's header
                // instead of failing the whole row.
                viewHolder.dateLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
        String portrait = comMessages2.getPortrait();
        // A null portrait clears the icon, so a recycled view shows no other image.
        if (portrait != null) {
            // The prefix check covers https as well, since it starts with http. Anything without
            // that prefix is treated as a path and appended to a fixed server prefix. Both cases
            // load through CircleTransform into the cached icon view.
            if (portrait.startsWith("http") || portrait.startsWith("HTTP")) {
                Picasso.with(mContext).load(portrait).transform(new CircleTransform()).into(viewHolder.icon);
            } else {
                String headUrl = "https://www.chat-server.example" + portrait;
                Picasso.with(mContext).load(headUrl).transform(new CircleTransform()).into(viewHolder.icon);
            }
        } else {
            // Cancelling first keeps an earlier load, still running for this recycled icon, from
            // filling it after it has been cleared.
            Picasso.with(mContext).cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }
        // The position is passed on so the click callbacks can report which row was tapped.
        showMsg(viewHolder, comMessages2, position);
        return itemView;
    }

    /**
     * Shows one message body by type. Types 1 and 4 show an agree/refuse prompt to the receiving
     * side. Types 2, 3, 5 and 6 show the number panel, and 2 and 5 add a copy button. Types 7 to
     * 10 show a finished prompt. Type 11 and every other value show the video panel.
     */
    private void showMsg(ViewHolder viewHolder, final ComMessages2 comMessages2, final int position) {
        // Each case ends in its own return, so no case falls through. Where a message is null, the
        // text view keeps whatever it last showed.
        switch (comMessages2.getType()) {
            // Plain text: only the content view is shown and the three panels are hidden.
            case 0:
                viewHolder.content.setVisibility(View.VISIBLE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.videoLayout.setVisibility(View.GONE);
                // copyLayout exists only in the receiving layout, so it is hidden only on that
                // side.
                if (!comMessages2.isStatus()) {
                    viewHolder.copyLayout.setVisibility(View.GONE);
                }
                if (comMessages2.getMessage() != null) {
                    viewHolder.content.setText(comMessages2.getMessage());
                    return;
                }
                return;
            case 1:
                viewHolder.videoLayout.setVisibility(View.GONE);
                // On the sending side the sender sees a fixed waiting notice with the wxtu icon in
                // the number panel, instead of buttons.
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                    viewHolder.sendContent.setText("微信交换请求已发送，等待对方确认");
                    return;
                }
                // On the receiving side both buttons are made visible again, because types 7 to 10
                // may have hidden refuse on this recycled row.
                viewHolder.requestLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.requestContent.setText("对方请求与你交换微信号，是否同意?");
                viewHolder.agree.setVisibility(View.VISIBLE);
                viewHolder.agree.setText("同意");
                viewHolder.refuse.setVisibility(View.VISIBLE);
                viewHolder.refuse.setText("拒绝");
                // Each listener captures the bind-time position and type 1, replacing any listener
                // left from an earlier bind.
                viewHolder.agree.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        NannyChatAdapter.this.agreeClick(position, 1);
                    }
                });
                viewHolder.refuse.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        NannyChatAdapter.this.refuseClick(position, 1);
                    }
                });
                return;
            case 2:
                viewHolder.videoLayout.setVisibility(View.GONE);
                // On the sending side the message text shows in the number panel, with no copy
                // button.
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                    if (comMessages2.getMessage() != null) {
                        viewHolder.sendContent.setText(comMessages2.getMessage());
                        return;
                    }
                    return;
                }
                viewHolder.numLayout.setVisibility(View.VISIBLE);
                viewHolder.copyLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                // Cleared before the null check, so with a null message the copy button has no
                // click action at all.
                viewHolder.copy.setOnClickListener(null);
                if (comMessages2.getMessage() != null) {
                    viewHolder.sendContent.setText(comMessages2.getMessage());
                    // The copy button text and listener are only set when the message is non-null.
                    // Otherwise the text keeps whatever a recycled row last set.
                    viewHolder.copy.setText("复制微信号");
                    viewHolder.copy.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The copied value is getWxStr, not the displayed message. If that
                            // value is null or no clipboard service is returned, the tap does
                            // nothing.
                            if (comMessages2.getWxStr() != null) {
                                ClipboardManager cmb = (ClipboardManager) NannyChatAdapter.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                if (cmb != null) {
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, comMessages2.getWxStr()));
                                    T.showToast("复制成功");
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    });
                    return;
                }
                return;
            // Same flow as type 2, except the receiving side hides the copy button, so neither
            // side can copy.
            case 3:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                    if (comMessages2.getMessage() != null) {
                        viewHolder.sendContent.setText(comMessages2.getMessage());
                        return;
                    }
                    return;
                }
                viewHolder.numLayout.setVisibility(View.VISIBLE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                if (comMessages2.getMessage() != null) {
                    viewHolder.sendContent.setText(comMessages2.getMessage());
                    return;
                }
                return;
            // Same flow as type 1, with the phonetu icon and the phone prompt, and type 4 reported
            // to the callbacks.
            case 4:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                    viewHolder.sendContent.setText("电话交换请求已发送，等待对方确认");
                    return;
                }
                viewHolder.requestLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.requestContent.setText("对方请求与你交换电话号，是否同意?");
                viewHolder.agree.setVisibility(View.VISIBLE);
                viewHolder.agree.setText("同意");
                viewHolder.refuse.setVisibility(View.VISIBLE);
                viewHolder.refuse.setText("拒绝");
                viewHolder.agree.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        NannyChatAdapter.this.agreeClick(position, 4);
                    }
                });
                viewHolder.refuse.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        NannyChatAdapter.this.refuseClick(position, 4);
                    }
                });
                return;
            // Same flow as type 2, with the phonetu icon. The copy button copies getPhone instead.
            case 5:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                    if (comMessages2.getMessage() != null) {
                        viewHolder.sendContent.setText(comMessages2.getMessage());
                        return;
                    }
                    return;
                }
                viewHolder.numLayout.setVisibility(View.VISIBLE);
                viewHolder.copyLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                viewHolder.copy.setOnClickListener(null);
                if (comMessages2.getMessage() != null) {
                    viewHolder.sendContent.setText(comMessages2.getMessage());
                    viewHolder.copy.setText("复制电话号");
                    viewHolder.copy.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            if (comMessages2.getPhone() != null) {
                                ClipboardManager cmb = (ClipboardManager) NannyChatAdapter.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                if (cmb != null) {
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, comMessages2.getPhone()));
                                    T.showToast("复制成功");
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                    });
                    return;
                }
                return;
            // Same flow as type 3, with the phonetu icon.
            case 6:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                    if (comMessages2.getMessage() != null) {
                        viewHolder.sendContent.setText(comMessages2.getMessage());
                        return;
                    }
                    return;
                }
                viewHolder.numLayout.setVisibility(View.VISIBLE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                if (comMessages2.getMessage() != null) {
                    viewHolder.sendContent.setText(comMessages2.getMessage());
                    return;
                }
                return;
            // Types 7 to 10 turn the request panel into a finished record. The receiver sees the
            // prompt with the outcome text on the agree view and refuse hidden, while the sender
            // sees a fixed confirmation in the number panel. Type 7 is the agreed outcome with the
            // wxtu icon.
            case 7:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                    viewHolder.sendContent.setText("对方已确认");
                    return;
                }
                viewHolder.requestLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.requestContent.setText("对方请求与你交换微信号，是否同意?");
                viewHolder.agree.setVisibility(View.VISIBLE);
                // No listener is set here, so the agree view keeps whatever listener a previous
                // bind of this row gave it.
                viewHolder.agree.setText("你同意了对方与你互换微信号的请求");
                viewHolder.refuse.setVisibility(View.GONE);
                return;
            // Same as type 7 with the refused outcome text.
            case 8:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.wxtu);
                    viewHolder.sendContent.setText("对方已确认");
                    return;
                }
                viewHolder.requestLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.requestContent.setText("对方请求与你交换微信号，是否同意?");
                viewHolder.agree.setVisibility(View.VISIBLE);
                viewHolder.agree.setText("你拒绝了对方与你互换微信号的请求");
                viewHolder.refuse.setVisibility(View.GONE);
                return;
            // Same as type 7 with the phonetu icon, the phone prompt and the agreed outcome text.
            case 9:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                    viewHolder.sendContent.setText("对方已确认");
                    return;
                }
                viewHolder.requestLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.requestContent.setText("对方请求与你交换电话号，是否同意?");
                viewHolder.agree.setVisibility(View.VISIBLE);
                viewHolder.agree.setText("你同意了对方与你互换电话号的请求");
                viewHolder.refuse.setVisibility(View.GONE);
                return;
            // Same as type 9 with the refused outcome text.
            case 10:
                viewHolder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    viewHolder.numLayout.setVisibility(View.VISIBLE);
                    viewHolder.content.setVisibility(View.GONE);
                    viewHolder.requestLayout.setVisibility(View.GONE);
                    viewHolder.wxPic.setImageResource(R.mipmap.phonetu);
                    viewHolder.sendContent.setText("对方已确认");
                    return;
                }
                viewHolder.requestLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                viewHolder.copyLayout.setVisibility(View.GONE);
                viewHolder.requestContent.setText("对方请求与你交换电话号，是否同意?");
                viewHolder.agree.setVisibility(View.VISIBLE);
                viewHolder.agree.setText("你拒绝了对方与你互换电话号的请求");
                viewHolder.refuse.setVisibility(View.GONE);
                return;
            // The only type that shows the video panel with a click action. Its text is set only
            // when the message is non-null.
            case 11:
                viewHolder.videoLayout.setVisibility(View.VISIBLE);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                if (!comMessages2.isStatus()) {
                    viewHolder.copyLayout.setVisibility(View.GONE);
                }
                if (comMessages2.getMessage() != null) {
                    viewHolder.videoContent.setText(comMessages2.getMessage());
                }
                // Runs when the video panel of a type-11 row is tapped. The listener captures the
                // position at bind time and is replaced on each bind.
                viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        NannyChatAdapter.this.videoClick(position, 11);
                    }
                });
                return;
            // Any other type shows the video panel with no click action. The listener is cleared
            // so a recycled type-11 row does not keep forwarding taps.
            default:
                viewHolder.videoLayout.setVisibility(View.VISIBLE);
                viewHolder.videoLayout.setOnClickListener(null);
                viewHolder.content.setVisibility(View.GONE);
                viewHolder.requestLayout.setVisibility(View.GONE);
                viewHolder.numLayout.setVisibility(View.GONE);
                if (!comMessages2.isStatus()) {
                    viewHolder.copyLayout.setVisibility(View.GONE);
                }
                if (comMessages2.getMessage() != null) {
                    viewHolder.videoContent.setText(comMessages2.getMessage());
                    return;
                }
                return;
        }
    }


    /**
     * Called from the receiver's agree button on type 1 and type 4 rows, with the bind-time
     * position and that type. The subclass decides what agreeing does.
     */
    public abstract void agreeClick(int position, int type);

    /**
     * Counterpart of agreeClick for the refuse button, with the same position and type values.
     */
    public abstract void refuseClick(int position, int type);

    /**
     * Called when the video panel of a type-11 row is tapped. The position is the adapter
     * position at bind time.
     */
    public abstract void videoClick(int position, int type);

    /**
     * Built once per inflated row and stored in the row's tag, so getView looks child views up
     * only when a row is created.
     */
    private class ViewHolder {
        private TextView agree;
        private TextView content;
        private TextView copy;
        /**
         * Shown on the receiving side only for types 2 and 5. Every other receiving bind hides it.
         */
        private LinearLayout copyLayout;
        private TextView createDate;
        /**
         * Holds the time header, whose visibility is set by the gap test in getView.
         */
        private RelativeLayout dateLayout;
        private ImageView icon;
        private LinearLayout item;
        /**
         * Shown on the sending side for types 1 to 10, and on the receiving side for types 2, 3, 5
         * and 6.
         */
        private LinearLayout numLayout;
        private TextView refuse;
        private TextView requestContent;
        /**
         * Shown only on the receiving side, for types 1, 4 and 7 to 10.
         */
        private LinearLayout requestLayout;
        private TextView sendContent;
        private TextView videoContent;
        private LinearLayout videoLayout;
        private ImageView wxPic;

        private ViewHolder() {
        }
    }
}
