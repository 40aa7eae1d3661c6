/*
 * Concrete base over BaseLoadFragment that supplies a null loader and a no-op loadFinished, so
 * subclasses override only what they use.
 */
package com.cn.calralor.commonlib.base;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.cn.calralor.base.BaseLoadFragment;

public class BaseNewLoadFragment<L> extends BaseLoadFragment<L> {
    @Override
    public Loader<L> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    protected void loadFinished(int requestCode, L data) {
    }
}
