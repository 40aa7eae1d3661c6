/*
 * Shows a non-cancelable, untitled lottery dialog whose content is swapped between loading, lose
 * and win layouts inside one FrameLayout. onCreateView builds that container and shows the loading
 * layout, and callers later call setStatus with the draw result. The lose layout's cancel text
 * dismisses the dialog, while the win layout's button dismisses it and then opens RedeemActivity.
 */
package com.cn.calralor.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.cn.calralor.R;
import com.cn.calralor.android.integral.RedeemActivity;

public class LotteryDialogFragment extends DialogFragment{
      /**
       * Single container whose children are replaced on each status change; it is created in
       * onCreateView, so setStatus called before that would hit a null container.
       */
      private FrameLayout fl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back presses and outside taps don't close the dialog, so within this class it closes
        // only through the lose or win buttons.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        fl = new FrameLayout(getActivity());
        setStatus(LotteryStatus.LotteryLoading);
        return fl;
    }

    public void setStatus(LotteryStatus status){
        // Clearing first keeps exactly one status layout visible; going from loading to win, for
        // example, leaves only the win layout.
        fl.removeAllViews();
        View view;
        switch (status){
            case LotteryLoading:
                view = View.inflate(getActivity(), R.layout.dialog_lottery_loading, null);
                fl.addView(view);
                break;
            case LotteryLose:
                view = View.inflate(getActivity(),R.layout.dialog_lottery_lose,null);
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                fl.addView(view);
                break;
            case LotteryWin:
                view = View.inflate(getActivity(),R.layout.dialog_lottery_win,null);
                view.findViewById(R.id.tv_go_look).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Intent intent = new Intent(getActivity(), RedeemActivity.class);
                        startActivity(intent);
                    }
                });
                fl.addView(view);
                break;
        }
    }



    public enum LotteryStatus{
        LotteryLoading,LotteryLose,LotteryWin
    }
}
