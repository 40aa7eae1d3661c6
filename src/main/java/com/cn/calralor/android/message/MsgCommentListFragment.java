/*
 * The comments tab of the community message pager, requesting message item type 1.
 */
package com.cn.calralor.android.message;

public class MsgCommentListFragment extends BaseMsgListFragment {

    @Override
    protected int getItemType() {
        return 1;
    }
}
