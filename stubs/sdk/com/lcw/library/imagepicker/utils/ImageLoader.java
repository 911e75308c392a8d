// Stand-in for com.lcw.library.imagepicker.utils.ImageLoader (lcw ImagePicker ~2.2.x): how the picker
// loads its thumbnails (loadImage) and previews (loadPreImage); the app passes one to
// ImagePicker.setImageLoader.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {

    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
