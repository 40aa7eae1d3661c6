/*
 * Starts the add-pet flow by having the user pick a species. A fresh Pet is created on launch; the
 * dog image or label sets its type to 1, and the cat image or label sets it to 2. The Pet is then
 * handed to the second step. This page finishes itself as soon as it hands off or the user opts
 * out, so it never sits beneath the later steps.
 */
package com.cn.calralor.android.pet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BaseActivity;
import com.cn.calralor.entity.Pet;

/**
 * 添加宠物第一步选择宠物种类
 */
public class AddPetStep1Activity extends BaseActivity{

    /**
     * Built empty in onCreate; only type is filled in here before it is passed on.
     */
    private Pet pet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pet_step1);
        findViewById(R.id.title_left_icon).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_center_text)).setText("添加宠物");
        findViewById(R.id.iv_add_dog).setOnClickListener(this);
        findViewById(R.id.tv_add_dog).setOnClickListener(this);
        findViewById(R.id.iv_add_cat).setOnClickListener(this);
        findViewById(R.id.tv_add_cat).setOnClickListener(this);
        findViewById(R.id.iv_no_add).setOnClickListener(this);
        findViewById(R.id.tv_no_add1).setOnClickListener(this);
        findViewById(R.id.tv_no_add2).setOnClickListener(this);
        pet = new Pet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add_dog:
            case R.id.tv_add_dog:
                pet.type = 1;
                AddPetStep2Activity.start(this,pet);
                // Finishing right after launching step 2 takes this page off the back stack, so
                // going back from step 2 does not return to species choice.
                finish();
                break;
            case R.id.iv_add_cat:
            case R.id.tv_add_cat:
                pet.type = 2;
                AddPetStep2Activity.start(this,pet);
                finish();
                break;
            case R.id.iv_no_add:
            case R.id.tv_no_add1:
            case R.id.tv_no_add2:
                finish();
                break;
            case R.id.title_left_icon:
                finish();
                break;
            default:
                break;
        }
    }
}
