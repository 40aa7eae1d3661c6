package com.cn.calralor.dialog;

import android.content.Context;

/**
 * Explains how the price of a travel party is made up; the text comes from the party's priceIntro.
 */
public class TravelPartyPriceIntroDialog extends ConfirmDialog {

    public TravelPartyPriceIntroDialog(Context context, String priceIntro) {
        super(context, "价格说明", priceIntro == null ? "" : priceIntro);
        hideCanclBtn();
        setPositiveBtn("我知道了", null);
    }
}
