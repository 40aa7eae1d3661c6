package com.cn.calralor.view.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * The letter index along the side of a list ('#', A-Z unless setHeadLetters gives others).
 * Touching or sliding over a letter shows it in the text view given to setTextView and jumps to
 * the first entry of that letter: through the SectionIndexerSub's onSelect when one is set,
 * otherwise by selecting the row in the ListView given to setListView, whose adapter must then be
 * a SectionIndexer. A leading '#' jumps to the top.
 */
public class SideBar extends View {

    private char[] letters = {'#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private SectionIndexerSub sectionIndexter;
    private ListView listView;
    private TextView mDialogText;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isTouching = false;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(0xFF666666);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The letters to show, top to bottom. */
    public void setHeadLetters(char[] headLetters) {
        if (headLetters != null && headLetters.length > 0) {
            letters = headLetters;
            invalidate();
        }
    }

    /** Where the jumps go when no SectionIndexerSub is set. */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** Finds each letter's first entry and is told which one to show. */
    public void setSectionIndexter(SectionIndexerSub sectionIndexter) {
        this.sectionIndexter = sectionIndexter;
    }

    /** Shows the touched letter large while the finger is down. */
    public void setTextView(TextView dialogText) {
        mDialogText = dialogText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int idx = (int) (event.getY() * letters.length / Math.max(getHeight(), 1));
        idx = Math.max(0, Math.min(letters.length - 1, idx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!isTouching) {
                    isTouching = true;
                    invalidate();
                }
                onLetterTouched(idx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (mDialogText != null) {
                    mDialogText.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void onLetterTouched(int idx) {
        char letter = letters[idx];
        if (letter == 0) {
            return;
        }
        if (mDialogText != null) {
            mDialogText.setVisibility(View.VISIBLE);
            mDialogText.setText(String.valueOf(letter));
        }
        SectionIndexer indexer = sectionIndexter != null ? sectionIndexter : listIndexer();
        if (indexer == null) {
            return;
        }
        int position = indexer.getPositionForSection(letter);
        if (position < 0 && idx == 0 && letter == '#') {
            position = 0;
        }
        if (position < 0) {
            return;
        }
        if (sectionIndexter != null) {
            sectionIndexter.onSelect(position);
        } else {
            listView.setSelection(position + listView.getHeaderViewsCount());
        }
    }

    private SectionIndexer listIndexer() {
        if (listView == null) {
            return null;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isTouching) {
            canvas.drawColor(0x22000000);
        }
        float itemHeight = (float) getHeight() / letters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baselineOffset = (itemHeight - fm.bottom - fm.top) / 2f;
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == 0) {
                continue;
            }
            canvas.drawText(String.valueOf(letters[i]), x, itemHeight * i + baselineOffset, paint);
        }
    }
}
