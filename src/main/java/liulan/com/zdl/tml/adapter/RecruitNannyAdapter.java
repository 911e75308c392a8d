package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.Log;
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
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.Recruit;
import liulan.com.zdl.tml.view.CircleTransform;

/**
 * Binds Recruit job postings into ListView rows, reusing inflated rows through a ViewHolder stored
 * as the view's tag. Each row shows live-in status, job type, a monthly salary drawn in a gradient
 * colour, view count, requirements, a shortened poster name and a circular avatar loaded with
 * Picasso. A new badge appears when the posting time parses to within the last week. The
 * three-argument constructor can hide the divider, and taps on the row call the abstract clickItem
 * with the position.
 */
public abstract class RecruitNannyAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Recruit> mDatas;
    /**
     * Parses posting times written in the yyyy-MM-dd HH:mm:ss pattern. One instance per adapter
     * serves every getView call.
     */
    private SimpleDateFormat sdf;
    /**
     * Controls divider visibility; it stays true unless the three-argument constructor passes
     * false.
     */
    private boolean mShowLine=true;

    public RecruitNannyAdapter(Context context,List<Recruit> datas){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
        this.sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public RecruitNannyAdapter(Context context,List<Recruit> datas,boolean showLine){
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=datas;
        this.sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mShowLine=showLine;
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
        ViewHolder viewHolder;
        // A null convertView means a fresh row, so it is inflated and its child views are cached
        // in a ViewHolder tag; recycled rows then skip the findViewById lookups.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.item_recruit_nanny,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.item=convertView.findViewById(R.id.item_layout);
            viewHolder.newLayout=convertView.findViewById(R.id.new_layout);
            viewHolder.home=convertView.findViewById(R.id.tv_home);
            viewHolder.name=convertView.findViewById(R.id.tv_name);
            viewHolder.salary=convertView.findViewById(R.id.tv_salaryMonth);
            viewHolder.lookNum=convertView.findViewById(R.id.tv_look);
            viewHolder.ability=convertView.findViewById(R.id.tv_ability);
            viewHolder.position=convertView.findViewById(R.id.tv_position);
            viewHolder.experience=convertView.findViewById(R.id.tv_experience);
            viewHolder.education=convertView.findViewById(R.id.tv_education);
            viewHolder.portrait=convertView.findViewById(R.id.iv_portrait);
            viewHolder.nickname=convertView.findViewById(R.id.nickname);
            viewHolder.phone=convertView.findViewById(R.id.iv_phone);
            viewHolder.line=convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        Recruit recruit=mDatas.get(position);
        // 住家 marks a live-in position and 不住家 a live-out one.
        if (recruit.isIshome()){
            viewHolder.home.setText("住家");
        }else {
            viewHolder.home.setText("不住家");
        }
        viewHolder.name.setText(recruit.getJobtype());
        viewHolder.salary.setText(recruit.getSalary()+"/月");
        // Must follow setText, because the gradient width is computed from the new text length.
        setTextViewStyles(viewHolder.salary);
        viewHolder.lookNum.setText(""+recruit.getLook());
        viewHolder.ability.setText(recruit.getAbility());
        viewHolder.position.setText(recruit.getPosition());
        viewHolder.experience.setText(recruit.getExperience());
        viewHolder.education.setText(recruit.getEducation());
        // A non-empty nickname is shortened to its first character plus 老板, so a name starting
        // with 王 shows 王老板, and an empty name is shown as is. A null name sets nothing, so the row
        // keeps any text a recycled view held.
        if (recruit.getNickname()!=null){
            if (recruit.getNickname().length()>0){
                viewHolder.nickname.setText(recruit.getNickname().substring(0,1)+"老板");
            }else {
                viewHolder.nickname.setText(recruit.getNickname());
            }
        }
        String avatar=recruit.getPortrait();
        if (avatar!=null){
            // Values starting with http or HTTP load as full URLs, while other casings such as
            // Http take the relative branch. Both paths crop the image to a circle with
            // CircleTransform. A null portrait skips loading and leaves any image from a recycled
            // row.
            if (avatar.startsWith("http")||avatar.startsWith("HTTP")){
                Picasso.with(mContext).load(avatar).transform(new CircleTransform()).into(viewHolder.portrait);
            }else {
                // relative avatar paths are served from the app's own host
                String url="https://www.app-server.example"+avatar;
                Picasso.with(mContext).load(url).transform(new CircleTransform()).into(viewHolder.portrait);
            }
        }

        String time=recruit.getTime();
        // Hidden before the check so that a null time or a parse failure leaves no badge from a
        // recycled row.
        viewHolder.newLayout.setVisibility(View.GONE);
        if (time!=null){
            try {
                Date timeDate=sdf.parse(time);
                long timeMillis=timeDate.getTime();
                long currentMillis=System.currentTimeMillis();
                // posts from the last seven days are marked as new
                if (currentMillis-timeMillis<=604800000){
                    viewHolder.newLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.newLayout.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                // A parse failure is only logged, and the row still renders with the badge hidden.
                e.printStackTrace();
                Log.i("JPush", "getView: 招聘的时间解析异常："+e.toString());
            }
        }

        if (mShowLine){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.line.setVisibility(View.GONE);
        }

        // Replaced on each bind so the captured position matches the row now shown.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        private RelativeLayout item;
        private LinearLayout newLayout;
        private TextView home;
        private TextView name;
        private TextView salary;
        private TextView lookNum;
        private TextView ability;
        private TextView position;
        private TextView experience;
        private TextView education;
        private ImageView portrait;
        private TextView nickname;
        private ImageView phone;
        private View line;
    }

    /**
     * Implemented by the caller to handle a tap on the row at the given position.
     */
    public abstract void clickItem(int position);

    /**
     * Paints the text with a horizontal gradient from #7d7cfc to #df63f7. The gradient's width
     * estimates text width as character count times text size: 6 characters at 40px give 240px,
     * and CLAMP keeps the end colour past that width. The shader is set on the view's own paint,
     * and invalidate makes it redraw.
     */
    private void setTextViewStyles(TextView textView){
        float textSize=textView.getPaint().getTextSize();
        float shaderWidth=textView.getText().length()*textSize;
        int start= Color.parseColor("#7d7cfc");
        int end=Color.parseColor("#df63f7");
        LinearGradient mLinearGradient = new LinearGradient(0, 0, shaderWidth, 0, start, end, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(mLinearGradient);
        textView.invalidate();
    }
}
