package com.cn.calralor.android.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;

/**
 * 到货通知添加成功。GoodsParamsActivity has already sent addGoodsPush and closed itself; this page
 * only confirms it, and closing it returns to the goods detail.
 */
public class AddGoodsPushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_push);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_center_text)).setText("到货通知");
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }
}
