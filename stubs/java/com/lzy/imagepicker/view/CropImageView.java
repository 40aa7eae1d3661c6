/*
 * Stand-in for the lzy ImagePicker's CropImageView, of which the app uses only the crop frame
 * style. The picker of this stand-in crops without a crop screen (see ImageGridActivity).
 */
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style {
        RECTANGLE,
        CIRCLE
    }

    private CropImageView() {
    }
}
