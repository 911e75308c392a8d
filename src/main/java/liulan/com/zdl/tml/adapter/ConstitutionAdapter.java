/*
 * Renders a constitution questionnaire as a chat-like list, in which each Constitution item
 * becomes a question row or a conclusion row. The item's answer type picks the layout, and its
 * mark decides whether a question or a conclusion text is shown. Only the last row stays
 * answerable and reports a selection through the subclass's clickAnswer. Earlier rows replay the
 * stored choice from ConstitutionBiz.rbChecked and lock it. The user's avatar is loaded into rows
 * up to a fixed position.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Constitution;
import liulan.com.zdl.tml.biz.ConstitutionBiz;
import liulan.com.zdl.tml.view.CircleTransform;

public abstract class ConstitutionAdapter extends BaseAdapter {
    private Context mContext;
    private List<Constitution> mDatas;
    private LayoutInflater mInflater;
    private String mAvatar;
    /**
     * The list is kept by reference, so items the caller appends show up after
     * notifyDataSetChanged. The avatar is either a full http(s) URL or a path relative to the
     * image host.
     */
    public ConstitutionAdapter(Context context, List<Constitution> list, String avatar){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mDatas=list;
        mAvatar=avatar;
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

    /**
     * 返回指定position的Item的view类型，该view必须是从0到getViewTypeCount() - 1之间
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Answer types "0", "1" and "2" map to view types 0 to 2, and every other value, including
        // "4", maps to 3. This keeps the result inside the 0 to 3 range that getViewTypeCount
        // allows.
        return mDatas.get(position).getAnswerType().equals("0")?0:mDatas.get(position).getAnswerType().equals("1")?1:mDatas.get(position).getAnswerType().equals("2")?2:3;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * A new row is inflated on every call and convertView is never reused. Each row's radio state
     * therefore starts fresh, and a recycled row cannot carry over a checked answer.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Constitution item=mDatas.get(position);
        ViewHolder viewHolder=new ViewHolder();
        // Types "0" to "3" are question layouts that share the question, rg_answers and
        // chat_send_icon ids. Type "4" is the conclusion layout with suggest and healthSuggest.
        // For any other type, convertView stays as passed in.
        if (item.getAnswerType().equals("1")){
            convertView=mInflater.inflate(R.layout.item_constitution1,parent,false);
            viewHolder.question= (TextView) convertView.findViewById(R.id.question);
            viewHolder.radioGroup= (RadioGroup) convertView.findViewById(R.id.rg_answers);
            viewHolder.myIcon= (ImageView) convertView.findViewById(R.id.chat_send_icon);
            convertView.setTag(viewHolder);
        }else if (item.getAnswerType().equals("0")){
            convertView=mInflater.inflate(R.layout.item_constitution2,parent,false);
            viewHolder.question= (TextView) convertView.findViewById(R.id.question);
            viewHolder.radioGroup= (RadioGroup) convertView.findViewById(R.id.rg_answers);
            viewHolder.myIcon= (ImageView) convertView.findViewById(R.id.chat_send_icon);
            convertView.setTag(convertView);
        }else if (item.getAnswerType().equals("2")){
            convertView=mInflater.inflate(R.layout.item_constitution3,parent,false);
            viewHolder.question= (TextView) convertView.findViewById(R.id.question);
            viewHolder.radioGroup= (RadioGroup) convertView.findViewById(R.id.rg_answers);
            viewHolder.myIcon= (ImageView) convertView.findViewById(R.id.chat_send_icon);
            convertView.setTag(viewHolder);
        }else if (item.getAnswerType().equals("3")){
            convertView=mInflater.inflate(R.layout.item_constitution4,parent,false);
            viewHolder.question= (TextView) convertView.findViewById(R.id.question);
            viewHolder.radioGroup= (RadioGroup) convertView.findViewById(R.id.rg_answers);
            viewHolder.myIcon= (ImageView) convertView.findViewById(R.id.chat_send_icon);
            convertView.setTag(viewHolder);
        }else if (item.getAnswerType().equals("4")){
            convertView=mInflater.inflate(R.layout.item_constitution5,parent,false);
            viewHolder.suggest= (TextView) convertView.findViewById(R.id.suggest);
            viewHolder.healthSuggest= (TextView) convertView.findViewById(R.id.healthSuggest);
        }
        // A question is shown when its mark is the common value "通" or matches the current sex
        // stored in ConstitutionBiz.mSex.
        if (item.getMark().equals("通")||item.getMark().equals(ConstitutionBiz.mSex)){
            viewHolder.question.setText(item.getQuestion());
            // Only the newest, last row takes input. Every earlier row is rendered read-only with
            // the answer it already got.
            if (position==mDatas.size()-1){
                viewHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        clickAnswer(group,checkedId,position);
                    }
                });
            }else {
                settingChecked(position,convertView,item,viewHolder);
            }
        }
        // Conclusion rows are marked "结论", and their constitution type picks the format. Types 11
        // and 12 show the plain suggestion, and type 13 adds a second, health-advice block.
        if (item.getMark().equals("结论")){
            if (item.getConstitutionType()==11){
               viewHolder.suggest.setText(item.getSuggest());
            }else if (item.getConstitutionType()==12){
                viewHolder.suggest.setText(item.getSuggest());
            }else if (item.getConstitutionType()==13){
                // The label "体质解读：" is 5 characters long, so the span from 0 to 5 colours only the
                // label red and not the newline or the suggestion after it. The same holds for
                // "养生建议：" below.
                SpannableStringBuilder builder=new SpannableStringBuilder("体质解读：\n"+item.getSuggest());
                ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.RED);
                builder.setSpan(colorSpan,0,5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builder2=new SpannableStringBuilder("养生建议：\n"+item.getHealthSuggest());
                ForegroundColorSpan colorSpan2=new ForegroundColorSpan(Color.RED);
                builder2.setSpan(colorSpan2,0,5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.suggest.setText(builder);
                // healthSuggest is made visible only for type 13, so the layout is expected to
                // hide it by default.
                viewHolder.healthSuggest.setVisibility(View.VISIBLE);
                viewHolder.healthSuggest.setText(builder2);
            }
        }
       // The avatar is loaded only for positions up to 67 and only when an avatar was given.
       // Values that start with "http" or "HTTP" load directly, and any other value is appended to
       // the fixed image host before loading. Both paths are cropped by CircleTransform.
       if (position<=67&&mAvatar!=null){
            if (mAvatar.startsWith("http")||mAvatar.startsWith("HTTP")){
                Picasso.with(mContext).load(mAvatar).transform(new CircleTransform()).into(viewHolder.myIcon);
            }else {
                String avatar="https://www.sample-host.example/Tmall/"+mAvatar;
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.myIcon);
            }

        }
        return convertView;
    }

    /**
     * Replays the answer stored for this position and then disables the buttons. Types other than
     * "0" and "1" have two options, while "0" and "1" have five. A stored value of 2 checks
     * rb_option2. A value outside the options, such as 0, checks nothing.
     */
    private void settingChecked(int position, View v, Constitution item, ViewHolder viewHolder) {
        viewHolder.radioGroup.setFocusable(false);
        if (!item.getAnswerType().equals("1")&&!item.getAnswerType().equals("0")){
            RadioButton rb1= (RadioButton) v.findViewById(R.id.rb_option1);
            RadioButton rb2= (RadioButton) v.findViewById(R.id.rb_option2);
            switch (ConstitutionBiz.rbChecked[position]){
                case 1:
                    rb1.setChecked(true);
                    break;
                case 2:
                    rb2.setChecked(true);
                    break;
            }
            rb1.setClickable(false);
            rb2.setClickable(false);
        }else {
            RadioButton rb1= (RadioButton) v.findViewById(R.id.rb_option1);
            RadioButton rb2= (RadioButton) v.findViewById(R.id.rb_option2);
            RadioButton rb3= (RadioButton) v.findViewById(R.id.rb_option3);
            RadioButton rb4= (RadioButton) v.findViewById(R.id.rb_option4);
            RadioButton rb5= (RadioButton) v.findViewById(R.id.rb_option5);
            switch (ConstitutionBiz.rbChecked[position]){
                case 1:
                    rb1.setChecked(true);
                    break;
                case 2:
                    rb2.setChecked(true);
                    break;
                case 3:
                    rb3.setChecked(true);
                    break;
                case 4:
                    rb4.setChecked(true);
                    break;
                case 5:
                    rb5.setChecked(true);
                    break;

            }
            rb1.setClickable(false);
            rb2.setClickable(false);
            rb3.setClickable(false);
            rb4.setClickable(false);
            rb5.setClickable(false);
        }

    }
    /**
     * Called only from the last row whenever its checked radio button changes, with the group, the
     * checked view id and the row position.
     */
    public abstract void clickAnswer(RadioGroup group,int checkId,int position);
    /**
     * Which fields get filled depends on the layout: question, radioGroup and myIcon for types "0"
     * to "3", and suggest and healthSuggest for type "4".
     */
    private class ViewHolder{
        public TextView question;
        private ImageView myIcon;
        private TextView suggest;
        private TextView healthSuggest;
        private RadioGroup radioGroup;
    }
}
