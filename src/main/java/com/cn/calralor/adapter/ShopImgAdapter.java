/*
 * Shop image pager that loops endlessly by reporting Integer.MAX_VALUE pages when looping is on
 * and there are at least two paths. Otherwise it reports the plain path count, which includes a
 * lone empty path that the parent would hide.
 */
package com.cn.calralor.adapter;

import java.util.List;

public class ShopImgAdapter extends GalleryCommonAdapter {

    private boolean canLoop = true;

    public ShopImgAdapter(List<String> imagePaths) {
        super(imagePaths);
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    @Override
    public int getCount() {
        if (imagePaths == null) {
            return 0;
        } else {
            return canLoop && imagePaths.size() > 1 ? Integer.MAX_VALUE : imagePaths.size();
        }
    }
}
