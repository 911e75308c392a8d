// Stand-in for com.lzy.imagepicker.bean.ImageItem (lzy ImagePicker ~0.6.x): one picked image file.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
