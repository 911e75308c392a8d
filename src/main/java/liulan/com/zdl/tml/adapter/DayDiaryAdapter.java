/*
 * Lists diary entries in reverse order, so the last element of the list appears first. Each row
 * splits the entry's date string into day and month, shows the weekday, the content and its
 * character count, and highlights one of five mood icons by the entry's emoji code. Rows are
 * recycled through a ViewHolder stored as the view tag.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Diary;

public class DayDiaryAdapter extends BaseAdapter {
    private Context mContext;
    private List<Diary> mDatas;
    private LayoutInflater mInflater;
    public DayDiaryAdapter(Context context,List<Diary> datas){
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
        mDatas=datas;
    }
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions are mirrored so that the newest, appended entry comes first. With 5 entries,
        // position 0 returns index 4 and position 4 returns index 0. getView uses the same
        // mapping.
        return mDatas.get(mDatas.size()-position-1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_day_diary,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.day= (TextView) convertView.findViewById(R.id.tv_day);
            viewHolder.month= (TextView) convertView.findViewById(R.id.tv_month);
            viewHolder.weekday= (TextView) convertView.findViewById(R.id.tv_weekday);
            viewHolder.happy= (ImageView) convertView.findViewById(R.id.iv_happy);
            viewHolder.calm= (ImageView) convertView.findViewById(R.id.iv_calm);
            viewHolder.angry= (ImageView) convertView.findViewById(R.id.iv_angry);
            viewHolder.sad= (ImageView) convertView.findViewById(R.id.iv_sad);
            viewHolder.cry= (ImageView) convertView.findViewById(R.id.iv_cry);
            viewHolder.content= (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.wordSum= (TextView) convertView.findViewById(R.id.tv_wordSum);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Diary diary=mDatas.get(mDatas.size()-position-1);
        String date=diary.getDateStr();
        // The date string is expected in a "yyyy-MM-dd..." shape of at least 10 characters.
        // Characters 5 to 6 are taken as the month and characters 8 to 9 as the day. A shorter
        // string makes substring throw.
        String month=date.substring(5,7);
        String day=date.substring(8,10);
        viewHolder.day.setText(day);
        viewHolder.month.setText(month);
        viewHolder.weekday.setText(diary.getWeekday());
        viewHolder.content.setText(diary.getContent());
        // The count is the content's length in chars followed by "字". For example, content of 12
        // characters shows "12字".
        viewHolder.wordSum.setText(diary.getContent().length()+"字");
        // Emoji codes 0 to 4 select happy, calm, angry, sad and cry. The selected icon gets its
        // plain drawable and the other four get the "2" variant. Every case sets all five icons,
        // so a recycled row keeps nothing from the last entry. A code outside 0 to 4 sets none of
        // them.
        switch (diary.getEmoji()){
            case 0:
               viewHolder.happy.setBackgroundResource(R.mipmap.happyemo);
                viewHolder.calm.setBackgroundResource(R.mipmap.calmemo2);
                viewHolder.angry.setBackgroundResource(R.mipmap.angryemo2);
                viewHolder.sad.setBackgroundResource(R.mipmap.sademo2);
                viewHolder.cry.setBackgroundResource(R.mipmap.cryemo2);
                break;
            case 1:
                viewHolder.happy.setBackgroundResource(R.mipmap.happyemo2);
                viewHolder.calm.setBackgroundResource(R.mipmap.calmemo);
                viewHolder.angry.setBackgroundResource(R.mipmap.angryemo2);
                viewHolder.sad.setBackgroundResource(R.mipmap.sademo2);
                viewHolder.cry.setBackgroundResource(R.mipmap.cryemo2);
                break;
            case 2:
                viewHolder.happy.setBackgroundResource(R.mipmap.happyemo2);
                viewHolder.calm.setBackgroundResource(R.mipmap.calmemo2);
                viewHolder.angry.setBackgroundResource(R.mipmap.angryemo);
                viewHolder.sad.setBackgroundResource(R.mipmap.sademo2);
                viewHolder.cry.setBackgroundResource(R.mipmap.cryemo2);
                break;
            case 3:
                viewHolder.happy.setBackgroundResource(R.mipmap.happyemo2);
                viewHolder.calm.setBackgroundResource(R.mipmap.calmemo2);
                viewHolder.angry.setBackgroundResource(R.mipmap.angryemo2);
                viewHolder.sad.setBackgroundResource(R.mipmap.sademo);
                viewHolder.cry.setBackgroundResource(R.mipmap.cryemo2);
                break;
            case 4:
                viewHolder.happy.setBackgroundResource(R.mipmap.happyemo2);
                viewHolder.calm.setBackgroundResource(R.mipmap.calmemo2);
                viewHolder.angry.setBackgroundResource(R.mipmap.angryemo2);
                viewHolder.sad.setBackgroundResource(R.mipmap.sademo2);
                viewHolder.cry.setBackgroundResource(R.mipmap.cryemo);
                break;

        }
        return convertView;
    }
    private class ViewHolder{
        private TextView day;
        private TextView month;
        private TextView weekday;
        private ImageView happy;
        private ImageView calm;
        private ImageView angry;
        private ImageView sad;
        private ImageView cry;
        private TextView content;
        private TextView wordSum;
    }
}
