/*
 * Binds a list of chat messages to two row layouts for a ListView: messages whose status flag is
 * true use the sending layout, the rest use the incoming layout, and getItemViewType reports the
 * same split so recycled rows always match. getView inflates or reuses a row and fills a
 * ViewHolder. It then decides whether to show a time header by comparing this message's time with
 * the previous one, loads the avatar with Picasso, and hands off to showMsg. showMsg switches on
 * the message type to choose which section is visible: plain text, contact card, request with
 * agree and refuse, or video. Taps on agree, refuse and video go to abstract callbacks that a
 * subclass implements, with the row position and message type.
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
 * 雇主--家政师Adapter
 */
public abstract class HousekeepingChatAdapter extends BaseAdapter {

    /**
     * Backing list held by reference as passed in. getCount, getItem and getView all read it
     * directly, so the caller must call notifyDataSetChanged after changing it.
     */
    private List<ComMessages2> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Parser for message times in the form yyyy-MM-dd HH:mm:ss. It is created once and used only
     * from getView, where it turns the current and previous message times into milliseconds.
     */
    private SimpleDateFormat sdf;

    /**
     * The context is kept for Picasso loads and for the clipboard service used by the copy
     * buttons; the inflater comes from the same context.
     */
    public HousekeepingChatAdapter(Context context, List<ComMessages2> mDatas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
        // The position doubles as the id, so an id follows the slot, not the message, when the
        // list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for status true and 0 otherwise. This must agree with the layout choice in
        // getView, because the ListView only passes back a convertView of the same type.
        ComMessages2 comMessages2 = mDatas.get(position);
        return comMessages2.isStatus() ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, matching the values 0 and 1 returned above; a type outside that range
        // would not fit the recycler.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ComMessages2 comMessages2 = mDatas.get(position);
        // A row is inflated only when no recycled view is given. The layout follows the status
        // flag, and the holder keeps the looked-up views so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            if (!comMessages2.isStatus()) {
                convertView = mInflater.inflate(R.layout.chat_from_msg, parent, false);
                holder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.date_layout);
                holder.createDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.content = (TextView) convertView.findViewById(R.id.tv_from_content);
                holder.icon = (ImageView) convertView.findViewById(R.id.chat_from_icon);
                holder.numLayout = (LinearLayout) convertView.findViewById(R.id.wxQingqiu_layout);
                holder.wxPic = (ImageView) convertView.findViewById(R.id.iv_wxPic);
                holder.sendContent = (TextView) convertView.findViewById(R.id.tv_tipContent);
                holder.requestLayout = (LinearLayout) convertView.findViewById(R.id.request_layout);
                holder.requestContent = (TextView) convertView.findViewById(R.id.tv_requestContent);
                holder.agree = (TextView) convertView.findViewById(R.id.tv_agree);
                holder.refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
                // copyLayout and copy are bound only in the incoming layout. In the sending layout
                // they stay null, which is why showMsg touches them only when status is false.
                holder.copyLayout = (LinearLayout) convertView.findViewById(R.id.copy_layout);
                holder.copy = (TextView) convertView.findViewById(R.id.tv_copyNum);
                holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.video_layout);
                holder.videoContent = (TextView) convertView.findViewById(R.id.tv_videoContent);
                convertView.setTag(holder);
            } else {
                // Sending layout: it uses the same ids as above except for the content and avatar
                // views, and it has no copy views.
                convertView = mInflater.inflate(R.layout.chat_sendto_msg, parent, false);
                holder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.date_layout);
                holder.createDate = (TextView) convertView.findViewById(R.id.tv_date);
                holder.content = (TextView) convertView.findViewById(R.id.tv_send_content);
                holder.icon = (ImageView) convertView.findViewById(R.id.chat_send_icon);
                holder.numLayout = (LinearLayout) convertView.findViewById(R.id.wxQingqiu_layout);
                holder.wxPic = (ImageView) convertView.findViewById(R.id.iv_wxPic);
                holder.sendContent = (TextView) convertView.findViewById(R.id.tv_tipContent);
                holder.requestLayout = (LinearLayout) convertView.findViewById(R.id.request_layout);
                holder.requestContent = (TextView) convertView.findViewById(R.id.tv_requestContent);
                holder.agree = (TextView) convertView.findViewById(R.id.tv_agree);
                holder.refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
                holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.video_layout);
                holder.videoContent = (TextView) convertView.findViewById(R.id.tv_videoContent);
                convertView.setTag(holder);
            }
        } else {
            // Reused row. Its holder was stored as the tag when it was inflated, and
            // getItemViewType ensures it came from the matching layout.
            holder = (ViewHolder) convertView.getTag();
        }
        // 聊天时间
        String time = comMessages2.getTime();
        // The string is sliced by fixed offsets of yyyy-MM-dd HH:mm:ss. Chars 2-4 give the
        // two-digit year; 5-7 and 8-10 are parsed to ints, so a month of 03 prints as 3; 11-16
        // give HH:mm. These slices run before the try, so only a ParseException from sdf is
        // handled, and the string must have at least 16 characters with digits in the month and
        // day slots.
        if (time != null) {
            String year1 = time.substring(2, 4);
            int month1 = Integer.parseInt(time.substring(5, 7));
            int day1 = Integer.parseInt(time.substring(8, 10));
            String hour1 = time.substring(11, 16);
            long timspace;
            try {
                timspace = sdf.parse(time).getTime();
                // The first row always shows its header, since there is no earlier message to
                // compare with.
                if (position == 0) {
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.createDate.setText(year1 + "/" + month1 + "/" + day1 + " " + hour1);
                } else {
                    String sime2 = mDatas.get(position - 1).getTime();
                    // When the previous time is null the 0 is never used, because the check below
                    // tests sime2 == null first. Example: previous 10:01:30 and current 10:05:00
                    // give a gap of 210000 ms, which is above 180000, so the header shows;
                    // previous 10:02:00 gives exactly 180000 and hides it.
                    long timspace2 = sime2 != null ? sdf.parse(sime2).getTime() : 0;
                    // The header is shown when the previous row has no time, or when this message
                    // is more than 3 * 60 * 1000 = 180000 ms (3 minutes) after the previous row.
                    // A gap of exactly 3 minutes, or a negative gap, hides it.
                    if (sime2 == null || (timspace - timspace2) > (3 * 60 * 1000)) {
                        holder.dateLayout.setVisibility(View.VISIBLE);
                        holder.createDate.setText(year1 + "/" + month1 + "/" + day1 + " " + hour1);
                    } else {
                        holder.dateLayout.setVisibility(View.GONE);
                    }
                }
            } catch (ParseException e1) {
                // A time the formatter cannot parse hides the header instead of showing a partial
                // date.
                holder.dateLayout.setVisibility(View.GONE);
                e1.printStackTrace();
            }
        }
        // 聊天头像
        String str = comMessages2.getPortrait();
        // A value starting with http or HTTP is loaded as a full URL. Anything else is treated as
        // a path and appended to a fixed host. Both go through CircleTransform.
        if (str != null) {
            if (str.startsWith("http") || str.startsWith("HTTP")) {
                Picasso.with(mContext).load(str).transform(new CircleTransform()).into(holder.icon);
            } else {
                String url = "https://www.app-host.example" + str;
                Picasso.with(mContext).load(url).transform(new CircleTransform()).into(holder.icon);
            }
        } else {
            // No avatar: the pending load for this reused ImageView is cancelled so a request
            // started for an earlier row cannot fill it later. The old picture is then cleared.
            Picasso.with(mContext).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // Content is bound last, after the holder and header are set, using the same position that
        // the click callbacks will report.
        showMsg(holder, comMessages2, position);
        return convertView;
    }

    /**
     * Each case sets the visibility of the content, request, contact-card and video sections
     * itself, because the holder may still carry the state of the row that used this view before.
     * copyLayout is changed only when status is false, since it is null in the sending layout.
     */
    private void showMsg(ViewHolder holder, final ComMessages2 comMessages2, final int position) {
        switch (comMessages2.getType()) {
            // Plain text: only the content view is shown. The text is replaced only when the
            // message is non-null.
            case 0: // 文字
                holder.content.setVisibility(View.VISIBLE);
                holder.requestLayout.setVisibility(View.GONE);
                holder.numLayout.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
                if (!comMessages2.isStatus()) {
                    holder.copyLayout.setVisibility(View.GONE);
                }
                if (comMessages2.getMessage() != null) {
                    holder.content.setText(comMessages2.getMessage());
                }
                break;
            // WeChat exchange request. The sender sees a fixed waiting notice in the contact card.
            // The receiver sees the request prompt with agree and refuse buttons, whose listeners
            // report type 1.
            case 1: // 微信提供
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    holder.sendContent.setText("微信交换请求已发送，等待对方确认");
                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.numLayout.setVisibility(View.GONE);
                    holder.copyLayout.setVisibility(View.GONE);

                    holder.requestContent.setText("对方请求与你交换微信号，是否同意?");

                    holder.agree.setVisibility(View.VISIBLE);
                    holder.agree.setText("同意");

                    holder.refuse.setVisibility(View.VISIBLE);
                    holder.refuse.setText("拒绝");


                    // Listeners are replaced on each such bind and capture this bind's position,
                    // so a recycled button reports the row it now shows.
                    holder.agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agreeClick(position, 1);
                        }
                    });

                    holder.refuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refuseClick(position, 1);
                        }
                    });
                }
                break;
            // Shared WeChat number. The sender sees the message text in the contact card. The
            // receiver also gets a copy button, which copies getWxStr rather than the displayed
            // message.
            case 2: // 微信发送
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                    }
                } else {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.copyLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    // The listener is cleared first. When the message is null no new listener is
                    // set, so a recycled button cannot keep copying the number of an earlier row.
                    holder.copy.setOnClickListener(null);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                        holder.copy.setText("复制微信号");
                        holder.copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (comMessages2.getWxStr() != null) {
                                    // Nothing is copied and no toast is shown if the number is
                                    // null or the clipboard service is unavailable.
                                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (cmb != null) {
                                        cmb.setPrimaryClip(ClipData.newPlainText(null, comMessages2.getWxStr()));
                                        T.showToast("复制成功");
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            // Same card as type 2, showing the message text, but the receiver gets no copy button.
            case 3:
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                    }
                } else {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.copyLayout.setVisibility(View.GONE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                    }
                }
                break;
            // Phone counterpart of type 1: it uses the phone icon and phone wording, and passes
            // type 4 to the callbacks.
            case 4: // 电话提供
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    holder.sendContent.setText("电话交换请求已发送，等待对方确认");
                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.numLayout.setVisibility(View.GONE);
                    holder.copyLayout.setVisibility(View.GONE);

                    holder.requestContent.setText("对方请求与你交换电话号，是否同意?");

                    holder.agree.setVisibility(View.VISIBLE);
                    holder.agree.setText("同意");

                    holder.refuse.setVisibility(View.VISIBLE);
                    holder.refuse.setText("拒绝");


                    holder.agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agreeClick(position, 4);
                        }
                    });

                    holder.refuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refuseClick(position, 4);
                        }
                    });
                }
                break;
            // Phone counterpart of type 2; here the receiver's copy button copies getPhone instead
            // of the WeChat string.
            case 5: // 电话发送
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                    }
                } else {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.copyLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    holder.copy.setOnClickListener(null);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                        holder.copy.setText("复制电话号");
                        holder.copy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (comMessages2.getPhone() != null) {
                                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (cmb != null) {
                                        cmb.setPrimaryClip(ClipData.newPlainText(null, comMessages2.getPhone()));
                                        T.showToast("复制成功");
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            // Phone counterpart of type 3: the message is shown in the card and there is no copy
            // button.
            case 6:
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                    }
                } else {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.copyLayout.setVisibility(View.GONE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    if (comMessages2.getMessage() != null) {
                        holder.sendContent.setText(comMessages2.getMessage());
                    }
                }
                break;
            // Types 7 to 10 show the answer to an earlier request. The sender sees a confirmed
            // notice in the card. The receiver sees the original prompt, with the agree view
            // reused to show the outcome and refuse hidden. Types 7 and 8 are accepted and refused
            // WeChat requests; 9 and 10 are the phone ones.
            case 7:
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    holder.sendContent.setText("对方已确认");
                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.numLayout.setVisibility(View.GONE);
                    holder.copyLayout.setVisibility(View.GONE);

                    holder.requestContent.setText("对方请求与你交换微信号，是否同意?");

                    holder.agree.setVisibility(View.VISIBLE);
                    holder.agree.setText("你同意了对方与你互换微信号的请求");

                    holder.refuse.setVisibility(View.GONE);
                }
                break;
            case 8:
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.wxtu);
                    holder.sendContent.setText("对方已确认");
                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.numLayout.setVisibility(View.GONE);
                    holder.copyLayout.setVisibility(View.GONE);

                    holder.requestContent.setText("对方请求与你交换微信号，是否同意?");

                    holder.agree.setVisibility(View.VISIBLE);
                    holder.agree.setText("你拒绝了对方与你互换微信号的请求");

                    holder.refuse.setVisibility(View.GONE);
                }
                break;
            case 9:
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    holder.sendContent.setText("对方已确认");
                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.numLayout.setVisibility(View.GONE);
                    holder.copyLayout.setVisibility(View.GONE);

                    holder.requestContent.setText("对方请求与你交换电话号，是否同意?");

                    holder.agree.setVisibility(View.VISIBLE);
                    holder.agree.setText("你同意了对方与你互换电话号的请求");

                    holder.refuse.setVisibility(View.GONE);
                }
                break;
            case 10:
                holder.videoLayout.setVisibility(View.GONE);
                if (comMessages2.isStatus()) {
                    holder.numLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.wxPic.setImageResource(R.mipmap.phonetu);
                    holder.sendContent.setText("对方已确认");
                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.numLayout.setVisibility(View.GONE);
                    holder.copyLayout.setVisibility(View.GONE);

                    holder.requestContent.setText("对方请求与你交换电话号，是否同意?");

                    holder.agree.setVisibility(View.VISIBLE);
                    holder.agree.setText("你拒绝了对方与你互换电话号的请求");

                    holder.refuse.setVisibility(View.GONE);
                }
                break;
            // Video message: the text goes into videoContent rather than content, and the other
            // sections are hidden.
            case 11:
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.requestLayout.setVisibility(View.GONE);
                holder.numLayout.setVisibility(View.GONE);
                if (!comMessages2.isStatus()) {
                    holder.copyLayout.setVisibility(View.GONE);
                }
                if (comMessages2.getMessage() != null) {
                    holder.videoContent.setText(comMessages2.getMessage());
                }

                // The callback runs when the video section of a type-11 row is tapped.
                holder.videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoClick(position, 11);
                    }
                });

                break;
            // Any other type is laid out like a video row but with its click listener removed, so
            // a recycled type-11 view does not call videoClick for this row.
            default:
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.videoLayout.setOnClickListener(null);
                holder.content.setVisibility(View.GONE);
                holder.requestLayout.setVisibility(View.GONE);
                holder.numLayout.setVisibility(View.GONE);
                if (!comMessages2.isStatus()) {
                    holder.copyLayout.setVisibility(View.GONE);
                }
                if (comMessages2.getMessage() != null) {
                    holder.videoContent.setText(comMessages2.getMessage());
                }
                break;
        }
    }

    /**
     * Called when the receiver taps agree on a type-1 or type-4 request row, with that row's
     * position and the request type. What follows is up to the subclass, usually after it reads
     * the message from the list at that position.
     */
    public abstract void agreeClick(int position, int type);

    /**
     * Counterpart of agreeClick for the refuse button, called with the same position and type
     * values.
     */
    public abstract void refuseClick(int position, int type);

    /**
     * This is called when the video section of a type-11 row is tapped, with type 11.
     */
    public abstract void videoClick(int position, int type);

    /**
     * Holds the views found once per inflated row. One class serves both layouts, so fields that
     * the sending layout lacks stay null.
     */
    private class ViewHolder {

        private RelativeLayout dateLayout;//时间

        private TextView createDate;//时间

        //聊天内容
        private ImageView icon;
        private TextView content;
        private LinearLayout item;

        //微信请求
        private LinearLayout numLayout;
        /**
         * Icon of the contact card. It is set per type to the WeChat image for types 1, 2, 3, 7
         * and 8 and to the phone image for 4, 5, 6, 9 and 10.
         */
        private ImageView wxPic;//图标
        /**
         * Text in the contact card: either a fixed notice or the message body, depending on type
         * and direction.
         */
        private TextView sendContent;//已发送字样

        //请求
        private LinearLayout requestLayout;//请求
        /**
         * Prompt text of an incoming request, also kept for the answered types 7 to 10.
         */
        private TextView requestContent;//对方请求字样
        private TextView agree;//同意
        private TextView refuse;//拒绝

        //复制
        private LinearLayout copyLayout;//复制布局
        /**
         * Copy button. It is null in the sending layout and gets a label and listener only for
         * incoming types 2 and 5 with a non-null message.
         */
        private TextView copy;//复制号码字样

        //视频
        private LinearLayout videoLayout;//视频
        private TextView videoContent;//视频内容
    }

}
