package com.cn.calralor.view.refresh.base;

/**
 * The texts of the pull-to-refresh indicators that screens may change, as returned by
 * PullToRefreshBase.getLoadingLayoutProxy().
 */
public interface ILoadingLayout {

    /**
     * Sets the second line under the state text, e.g. "上次更新：2017年03月01日 12:00". An empty label
     * hides the line.
     */
    void setLastUpdatedLabel(CharSequence label);
}
