/*
 * Binds JobWanted records to list rows showing a photo, personal details, salary, city and job
 * information, with an optional delete overlay. getView reuses rows through a ViewHolder in the
 * row tag. It loads the photo with Picasso through an inner transformation that rounds its
 * corners, and paints the salary with a purple gradient. Taps, long presses and the overlay's
 * cancel button go to three abstract callbacks with the bound position. Each record's select flag
 * decides whether the overlay is visible.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.JobWanted;

public abstract class JobWantedAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<JobWanted> mDatas;

    public JobWantedAdapter(Context context, List<JobWanted> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Views are looked up once, when the row is inflated. Recycled rows return their holder
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_wanted_job, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.item = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.photo = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.salary = (TextView) convertView.findViewById(R.id.tv_salary);
            viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_look);
            viewHolder.workCity = (TextView) convertView.findViewById(R.id.tv_city);
            viewHolder.job = (TextView) convertView.findViewById(R.id.tv_job);
            viewHolder.home = (TextView) convertView.findViewById(R.id.tv_home);
            viewHolder.experience = (TextView) convertView.findViewById(R.id.tv_experience);
            viewHolder.goodRate = (TextView) convertView.findViewById(R.id.tv_good);
            viewHolder.workContent = (TextView) convertView.findViewById(R.id.tv_content);

            viewHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
            viewHolder.deleteNo = (ImageView) convertView.findViewById(R.id.iv_deleteNo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 头像
        JobWanted jobWanted = mDatas.get(position);
        // The photo value is appended to the server base after a slash, so it is treated as a
        // relative path. The transformation rounds the corners before Picasso sets the bitmap.
        Picasso.with(mContext).load("https://www.app-server.example/" + jobWanted.getPhoto())
                .transform(new CropSquareTransformation())
                .into(viewHolder.photo);
        // 姓名
        viewHolder.name.setText(jobWanted.getName());
        // 年龄
        viewHolder.age.setText(jobWanted.getAge() + "岁");
        // 薪水
        viewHolder.salary.setText(jobWanted.getSalary() + "/月");
        // Runs after setText because the gradient width is derived from the current text length.
        setTextViewStyles(viewHolder.salary);
        // 浏览人数
        viewHolder.lookNum.setText(jobWanted.getLook() + "");
        // 工作城市
        viewHolder.workCity.setText(jobWanted.getWorkCity());
        // 是否住家
        if (jobWanted.isIshome()) {
            viewHolder.home.setVisibility(View.VISIBLE);
        } else {
            viewHolder.home.setVisibility(View.GONE);
        }
        // 工种
        viewHolder.job.setText(jobWanted.getJob());
        // 工作经验
        viewHolder.experience.setText(jobWanted.getExperience());
        // 工作内容
        viewHolder.workContent.setText(jobWanted.getWorkContent());
        // 是否是删除状态
        if (jobWanted.getSelect() == 1) {
            // A select value of 1 shows the delete overlay. Any other value hides it, which also
            // resets recycled rows.
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteLayout.setVisibility(View.GONE);
        }
        // 取消按钮
        viewHolder.deleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay itself is passed along, so the subclass can hide it or act on the
                // row at this position.
                deleteItem(position, viewHolder.deleteLayout);
            }
        });
        // 点击事件
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickItem(position);
            }
        });

        // Returning false leaves the long press unconsumed, so Android also delivers the normal
        // click when the finger lifts, and clickItem runs after clickItemLong.
        viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                clickItemLong(position);
                return false;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private RelativeLayout item;
        private ImageView photo;// 头像
        private TextView name;// 姓名
        private TextView age;// 年龄
        private TextView salary;// 薪水
        private TextView lookNum;// 浏览人数
        private TextView workCity;// 工作城市
        private TextView home;// 是否住家 是：住家 否：不住家
        private TextView job;// 工种
        private TextView experience;// 工作经验
        private TextView goodRate;// 好评率
        private TextView workContent;// 工作内容

        private LinearLayout deleteLayout;
        private ImageView deleteNo;
    }

    // 设置text的渐变色
    private void setTextViewStyles(TextView t) {
        // The width is estimated as text size times character count, not measured. For example, a
        // 40px size and 5000/月 (6 characters) give a 240px gradient, and CLAMP keeps the end color
        // beyond it. The shader sits on the TextView's own paint, so it stays for later text on
        // that view.
        float textWidth = t.getPaint().getTextSize() * t.getText().length();
        int color1 = Color.parseColor("#7d7cfc");
        int color2 = Color.parseColor("#df63f7");
        LinearGradient mLinearGradient = new LinearGradient(0, 0, textWidth, 0, color1, color2, Shader.TileMode.CLAMP);
        t.getPaint().setShader(mLinearGradient);
        t.invalidate();
    }

    /**
     * Rounds the photo's corners: it fills a rounded rectangle, then draws the source with
     * SRC_ATOP. Source pixels land only inside that shape, so the corners stay transparent.
     */
    private class CropSquareTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paintColor = new Paint();
            paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

            RectF rectF = new RectF(new Rect(0, 0, width, height));

            // Each corner radius is a twelfth of its side, using integer division. For example, a
            // 240×120 bitmap gets radii 20 and 10.
            canvas.drawRoundRect(rectF, width / 12, height / 12, paintColor);

            Paint paintImage = new Paint();
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(source, 0, 0, paintImage);
            // Picasso requires the source to be recycled when a transformation returns a different
            // bitmap.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // Picasso folds this key into its cache key, so it must differ from the key of any
            // transformation that produces different output.
            return "roundcorner";
        }

    }

    public abstract void clickItem(int position);

    public abstract void clickItemLong(int position);

    public abstract void deleteItem(int position, LinearLayout layout);

}
