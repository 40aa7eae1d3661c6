/*
 * Declares a loader-based screen typed to ApplyTalentTypeResult; its load callback does nothing
 * and its loader factory returns null.
 */
package com.cn.calralor.android.me;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.cn.calralor.base.BaseLoadActivity;
import com.cn.calralor.entity.ApplyTalentTypeResult;

/**
 * 选择申请达人的类型
 */
public class ChoiceTalentTypeActivity extends BaseLoadActivity<ApplyTalentTypeResult>{

    @Override
    protected void loadFinished(int action, ApplyTalentTypeResult applyTalentTypeResult) {

    }

    @Override
    public Loader<ApplyTalentTypeResult> onCreateLoader(int id, Bundle args) {
        return null;
    }
}
