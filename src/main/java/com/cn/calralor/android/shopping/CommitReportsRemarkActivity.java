package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;

/**
 * 提交体验报告说明。Opened with the order id under "id" from an order in status 3; it explains
 * what a report holds, then starts the report steps: choose the goods, choose who tried it, write
 * the report.
 */
public class CommitReportsRemarkActivity extends BaseActivity {
    private String orderId;

    @Override
    protected void initIntentData(Bundle bundle) {
        orderId = bundle.getString("id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_reports_remark);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("提交体验报告");
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_icon:
                finish();
                break;
            case R.id.tv_next:
                // The goods page asks the server which goods of this order can still get a report.
                Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                goToOthersF(CommitReportsSelGoodsActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
