/*
 * Shows a wheel's items as text. Subclasses give the item count and each item's text. getItem
 * checks the index against that count, reuses the recycled view when it is a TextView or else
 * builds a styled one, and then sets the text. getEmptyItem uses the same view for the wheel's
 * blank slots. Data-set observers are kept in one DataSetObservable that the wheel registers with.
 */
package com.cn.calralor.view.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.view.wheelview.WheelViewAdapter;

/**
 * A wheel adapter whose items are texts: subclasses give the count and each item's text, and by
 * default every item is shown as a centred one-line TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    /**
     * Holds the observers that the wheel adds and removes through registerDataSetObserver and
     * unregisterDataSetObserver.
     */
    private final DataSetObservable datasetObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // The range check comes first, so subclasses' getItemText only ever sees indexes from 0 to
        // count minus 1.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // styled one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        CharSequence text = getItemText(index);
        // A null text is shown as an empty string.
        textView.setText(text == null ? "" : text);
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // A blank slot gets the same kind of view, cleared so that no reused text shows.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
        textView.setText("");
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        textView.setMaxLines(1);
        // Converts 6 dp to pixels, rounded to nearest: at density 3 it is (int)(18 + 0.5) = 18 px,
        // and at density 1.5 it is (int)9.5 = 9 px.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        datasetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        datasetObservable.unregisterObserver(observer);
    }
}
