/*
 * Shows the report-submitted screen, whose close icon finishes it. Because finish is overridden,
 * every call to it first posts a RefreshOrderEvent on the default EventBus so that subscribers can
 * reload order data.
 */
package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.view.View;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.event.RefreshOrderEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 提交报告成功
 */
public class CommitReportsSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_reports_success);
        this.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Posted before super.finish() so the event goes out for any exit path that calls finish,
        // not only the close icon.
        EventBus.getDefault().post(new RefreshOrderEvent());
        super.finish();
    }
}
