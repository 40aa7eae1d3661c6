/*
 * Picker option whose displayed label is its name, while id and petTime travel along with the
 * selection.
 */
package com.cn.calralor.android.register.entity;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.cn.calralor.entity.BaseEntity;

public class UserRaisePetTime extends BaseEntity implements IPickerViewData {
    public String id;
    public String name;
    public long petTime;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
