/*
 * Contract for a pull-to-refresh header, with four numbered states and drag, release and
 * completion calls.
 */
package com.cn.calralor.view.recyclerview;

interface BaseRefreshHeader {

    int STATE_NORMAL = 0;
    int STATE_RELEASE_TO_REFRESH = 1;
    int STATE_REFRESHING = 2;
    int STATE_DONE = 3;

    void onMove(float delta);

    boolean releaseAction();

    void refreshComplete();
}
