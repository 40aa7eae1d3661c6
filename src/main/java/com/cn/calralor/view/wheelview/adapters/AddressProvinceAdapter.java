/*
 * Gives an address wheel its provinces, shown by the name field. The list is used as passed in,
 * and a null list counts as empty.
 */
package com.cn.calralor.view.wheelview.adapters;

import android.content.Context;

import com.cn.calralor.entity.AddressProvinceModel;

import java.util.List;

/**
 * The provinces of an address wheel, shown by name.
 */
public class AddressProvinceAdapter extends AbstractWheelTextAdapter {

    private final List<AddressProvinceModel> list;

    public AddressProvinceAdapter(Context context, List<AddressProvinceModel> list) {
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
