// Stand-in for com.lzy.imagepicker.ImagePicker (lzy ImagePicker ~0.6.x): the picker's settings,
// read by ui.ImageGridActivity.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

public class ImagePicker {

    private static ImagePicker sInstance;

    private ImageLoader mImageLoader;
    /**
     * Always 9 here; the real class has setSelectLimit.
     */
    private final int mSelectLimit = 9;

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public int getSelectLimit() {
        return mSelectLimit;
    }
}
