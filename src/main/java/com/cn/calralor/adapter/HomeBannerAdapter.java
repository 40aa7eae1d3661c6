/*
 * Banner pager whose page count allows endless swiping. With two or more paths and looping on, it
 * reports Integer.MAX_VALUE pages, and the parent maps these back to real images by modulo.
 * roundAngle is only stored here.
 */
package com.cn.calralor.adapter;

import java.util.List;

public class HomeBannerAdapter extends GalleryCommonAdapter{

    private boolean canLoop = true;
    public int roundAngle;

    public HomeBannerAdapter(List<String> imagePaths) {
        super(imagePaths);
    }

    public HomeBannerAdapter(List<String> imagePaths, int imgRoundAngle) {
        super(imagePaths);
        roundAngle = imgRoundAngle;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    @Override
    public int getCount() {
        if (imagePaths == null) {
            return 0;
        } else if (imagePaths.size() == 1) {
            // A single path gives exactly one page, even when that path is empty, whereas the
            // parent reports 0 in that case.
            return 1;
        } else {
            return canLoop ? Integer.MAX_VALUE : imagePaths.size();
        }
    }
}
