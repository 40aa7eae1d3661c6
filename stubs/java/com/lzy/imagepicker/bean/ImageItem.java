/*
 * Stand-in for the lzy ImagePicker's ImageItem: one picked image, returned to the app in the
 * "extra_result_items" extra.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    /** Absolute path of the image file. */
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    /** Seconds since the epoch. */
    public long addTime;

    /** Two items are the same image when their paths are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
