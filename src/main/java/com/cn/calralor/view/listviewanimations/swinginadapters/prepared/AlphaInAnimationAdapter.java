/*
 * Passes the given BaseAdapter up to AnimationAdapter and answers its three hooks with fixed
 * values: a 100 ms delay, a 300 ms duration, and a zero-length Animator array for every parent and
 * view.
 */
package com.cn.calralor.view.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cn.calralor.view.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;

/**
 * Wraps an adapter; it supplies no animators of its own.
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

	public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected long getAnimationDelayMillis() {
		return 100;
	}

	@Override
	protected long getAnimationDurationMillis() {
		return 300;
	}

	@Override
	public Animator[] getAnimators(ViewGroup parent, View view) {
		return new Animator[] {};
	}

}
