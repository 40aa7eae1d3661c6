/*
 * Stand-in for Android-PickerView 3.x OptionsPickerView, built on framework widgets: one wheel
 * (setPicker(List)) or two linked wheels (setPicker(List, List<List>)) of NumberPickers in a
 * bottom Dialog. Items show their IPickerViewData text, or toString(). returnData() hands the
 * selected indexes to the OnOptionsSelectListener (unused wheels give 0).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int contentTextSize = 18;
        private float lineSpacingMultiplier = 1.6f;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The app's layout for the picker; customListener (may be null) is given the inflated view. */
        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Text size of the wheels in sp. */
        public Builder setContentTextSize(int sizeSp) {
            this.contentTextSize = sizeSp;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, builder.contentTextSize,
                builder.lineSpacingMultiplier, builder.dividerColor, builder.textColorCenter);
        this.listener = builder.listener;
        wheel1 = newWheel();
        // Only two wheels are built, while the library's picker also offers a third linked wheel,
        // filled through setPicker with three lists. This stub has no such overload, so options3
        // cannot be filled and always arrives as 0.
        wheel2 = newWheel();
        wheelRow.addView(wheel1);
        wheelRow.addView(wheel2);
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecondWheel(newVal);
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        fill(wheel1, options1Items);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecondWheel(wheel1.getValue());
    }

    /** Selects the given item of the first wheel; an index out of range selects the first item. */
    public void setSelectOptions(int option1) {
        int count = options1Items == null ? 0 : options1Items.size();
        wheel1.setValue(option1 >= 0 && option1 < count ? option1 : 0);
        fillSecondWheel(wheel1.getValue());
    }

    @Override
    protected void returnData(View clickView) {
        if (listener == null) {
            return;
        }
        int option1 = options1Items == null || options1Items.isEmpty() ? 0 : wheel1.getValue();
        int option2 = wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0;
        listener.onOptionsSelect(option1, option2, 0, clickView);
    }

    private void fillSecondWheel(int option1) {
        if (options2Items == null) {
            return;
        }
        int keep = wheel2.getValue();
        List<T> items = option1 >= 0 && option1 < options2Items.size() ? options2Items.get(option1) : null;
        fill(wheel2, items);
        int count = items == null ? 0 : items.size();
        wheel2.setValue(Math.max(0, Math.min(keep, count - 1)));
    }

    private static <T> void fill(NumberPicker wheel, List<T> items) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, count)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            T item = items.get(i);
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            texts[i] = text == null ? "" : text;
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
    }
}
