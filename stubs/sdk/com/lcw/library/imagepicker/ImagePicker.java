// Stand-in for com.lcw.library.imagepicker.ImagePicker (lcw ImagePicker ~2.2.x): the chained settings
// and start(), which opens ImagePickerActivity for a result. The result is RESULT_OK with the picked
// paths as a string list under EXTRA_SELECT_IMAGES ("selectItems").
package com.lcw.library.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lcw.library.imagepicker.utils.ImageLoader;

/**
 * Settings chained here are kept in fields of one lazily created shared instance, and start opens
 * ImagePickerActivity for a result with a bare Intent that carries none of them.
 */
public class ImagePicker {

    static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static ImagePicker sInstance;

    String mTitle;
    boolean mShowCamera;
    boolean mShowImage = true;
    boolean mShowVideo = true;
    boolean mSingleType;
    int mMaxCount = 1;
    ImageLoader mImageLoader;

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    public ImagePicker setSingleType(boolean singleType) {
        mSingleType = singleType;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
