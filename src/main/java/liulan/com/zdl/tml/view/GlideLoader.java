/*
 * Lets the image picker library load images through Glide. Grid thumbnails are centre-cropped,
 * previews are loaded unchanged, and clearMemoryCache clears Glide's memory cache using the
 * application instance from App.getInstance().
 */
package liulan.com.zdl.tml.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lcw.library.imagepicker.utils.ImageLoader;

import liulan.com.zdl.tml.App;

/**
 * 图片选择器用 Glide 加载本地图片
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).centerCrop().into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(App.getInstance()).clearMemory();
    }
}
