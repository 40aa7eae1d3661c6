/*
 * Each listener of its own interface is wrapped in a framework listener that passes on the old and
 * new values, with this subclass as the picker, so callers need no cast.
 */
package com.cn.calralor.view.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework NumberPicker, with a value-change listener that receives this class.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * This interface is declared here so the picker argument has this subclass type; the inherited
     * setter that takes the framework interface is still available as an overload.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called whenever the user changes the value.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Null clears the framework listener directly; a wrapper around a null listener would fail
        // on the next value change.
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                // NumberPicker.this is passed instead of picker so the listener receives this
                // subclass type.
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
