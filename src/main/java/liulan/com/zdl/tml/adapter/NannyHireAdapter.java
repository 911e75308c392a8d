/*
 * Binds JobWanted records into rows of the item_nanny_hire layout: a rounded-corner photo, name
 * label, age, a salary text painted with a horizontal color gradient, view count, city, an at-home
 * marker, job, experience and work content, with an optional divider line. A "new" badge appears
 * only after the photo loads and the record's time is within seven days, so showNew runs from
 * Picasso's success callback rather than directly in getView. Rows are recycled through a
 * ViewHolder tag, and row taps go to the abstract clickItem with the position. The three-argument
 * constructor lets callers hide the divider on every row.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.JobWanted;

public abstract class NannyHireAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<JobWanted> mDatas;
    private SimpleDateFormat sdf;
    /**
     * Divider visibility for all rows; true unless the three-argument constructor passes false.
     */
    private boolean mShowLine = true;
    public NannyHireAdapter(Context context, List<JobWanted> lists) {
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=lists;
        // showNew parses record times with this pattern, so a time in any other layout fails to
        // parse.
        this.sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public NannyHireAdapter(Context context, List<JobWanted> lists, boolean showLine) {
        this.mContext=context;
        this.mInflater=LayoutInflater.from(context);
        this.mDatas=lists;
        this.sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mShowLine = showLine;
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
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_nanny_hire,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.item= (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.newLayout= (LinearLayout) convertView.findViewById(R.id.new_layout);
            viewHolder.photo= (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.name= (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.age= (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.salary= (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.look=(TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.workCity=(TextView) convertView.findViewById(R.id.tv_city);
            viewHolder.home=(TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.job= (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.experience= (TextView) convertView.findViewById(R.id.tv_experience);
            viewHolder.goodRate= (TextView) convertView.findViewById(R.id.tv_good);
            viewHolder.workContent= (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.phone= (ImageView) convertView.findViewById(R.id.iv_phone);
            viewHolder.line=convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        final JobWanted jobWanted=mDatas.get(position);
        String avatar = jobWanted.getPhoto();
        // The badge starts hidden on every bind so a recycled row never keeps the badge of the
        // record it showed before; only a successful load can turn it back on.
        viewHolder.newLayout.setVisibility(View.GONE);
        if(null!=avatar){
            // Relative paths get the host plus a slash prepended here, unlike the other adapters,
            // so a path that already begins with a slash ends up with two.
            if(!avatar.startsWith("http") && !avatar.startsWith("HTTP")){
                String url = "https://www.app-host.example/" + avatar;
                // The final copy lets the anonymous callback reach this row's views.
                final ViewHolder finalViewHolder = viewHolder;
                Picasso.with(mContext)
                        .load(url)
                        .transform(new CropSquareTransformation())
                        .into(viewHolder.photo, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Runs after the bitmap is set; whether the badge shows depends on
                                // the record's time, not on the image.
                                showNew(jobWanted.getTime(),finalViewHolder);
                            }

                            @Override
                            public void onError() {
                                finalViewHolder.newLayout.setVisibility(View.GONE);
                            }
                        });
            }else{
                final ViewHolder finalViewHolder1 = viewHolder;
                Picasso.with(mContext)
                        .load(avatar)
                        .transform(new CropSquareTransformation())
                        .into(viewHolder.photo, new Callback() {
                            @Override
                            public void onSuccess() {
                                showNew(jobWanted.getTime(),finalViewHolder1);
                            }

                            @Override
                            public void onError() {
                                finalViewHolder1.newLayout.setVisibility(View.GONE);
                            }
                        });
            }
        }else{
            // With no photo, any pending load for this recycled ImageView is cancelled and the
            // image cleared, so the previous record's photo and callback cannot land here; the
            // badge then stays hidden.
            Picasso.with(mContext).cancelRequest(viewHolder.photo);
            viewHolder.photo.setImageDrawable(null);
        }
        if(jobWanted.getName()!=null&&jobWanted.getName().length()>0){
            // First character plus a fixed suffix; with no name only the suffix is shown.
            viewHolder.name.setText(jobWanted.getName().substring(0,1)+"阿姨");
        }else{
            viewHolder.name.setText("阿姨");
        }
        viewHolder.age.setText(jobWanted.getAge()+"岁");
        viewHolder.salary.setText(jobWanted.getSalary()+"/月");
        // Must come after setText, because the gradient width is computed from the current text
        // length.
        setTextViewStyles(viewHolder.salary);
        viewHolder.look.setText(""+jobWanted.getLook());
        viewHolder.workCity.setText(jobWanted.getWorkCity());
        // The at-home marker is set both ways so a recycled row does not keep the last record's
        // state.
        if(jobWanted.isIshome()){
            viewHolder.home.setVisibility(View.VISIBLE);
        }else{
            viewHolder.home.setVisibility(View.GONE);
        }
        viewHolder.job.setText(jobWanted.getJob());
        viewHolder.experience.setText(jobWanted.getExperience());
        viewHolder.workContent.setText(jobWanted.getWorkContent());
        if (mShowLine) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
        return convertView;
    }
    private void setTextViewStyles(TextView price1){
        // Text width is estimated as character count times text size instead of being measured,
        // e.g. "5000/月" has 6 characters, so at 40 px the gradient spans 240 px and CLAMP keeps
        // the end color past that.
        float mWidth = price1.getPaint().getTextSize();

        float width = price1.getText().length() * mWidth ;
        int startColor= Color.parseColor("#1acdb0");
        int endColor=Color.parseColor("#75e3da");
        Shader mShader = new LinearGradient(0, 0, width, 0,
                startColor, endColor, Shader.TileMode.CLAMP);
        price1.getPaint().setShader(mShader);//设置渐变的文本
        price1.invalidate(); // 别忘了刷新一下控件
    }

    private void showNew(String time,ViewHolder viewHolder){
        if(time!=null) {
            try {
                // The time must match yyyy-MM-dd HH:mm:ss or parse throws.
                Date nowDate = sdf.parse(time);
                long millTime = nowDate.getTime();
                long now=System.currentTimeMillis();
                // Seven days is 604,800,000 ms, which fits in an int before the comparison with
                // the long difference; a time in the future gives a negative difference and also
                // shows the badge.
                if (now - millTime <= 1000 * 60 * 60 * 24 * 7) {
                    viewHolder.newLayout.setVisibility(View.VISIBLE);
                } else {
                    String week =String.valueOf(now-millTime);
                    viewHolder.newLayout.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                // On a parse failure the error is only logged and the badge stays hidden as
                // getView left it.
                e.printStackTrace();
                Log.i("JPush", "getView: 雇佣的时间解析异常："+e.toString());
            }
        }
    }
    private class ViewHolder{
        private RelativeLayout item;
        private LinearLayout newLayout;
        private ImageView photo;
        private TextView name;
        private TextView age;
        private TextView salary;
        private TextView look;
        private TextView workCity;
        private TextView home;
        private TextView job;
        private TextView experience;
        private TextView goodRate;
        private TextView workContent;
        private ImageView phone;
        private View line;
    }
    /**
     * Keeps the source size and rounds its corners instead of cropping.
     */
    private class CropSquareTransformation implements Transformation {
        @Override public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap output = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The rect spans the whole bitmap, and the rounded rect drawn into it with a radius of
            // width/10 acts as a mask, e.g. a 300 px wide image gets 30 px corners.
            RectF rect=new RectF(new Rect(0,0,width,height));
            //Draw Rect
            canvas.drawRoundRect(rect,width/10,width/10,paint);
            //设置图像混合模式
            Paint paint2 = new Paint();
            // SRC_ATOP draws source pixels only where the rounded rect already has coverage, so
            // the corners stay transparent.
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(source, 0, 0, paint2);
            // Picasso requires a transformation that returns a new bitmap to recycle the source.
            source.recycle();
            return output;
        }

        /**
         * Picasso uses this key in its cache key; it is constant because every instance does the
         * same work.
         */
        @Override public String key() {
            return "roundcorner";
        }
    }
    public abstract void clickItem(int position);
}
