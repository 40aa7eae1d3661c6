/*
 * Binds encyclopedia category items to item_pet_baodian rows, showing each category's cover image
 * and name.
 */
package com.cn.calralor.android.explore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.PetBaoDianTypeRes;

public class PetBaoDianTypeAdapter extends BaseListAdapter<PetBaoDianTypeRes.BaoDianType> {

    public PetBaoDianTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the item straight from getDatas() by position.
        PetBaoDianTypeRes.BaoDianType item = getDatas().get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pet_baodian, null);
        }
        // Child views are looked up on every bind, with no holder caching, and both are refilled,
        // so recycled rows show only the current item.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
        TextView textView = (TextView) convertView.findViewById(R.id.tv);

        ImageLoader.displayImage(context, item.coverPic, imageView);
        textView.setText(item.name);
        return convertView;
    }
}
