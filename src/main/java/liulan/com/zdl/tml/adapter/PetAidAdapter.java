/*
 * Shows pet-assistance records, each with a rounded-corner picture, a play badge when a video is
 * attached, the name, address, content, date, and the cash and coin amounts given. getView reuses
 * rows through a ViewHolder kept in the view's tag, loads the picture with Picasso through the
 * inner CropSquareTransformation, and routes a tap on the row layout to itemClick with that row's
 * position. itemClick is empty here, so taps only do something when a subclass overrides it.
 */
package liulan.com.zdl.tml.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.PetsAssist;

public class PetAidAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; getCount, getItem and getView read it directly, so the adapter has to be
     * notified after the list changes.
     */
    private List<PetsAssist> mDatas;

    public PetAidAdapter(Context ctx, List<PetsAssist> list) {
        mContext = ctx;
        mInflater = LayoutInflater.from(ctx);
        this.mDatas = list;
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
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pet_aid, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);

            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.play = (ImageView) convertView.findViewById(R.id.iv_play);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.moneyCoin = (TextView) convertView.findViewById(R.id.tv_moneyCoin);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PetsAssist mp = mDatas.get(position);

        boolean haveVedio;
        // Any non-null video value, even an empty one, counts as a video and shows the play icon.
        if (mp.getVedio() == null) {
            haveVedio = false;
        } else {
            haveVedio = true;
        }
        String imgUrl = mp.getImgs();
        // A null imgs value cancels any pending load and clears the image of a recycled row.
        if (imgUrl != null) {
            // A relative path gets the host plus a slash; a value already starting with "http" or
            // "HTTP" is loaded unchanged.
            if (!(imgUrl.startsWith("http") || imgUrl.startsWith("HTTP"))) {
                imgUrl = "https://www.server.example/" + imgUrl;
            }
            Picasso.with(mContext)
                    .load(imgUrl)
                    .transform(new CropSquareTransformation())
                    .into(viewHolder.pic);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.pic);
            viewHolder.pic.setImageDrawable(null);
        }

        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's badge state.
        if (!haveVedio) {
            viewHolder.play.setVisibility(View.GONE);
        } else {
            viewHolder.play.setVisibility(View.VISIBLE);
        }

        if (mp.getName() != null) {
            viewHolder.title.setText(mp.getName());
        }
        if (mp.getAdress() != null) {
            viewHolder.address.setText(mp.getAdress());
        }
        if (mp.getContent() != null) {
            viewHolder.content.setText(mp.getContent());
        }

        if (mp.getTime() != null) {
            String time = mp.getTime();
            if (time.length() >= 10) {
                // Keeps only the first ten characters, the "yyyy-MM-dd" part of a longer
                // timestamp.
                viewHolder.time.setText(time.substring(0, 10));
            }
        } else {
            viewHolder.time.setText("");
        }

        // Rebuilt for every row from the item's money and gold values, so recycled rows always
        // show the current item's amounts.
        String moneyCoin = "已资助 " + "现金：" + mp.getMoney() + " 金币：" + mp.getGold();
        viewHolder.moneyCoin.setText(moneyCoin);

        // A fresh listener is set on each bind so the captured final position matches the item
        // this recycled row now shows.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView address;
        private TextView content;
        private ImageView pic;
        private ImageView play;
        private TextView time;
        private TextView moneyCoin;
        private LinearLayout item;
    }

    /**
     * Receives the tapped row's position; empty here, so a subclass overrides it to react to taps.
     */
    public void itemClick(int place){}

    /**
     * Picasso transformation that keeps the image's full size and clips it to a rounded rectangle
     * rather than cropping it square.
     */
    private class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int widthLight = source.getWidth();
            int heightLight = source.getHeight();

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paintColor = new Paint();
            paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

            RectF rectF = new RectF(new Rect(0, 0, widthLight, heightLight));

            // Draws the mask: an opaque rounded rectangle over the whole bitmap with corner radii
            // width/11 across and height/2.7 down, so a 220x270 image gets radii of 20 and 100.
            canvas.drawRoundRect(rectF, widthLight / 11.0f, heightLight / 2.7f, paintColor);

            Paint paintImage = new Paint();
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN keeps source pixels only where the mask is opaque, so the areas outside the
            // rounded corners stay transparent in the ARGB_8888 output.
            canvas.drawBitmap(source, 0, 0, paintImage);
            // Picasso expects the input bitmap to be recycled when a transformation returns a
            // different bitmap.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // Picasso adds this string to the cache key of each transformed image.
            return "roundcorner";
        }
    }
}
