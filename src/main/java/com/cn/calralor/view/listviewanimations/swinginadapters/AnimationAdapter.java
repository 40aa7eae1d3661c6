package com.cn.calralor.view.listviewanimations.swinginadapters;

import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Wraps a list adapter and animates each row the first time it appears: the row fades in, plus
 * whatever getAnimators adds. Rows that come up together (the first screen, or a fast scroll) start
 * one after another, getAnimationDelayMillis() apart; the very first rows wait
 * setInitialDelayMillis() more. Everything else (count, items, view types, change notifications)
 * is the wrapped adapter's.
 */
public abstract class AnimationAdapter extends BaseAdapter {

    protected final BaseAdapter mDecoratedBaseAdapter;
    private AbsListView mAbsListView;

    private final SparseArray<Animator> mAnimators = new SparseArray<>();
    private long mAnimationStartMillis = -1;
    private long mLastDueMillis = -1;
    private int mFirstAnimatedPosition = -1;
    private int mLastAnimatedPosition = -1;
    private long mInitialDelayMillis = 150;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
    }

    /**
     * The list or grid this adapter is shown in; rows are animated only once it is set.
     */
    public void setAbsListView(AbsListView listView) {
        mAbsListView = listView;
    }

    /**
     * Extra wait before the first rows start, in milliseconds.
     */
    public void setInitialDelayMillis(long delayMillis) {
        mInitialDelayMillis = delayMillis;
    }

    /** Pause between the starts of rows that appear together, in milliseconds. */
    protected abstract long getAnimationDelayMillis();

    /** Length of each row's animation, in milliseconds. */
    protected abstract long getAnimationDurationMillis();

    /** Animators to run on the row besides the fade in; may be empty. */
    public abstract Animator[] getAnimators(ViewGroup parent, View view);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            // A recycled row may still be animating for its old position.
            Animator running = mAnimators.get(convertView.hashCode());
            if (running != null) {
                running.end();
                mAnimators.remove(convertView.hashCode());
            }
        }
        View itemView = mDecoratedBaseAdapter.getView(position, convertView, parent);
        if (mAbsListView != null && position > mLastAnimatedPosition) {
            animateView(position, parent, itemView);
            mLastAnimatedPosition = position;
        }
        return itemView;
    }

    private void animateView(int position, ViewGroup parent, View view) {
        long now = SystemClock.uptimeMillis();
        if (mAnimationStartMillis == -1) {
            mAnimationStartMillis = now;
            mFirstAnimatedPosition = position;
        }

        Animator[] childAnimators = getAnimators(parent, view);
        Animator[] allAnimators = new Animator[childAnimators.length + 1];
        System.arraycopy(childAnimators, 0, allAnimators, 0, childAnimators.length);
        allAnimators[childAnimators.length] = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(allAnimators);
        set.setStartDelay(calculateDelay(position, now));
        set.setDuration(getAnimationDurationMillis());
        set.start();
        mAnimators.put(view.hashCode(), set);
    }

    /**
     * Rows are due one delay step after the previously animated row, and never later than their
     * turn counted from the first animated row; a row whose turn has already passed starts at once.
     */
    private long calculateDelay(int position, long now) {
        long due = mAnimationStartMillis + mInitialDelayMillis
                + (position - mFirstAnimatedPosition) * getAnimationDelayMillis();
        if (position != mFirstAnimatedPosition) {
            due = Math.min(due, Math.max(now, mLastDueMillis + getAnimationDelayMillis()));
        }
        mLastDueMillis = Math.max(due, now);
        return Math.max(0, due - now);
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    @Override
    public boolean isEmpty() {
        return mDecoratedBaseAdapter.isEmpty();
    }

    /**
     * The list listens to the wrapped adapter directly, so its notifyDataSetChanged() updates the
     * list.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        mDecoratedBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mDecoratedBaseAdapter.notifyDataSetInvalidated();
    }
}
