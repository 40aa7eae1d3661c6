/*
 * Stubs the loader hooks of BaseListFragment: onCreateLoader returns null and loadFinished ignores
 * data, so subclasses need not implement them.
 */
package com.cn.calralor.commonlib.base;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.cn.calralor.base.BaseListFragment;

public abstract class BaseNewListFragment<D, L> extends BaseListFragment<D, L> {
    @Override
    public Loader<L> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    protected void loadFinished(int requestCode, L data) {
    }
}
