/*
 * Shows pet-assistance records as rows with a rounded-corner picture, a play badge when a video
 * exists, the name, address, content, date, and the cash and coins received. getView inflates the
 * row layout only for a new view, caches its views in a ViewHolder set as the view's tag, and
 * binds the PetsAssist at that position. Pictures load asynchronously through Picasso and the
 * inner CropSquareTransformation. A tap on the row layout calls itemClick with the row's position;
 * that method is empty here and is meant to be overridden.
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

public class PetAssistAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference and read directly by getCount, getItem and getView, so the adapter must be
     * notified whenever the list changes.
     */
    private List<PetsAssist> mDatas;

    public PetAssistAdapter(Context ctx, List<PetsAssist> list) {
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
        // The id is the position, so it follows the row rather than the record when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pet_publish, parent, false);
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

        PetsAssist pa = mDatas.get(position);

        boolean haveVedio;
        // Only null means no video; any other value, including an empty string, turns the play
        // badge on.
        if (pa.getVedio() == null) {
            haveVedio = false;
        } else {
            haveVedio = true;
        }
        // Without imgs no request is made; any pending load is cancelled and the picture cleared.
        String imgUrl = pa.getImgs();
        if(imgUrl == null) {
            Picasso.with(mContext).cancelRequest(viewHolder.pic);
            viewHolder.pic.setImageDrawable(null);
        } else {
            // Relative paths are joined to the host with a slash; values already beginning "http"
            // or "HTTP" are used as they are.
            if (!(imgUrl.startsWith("http") || imgUrl.startsWith("HTTP"))) {
                imgUrl = "https://www.server.example/" + imgUrl;
            }
            Picasso.with(mContext)
                    .load(imgUrl)
                    .transform(new CropSquareTransformation())
                    .into(viewHolder.pic);
        }

        // Both visibility states are set explicitly so a recycled row cannot keep the badge of the
        // item it showed before.
        if (!haveVedio) {
            viewHolder.play.setVisibility(View.GONE);
        } else {
            viewHolder.play.setVisibility(View.VISIBLE);
        }

        if(pa.getName() != null) {
            viewHolder.title.setText(pa.getName());
        }
        if(pa.getAdress() != null) {
            viewHolder.address.setText(pa.getAdress());
        }
        if(pa.getContent() != null) {
            viewHolder.content.setText(pa.getContent());
        }
        if(pa.getTime() != null) {
            String time = pa.getTime();
            // Only the first ten characters are shown. Shorter values are shown whole, while
            // null clears the view.
            if (time.length() >= 10) {
                viewHolder.time.setText(pa.getTime().substring(0, 10));
            } else {
                viewHolder.time.setText(time);
            }
        } else {
            viewHolder.time.setText("");
        }

        // Built anew for each row from the received money and gold, so recycled rows never show
        // another item's amounts.
        String moneyCoin = "已获得资助 " + "现金：" + pa.getMoney() + " 金币：" + pa.getGold();
        viewHolder.moneyCoin.setText(moneyCoin);

        // Re-registered on each bind so the final position captured by the listener is the item
        // this recycled row currently displays.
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
     * Called with the tapped row's position; empty in this class, so behaviour comes from a
     * subclass that overrides it.
     */
    public void itemClick(int place){}

    /**
     * Picasso transformation that clips the image to a rounded rectangle the size of the source,
     * without cropping it.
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

            // Draws an opaque rounded rectangle over the whole canvas as a mask, with radii
            // width/11 horizontally and height/2.7 vertically; a 110x135 image gets radii of 10
            // and 50.
            canvas.drawRoundRect(rectF, widthLight / 11.0f, heightLight / 2.7f, paintColor);

            Paint paintImage = new Paint();
            // SRC_IN draws the source only where the mask already has pixels, leaving the corners
            // transparent.
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paintImage);
            // Picasso expects the source to be recycled when the transformation returns a new
            // bitmap.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // Picasso includes this string in the cache key of the transformed image.
            return "roundcorner";
        }
    }
}
