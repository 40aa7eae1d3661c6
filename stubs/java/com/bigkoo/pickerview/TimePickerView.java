/*
 * Stand-in for Android-PickerView 3.x TimePickerView, built on framework widgets: year, month,
 * day, hour, minute and second NumberPicker wheels (setType chooses which are shown) in a bottom
 * Dialog with cancel / confirm. The selection stays within setRangDate (default 1900-01-01 to
 * 2100-12-31); hidden wheels keep the values of setDate (or of the moment the picker was built).
 * Confirm hands the chosen moment (milliseconds 0) to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private float lineSpacingMultiplier = 1.6f;
        private int textColorCenter = 0xFF2A2A2A;
        private int dividerColor = 0xFFD5D5D5;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Unit labels after the year, month, day, hour, minute and second wheels ("" for none). */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            if (type == null || type.length != 6) {
                throw new IllegalArgumentException("type[] length is not 6");
            }
            this.type = type.clone();
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** The earliest and latest selectable moments; null keeps the default bound. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        super(builder.context, 0, null, 18, builder.lineSpacingMultiplier, builder.dividerColor,
                builder.textColorCenter);
        this.listener = builder.listener;
        start = copyOrDefault(builder.startDate, 1900, 0, 1, 0, 0, 0);
        end = copyOrDefault(builder.endDate, 2100, 11, 31, 23, 59, 59);
        if (end.before(start)) {
            throw new IllegalArgumentException("startDate can't be later than endDate");
        }
        for (int i = 0; i < 6; i++) {
            final int column = i;
            wheels[i] = newWheel();
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(column, newVal);
                    refreshWheels();
                }
            });
            wheelRow.addView(wheels[i]);
            if (builder.type[i]) {
                addLabel(builder.labels[i]);
            }
        }
        selected.set(Calendar.MILLISECOND, 0);
        refreshWheels();
    }

    /** Moves the wheels to the given moment (kept within the range). */
    public void setDate(Calendar date) {
        if (date != null) {
            selected.setTimeInMillis(date.getTimeInMillis());
            selected.set(Calendar.MILLISECOND, 0);
        }
        refreshWheels();
    }

    @Override
    protected void returnData(View clickView) {
        if (listener != null) {
            listener.onTimeSelect(selected.getTime(), clickView);
        }
    }

    /** Month wheel shows 1..12; the others show the Calendar value. */
    private void setField(int column, int wheelValue) {
        int value = column == 1 ? wheelValue - 1 : wheelValue;
        if (column <= 1) {
            // keep the day valid for the new month, e.g. 31 March -> February gives 28/29
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[column], value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(FIELDS[column], value);
        }
    }

    /** Clamps the selection into the range and gives each wheel its allowed span and value. */
    private void refreshWheels() {
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }
        selected.set(Calendar.MILLISECOND, 0);
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : selected.getActualMinimum(field);
            int max = atEnd ? end.get(field) : selected.getActualMaximum(field);
            int value = selected.get(field);
            int offset = i == 1 ? 1 : 0;
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            wheel.setValue(value + offset);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
        }
    }

    private static Calendar copyOrDefault(Calendar given, int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        if (given != null) {
            calendar.setTimeInMillis(given.getTimeInMillis());
        } else {
            calendar.set(year, month, day, hour, minute, second);
        }
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
