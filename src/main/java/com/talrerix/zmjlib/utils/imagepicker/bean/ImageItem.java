package com.talrerix.zmjlib.utils.imagepicker.bean;

import java.io.Serializable;

/**
 * 图片: one image of the device, or a cropped copy, by its file path.
 */
public class ImageItem implements Serializable {

    public String path;
}
