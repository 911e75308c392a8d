/*
 * Lists pet postings as rows with a picture, a play badge for video posts, a title combining name,
 * type and age, address, content, vaccine, deworming and sterilization notes, the date, and want
 * and read counts. getView inflates the row layout only for a new view, keeps its views in a
 * ViewHolder set as the view's tag, then binds the PetsInfo at that position. The picture URL
 * comes from the img field: for posts without video the first comma-separated entry after a fixed
 * prefix is used, and for video posts the whole value is joined to the host. Taps on the row
 * layout go to itemClick, which is empty here and is overridden by callers.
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
import liulan.com.zdl.tml.bean.PetsInfo;

public class PetPublishAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; getCount, getItem and getView read it directly, so the adapter must be
     * notified after any change.
     */
    private List<PetsInfo> mDatas;

    public PetPublishAdapter(Context ctx, List<PetsInfo> list) {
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
        // Ids are positions, so they are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pet_info, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.play = (ImageView) convertView.findViewById(R.id.iv_play);

            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);

            viewHolder.mianyi = (TextView) convertView.findViewById(R.id.tv_mianyi);
            viewHolder.quchong = (TextView) convertView.findViewById(R.id.tv_quchong);
            viewHolder.jueyu = (TextView) convertView.findViewById(R.id.tv_jueyu);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);

            viewHolder.personNum = (TextView) convertView.findViewById(R.id.tv_personNum);
            viewHolder.lookNum = (TextView) convertView.findViewById(R.id.tv_lookNum);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PetsInfo mp = mDatas.get(position);

        String imgUrl = null;
        boolean haveVedio;
        String imgTemp;
        // Only a null video value means a picture-only post; that flag picks both the URL parsing
        // below and the play badge.
        if (mp.getVedio() == null) {
            haveVedio = false;
        } else {
            haveVedio = true;
        }
        imgTemp = mp.getImg();

        if (!haveVedio) {
            // skip the fixed-length prefix, then take the first comma-separated image
            imgTemp = imgTemp.substring(18);
            // A trailing comma guarantees the loop below meets a comma, so a single entry such as
            // "a.jpg" is still extracted.
            if (!imgTemp.endsWith(",")) {
                imgTemp = imgTemp + ",";
            }
            int start = 0;
            // Stops at the first comma: start stays 0, so the text before that comma is the only
            // entry used; "a.jpg,b.jpg," yields "a.jpg".
            for (int i = 0; i < imgTemp.length(); i++) {
                if (imgTemp.charAt(i) == ',' && start < imgTemp.length()) {
                    String t = imgTemp.substring(start, i);
                    // An entry that is already a full http or HTTP URL is used as is; any other
                    // entry is treated as a file name under the petsUp image folder on the host.
                    if (t.startsWith("http") || t.startsWith("HTTP")) {
                        imgUrl = t;
                        break;
                    }
                    imgUrl = "https://www.server.example/Tmall/img/petsUp/" + t;
                    break;
                }
            }
        } else {
            // For video posts the whole img value is treated as a path under the host root, with
            // no prefix stripped and no comma splitting.
            imgUrl = "https://www.server.example/" + imgTemp;
        }

        // Set in both states because a recycled row may still show the previous item's badge.
        if (!haveVedio) {
            viewHolder.play.setVisibility(View.GONE);
        } else {
            viewHolder.play.setVisibility(View.VISIBLE);
        }
        // Loaded without a transformation, so the picture keeps the shape it is downloaded in.
        Picasso.with(mContext)
                .load(imgUrl)
                .into(viewHolder.pic);

        // Joined into one line, e.g. name "Mimi", type "cat", age "2" gives "Mimi(cat) 2".
        String title = mp.getName() + "(" + mp.getType() + ") " + mp.getAge();
        viewHolder.title.setText(title);

        // Null fields clear the recycled row's earlier text.
        if (mp.getAddress() != null) {
            viewHolder.address.setText(mp.getAddress());
        } else {
            viewHolder.address.setText("");
        }
        if (mp.getContent() != null) {
            viewHolder.content.setText(mp.getContent());
        } else {
            viewHolder.content.setText("");
        }
        if (mp.getVaccine() != null) {
            viewHolder.mianyi.setText(mp.getVaccine());
        } else {
            viewHolder.mianyi.setText("");
        }
        if (mp.getInsect() != null) {
            viewHolder.quchong.setText(mp.getInsect());
        } else {
            viewHolder.quchong.setText("");
        }
        if (mp.getSterilization() != null) {
            viewHolder.jueyu.setText(mp.getSterilization());
        } else {
            viewHolder.jueyu.setText("");
        }
        if (mp.getTime() != null) {
            String time = mp.getTime();
            // Keeps the first ten characters, the "yyyy-MM-dd" part of a longer timestamp.
            if (time.length() >= 10) {
                viewHolder.time.setText(mp.getTime().substring(0, 10));
            }
        } else {
            viewHolder.time.setText("");
        }
        // The count is concatenated with a suffix so the row reads as a number of people who want
        // this pet.
        viewHolder.personNum.setText(mp.getAppointmentNum() + "人想要");
        // Appending "" turns the count into text, so setText shows the number rather than looking
        // up a resource with that id.
        viewHolder.lookNum.setText(mp.getReadnum()+"");

        // Set on every bind so the captured final position always matches the item this recycled
        // row now shows.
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
        private TextView mianyi;
        private TextView quchong;
        private TextView jueyu;
        private TextView time;
        private TextView personNum;
        private TextView lookNum;
        private LinearLayout item;
    }

    /**
     * Receives the tapped row's position; does nothing here, so a subclass overrides it to handle
     * taps.
     */
    public void itemClick(int place) {
    }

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

            canvas.drawRoundRect(rectF, widthLight / 11.0f, heightLight / 2.7f, paintColor);

            Paint paintImage = new Paint();
            paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paintImage);
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            return "roundcorner";
        }
    }
}
