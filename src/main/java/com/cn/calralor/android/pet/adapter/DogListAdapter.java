/*
 * Binds each Pet to a row in a dog list, showing the head picture, a sex icon, the name, and the
 * age with the blood line.
 */
package com.cn.calralor.android.pet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseListAdapter;
import com.cn.calralor.commonlib.image.ImageLoader;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.ViewHolder;

public class DogListAdapter extends BaseListAdapter<Pet> {
    public DogListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when the list has no recycled row to reuse; ViewHolder.get then
        // looks up the child views of the row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dog_list, null);
        }

        Pet item = getDatas().get(position);

        ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
        ImageView iv_sex = ViewHolder.get(convertView, R.id.iv_sex);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_age_kind = ViewHolder.get(convertView, R.id.tv_age_kind);

        ImageLoader.displayImage(context, item.headPic, iv_head);
        // Only sex 0 gets the first icon; every other value, including unknown ones, shows the
        // second.
        iv_sex.setImageResource(item.sex == 0 ? R.drawable.icon_pet_sex_0 : R.drawable.icon_pet_sex_1);
        tv_name.setText(item.name);
        // Age and blood line share one text view, separated by two spaces, e.g. "2  Husky".
        tv_age_kind.setText(item.age + "  " + item.bloodLine);

        return convertView;
    }
}
