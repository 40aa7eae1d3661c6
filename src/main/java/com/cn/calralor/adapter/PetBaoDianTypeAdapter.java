/*
 * Binds each type entry to an item_pet_baodian row. The row's cover picture comes from coverPic
 * through the shared imageLoader with default options, and its label comes from name.
 */
package com.cn.calralor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.entity.PetBaoDianTypeRes;
import com.cn.calralor.utils.BitmapHelp;

public class PetBaoDianTypeAdapter extends BaseListAdapter<PetBaoDianTypeRes.BaoDianType> {

    public PetBaoDianTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PetBaoDianTypeRes.BaoDianType item = getDatas().get(position);
        // A row is inflated only when none is recycled, but the image and text views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pet_baodian, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
        TextView textView = (TextView) convertView.findViewById(R.id.tv);
        imageLoader.displayImage(item.coverPic, imageView, BitmapHelp.getDefaultOptions());
        textView.setText(item.name);
        return convertView;
    }
}
