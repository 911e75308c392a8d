/*
 * Binds a list of JobWanted records to rows inflated from item_nanny_hire2, reusing each row
 * through a ViewHolder kept in the view's tag. getView fills in the name, age, salary with a
 * gradient, city, job, experience and work content. It then loads the avatar through Picasso with
 * a rounded-corner transformation, and only a successful load lets showNew check the posting time
 * and reveal the new badge. Subclasses supply clickItem, which receives the row position when the
 * row's parent layout is tapped, and the three-argument constructor can hide the bottom divider.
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

/**
 * 实现功能：阿姨招聘信息adapter
 */
public abstract class NannyHireAdapter2 extends BaseAdapter {
    /**
     * Assigned directly from the caller, so getCount and getView read the caller's list; changes
     * to it reach the screen only after notifyDataSetChanged.
     */
    private List<JobWanted> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Defaults to true, so the two-argument constructor shows the divider under every row.
     */
    private boolean mShowLine = true;
    /**
     * One parser per adapter, used only by showNew; its pattern includes seconds and is applied to
     * the posting time of each item.
     */
    private SimpleDateFormat sdf;

    public NannyHireAdapter2(Context context, List<JobWanted> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Same setup as the two-argument constructor; passing false hides the divider on every row.
     */
    public NannyHireAdapter2(Context context, List<JobWanted> data, boolean showline) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.mShowLine = showline;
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
        // The position doubles as the id, so an id follows the slot rather than the record when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only a newly inflated row pays for the findViewById lookups; a recycled row gets its
        // cached holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_nanny_hire2, parent, false);
            viewHolder = new ViewHolder();
            //父布局，其余控件位于其中
            viewHolder.item = convertView.findViewById(R.id.item_layout);
            //new
            viewHolder.newLayout = convertView.findViewById(R.id.new_layout);
            //头像
            viewHolder.photo = convertView.findViewById(R.id.iv_pic);
            //阿姨名字
            viewHolder.name = convertView.findViewById(R.id.tv_name);
            //阿姨年龄
            viewHolder.age = convertView.findViewById(R.id.tv_age);
            //薪资
            viewHolder.salary = convertView.findViewById(R.id.tv_salary);
            //查看次数
            viewHolder.look = convertView.findViewById(R.id.tv_look);
            //工作城市
            viewHolder.workCity = convertView.findViewById(R.id.tv_city);
            //是否住家
            viewHolder.home = convertView.findViewById(R.id.tv_home);
            //应聘职位
            viewHolder.job = convertView.findViewById(R.id.tv_job);
            //工作经验
            viewHolder.experience = convertView.findViewById(R.id.tv_experience);
            //好评率
            viewHolder.goodRate = convertView.findViewById(R.id.tv_good);
            //工作内容
            viewHolder.workContent = convertView.findViewById(R.id.tv_content);
            //打电话
            viewHolder.phone = convertView.findViewById(R.id.iv_phone);
            //底部条
            viewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final JobWanted jobWanted = mDatas.get(position);

        //头像
        String avatar = jobWanted.getPhoto();
        // Hiding the badge before any load keeps a recycled row from showing the previous item's
        // badge; it becomes visible again only through the success callback.
        viewHolder.newLayout.setVisibility(View.GONE);
        if (avatar != null) {
            // Values that start with the scheme in either case load as given; any other value is
            // treated as a relative path and appended to the fixed server base, which here ends
            // with a slash.
            if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                Picasso.with(mContext).load(avatar).transform(new CropSquareTransformation()).into(viewHolder.photo, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The badge decision waits for the image, so a row whose avatar fails or
                        // is still loading shows no badge.
                        showNew(jobWanted.getTime(), viewHolder);
                    }

                    @Override
                    public void onError() {
                        viewHolder.newLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                String headPath = "https://www.app-host.example/" + avatar;
                Picasso.with(mContext).load(headPath).transform(new CropSquareTransformation()).into(viewHolder.photo, new Callback() {
                    @Override
                    public void onSuccess() {
                        showNew(jobWanted.getTime(), viewHolder);
                    }

                    @Override
                    public void onError() {
                        viewHolder.newLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // With no avatar, a pending load on this recycled ImageView is cancelled so an earlier
            // item's picture cannot arrive later, and the image is cleared; the badge stays
            // hidden.
            Picasso.with(mContext).cancelRequest(viewHolder.photo);
            viewHolder.photo.setImageDrawable(null);
        }

        //设置阿姨名字，姓名和头衔(阿姨)
        if (jobWanted.getName() != null && jobWanted.getName().length() > 0) {
            // Only the first character is kept, followed by the title: a name starting with 李
            // shows as 李阿姨, while a null or empty name shows the title alone.
            viewHolder.name.setText(jobWanted.getName().substring(0, 1) + "阿姨");
        } else {
            viewHolder.name.setText("阿姨");
        }
        //设置阿姨年龄
        viewHolder.age.setText(jobWanted.getAge() + "岁");
        //设置阿姨薪资
        viewHolder.salary.setText(jobWanted.getSalary() + "/月");
        //设置薪资颜色渐变
        setTextViewStyles(viewHolder.salary);
        //设置阿姨查看次数
        viewHolder.look.setText(jobWanted.getLook() + "");
        //设置阿姨工作城市
        viewHolder.workCity.setText(jobWanted.getWorkCity());
        //设置是否住家
        if (jobWanted.isIshome()) {
            viewHolder.home.setVisibility(View.VISIBLE);
        } else {
            viewHolder.home.setVisibility(View.GONE);
        }
        //设置阿姨应聘职位
        viewHolder.job.setText(jobWanted.getJob());
        //阿姨工作经验
        viewHolder.experience.setText(jobWanted.getExperience());
        //阿姨工作内容
        viewHolder.workContent.setText(jobWanted.getWorkContent());

        // Both branches set visibility because a recycled row still carries the last item's state;
        // the same holds for the live-in tag above.
        if (mShowLine) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so a recycled row reports its current position,
        // not the one it was created for.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
        return convertView;
    }

    /**
     * 定义ViewHolder
     */
    private class ViewHolder {
        //父布局
        private RelativeLayout item;
        //New
        private LinearLayout newLayout;
        //头像
        private ImageView photo;
        //阿姨名字
        private TextView name;
        //阿姨年龄
        private TextView age;
        //阿姨薪资
        private TextView salary;
        //查看次数
        private TextView look;
        //工作城市
        private TextView workCity;
        //是否住家
        private TextView home;
        //应聘职位
        private TextView job;
        //工作经验
        private TextView experience;
        //好评率
        private TextView goodRate;
        //工作内容
        private TextView workContent;
        //打电话
        private ImageView phone;
        //底部条
        private View line;
    }

    /**
     * 将图片切成圆角
     */
    private class CropSquareTransformation implements Transformation {
        /**
         * Draws a rounded rectangle the size of the source, with a corner radius of one tenth of
         * the width, then paints the source over it with SRC_ATOP so pixels show only where that
         * shape is opaque. Integer division sets the radius: a 200-pixel-wide image gets 20, and
         * anything under 10 pixels wide gets 0, which leaves square corners.
         */
        @Override
        public Bitmap transform(Bitmap source) {
            int length = source.getWidth();//图片宽度
            int xr = source.getHeight();//图片高度
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            final RectF rectF = new RectF(new Rect(0, 0, length, xr));

            canvas.drawRoundRect(rectF, length/10, length/10, paint);

            Paint paint2 = new Paint();
            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(source, 0, 0, paint2);

            // Picasso requires the input to be recycled when a different bitmap is returned.
            source.recycle();
            return output;
        }

        @Override
        public String key() {
            // Picasso folds this string into its cache key, so every instance of this
            // transformation counts as the same transformation for a given URL.
            return "roundcorner";
        }
    }

    /**
     * 定义抽象方法，item点击事件
     */
    public abstract void clickItem(int position);

    /**
     * 给文字设置渐变色
     */
    private void setTextViewStyles(TextView textView) {
        // Estimates the text width as text size times character count. For example, a size of 40
        // px and a six-character "3000/月" give 240 px, so the gradient runs from color1 at x 0 to
        // color2 at x 240. It is called after setText, so the suffix is counted.
        float width = textView.getPaint().getTextSize() * (textView.getText().length());
        int color1 = Color.parseColor("#1acdb0"); //你要的渐变色
        int color2 = Color.parseColor("#75e3da"); //你要的渐变色

        // CLAMP holds color2 past the estimated width, so glyphs that run beyond it stay a solid
        // color.
        Shader.TileMode mode = Shader.TileMode.CLAMP;  //镜Shader.TileMode.REPEAT,重复 Shader.TileMode.MIRROR 不断翻转.CLAMP:最后颜色值扩充
        LinearGradient mLinearGradient = new LinearGradient(0, 0, width, 0, color1, color2, mode); //其中(0,0)是渐变方向起始点
        textView.getPaint().setShader(mLinearGradient);
        textView.invalidate();
    }

    /**
     * 判断招聘是否在一周内发布
     */
    private void showNew(String datetime, ViewHolder viewHolder) {
        // A null time leaves the badge hidden, as reset in getView.
        if (datetime != null) {
            try {
                Date date = sdf.parse(datetime);
                long longdate = date.getTime();
                long currentTime = System.currentTimeMillis();
                long sub = currentTime - longdate;
                //ms->d == 24*60*60*1000
                if (sub <= (7 * 24 * 60 * 60 * 1000)) {
                    // Seven days is 7*24*60*60*1000 = 604,800,000 ms, which fits in an int. A
                    // posting time in the future gives a negative difference, so it also counts as
                    // new.
                    viewHolder.newLayout.setVisibility(View.VISIBLE);
                } else {
                    String.valueOf(currentTime - longdate);
                    viewHolder.newLayout.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                // A time that fails to parse leaves the badge hidden from the reset in getView.
                e.printStackTrace();
                Log.i("JPush", "getView: 雇佣的时间解析异常：" + e.toString());
            }
        }
    }

}
