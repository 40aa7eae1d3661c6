package com.cn.calralor.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;

/**
 * Screen that loads its data with the app's loaders (BaseAsyncTaskLoader) through the support
 * LoaderManager: the subclass starts a load with getSupportLoaderManager().restartLoader(id, args,
 * this), builds the loader in onCreateLoader and gets the result in loadFinished(id, data).
 */
public abstract class BaseLoadActivity<L> extends BaseActivity implements LoaderManager.LoaderCallbacks<L> {

	/**
	 * The loader and result last passed to loadFinished, per loader id. The LoaderManager hands a
	 * finished loader's cached result over again each time the screen is started again; that
	 * repeat is not passed on, so a list does not get the same page twice.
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
}
