/*
 * Stand-in for Android-PickerView 3.x CustomListener: called with the inflated custom layout of a
 * picker, so the app can wire its own buttons (returnData()/dismiss()).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
