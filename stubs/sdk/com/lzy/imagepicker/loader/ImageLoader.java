// Stand-in for com.lzy.imagepicker.loader.ImageLoader (lzy ImagePicker ~0.6.x): how the picker's grid
// loads its thumbnails; the app may give one to ImagePicker.setImageLoader.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
