/*
 * Gives an address wheel its cities, shown by the name field. The list is used as passed in, and a
 * null list counts as empty.
 */
package com.cn.calralor.view.wheelview.adapters;

import android.content.Context;

import com.cn.calralor.entity.AddressCityModel;

import java.util.List;

/**
 * The cities of an address wheel, shown by name.
 */
public class AddressCityAdapter extends AbstractWheelTextAdapter {

    private final List<AddressCityModel> list;

    public AddressCityAdapter(Context context, List<AddressCityModel> list) {
        super(context);
        this.list = list;
    }

    @Override
    public int getItemsCount() {
        // With a null list the count is 0, so getItem returns null for every index.
        return list == null ? 0 : list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // getItem has already checked the index against the count.
        return list.get(index).name;
    }
}
