package com.cn.calralor.dialog;

import android.view.View;

import com.cn.calralor.android.register.CompleteInfoActivity;
import com.cn.calralor.base.BaseActivity;

/**
 * Shown when a logged-in user without name, head picture or sex tries something that needs a
 * complete profile: "去完善" opens CompleteInfoActivity, "取消" just closes.
 */
public class ToComplateInfoDialog extends ConfirmDialog {

    public ToComplateInfoDialog(final BaseActivity activity) {
        super(activity, "完善资料", "完善个人资料后才能进行此操作哦~");
        setPositiveBtn("去完善", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.goToOthers(CompleteInfoActivity.class);
            }
        });
        setNegativeBtn("取消", null);
    }
}
