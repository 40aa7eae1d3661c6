package com.cn.calralor.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;

/**
 * Fragment that loads its data with the app's loaders: getLoaderManager().restartLoader(id, args,
 * this), onCreateLoader builds the loader and loadFinished(id, data) gets the result.
 */
public abstract class BaseLoadFragment<L> extends BaseFragment implements LoaderManager.LoaderCallbacks<L> {

	/**
	 * The loader and result last passed to loadFinished, per loader id; a cached result handed
	 * over again when the fragment is started again is not passed on twice.
	 */
	private final SparseArray<Object[]> delivered = new SparseArray<>();

	@Override
	public abstract Loader<L> onCreateLoader(int id, Bundle args);

	@Override
	public void onLoadFinished(Loader<L> loader, L data) {
		Object[] last = delivered.get(loader.getId());
		if (last != null && last[0] == loader && last[1] == data) {
			return;
		}
		delivered.put(loader.getId(), new Object[]{loader, data});
		loadFinished(loader.getId(), data);
	}

	@Override
	public void onLoaderReset(Loader<L> loader) {
		delivered.remove(loader.getId());
	}

	/**
	 * The result of the loader with this id; null when the request failed.
	 */
	protected abstract void loadFinished(int requestCode, L data);

	/**
	 * Fragments that show a list attach their adapter to the list view here.
	 */
	protected void setAdapter() {
	}
}
