/*
 * Fills up to five fixed function slots from the parent's function list and hides any slot past
 * the list's length. Each slot opens a fixed destination that depends on its position, not on the
 * item shown. The list is read once in onCreate. The root view is inflated once and reused.
 * Binding happens only on the first onViewCreated, guarded by isFirstLoad, because the same views
 * with their text, images and listeners come back on later recreations. The second slot checks for
 * a login before opening its page.
 */
package com.cn.calralor.android.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.calralor.MyApplication;
import com.cn.calralor.R;
import com.cn.calralor.android.homepage.activ.TopicListActivity;
import com.cn.calralor.android.homepage.limit_enjoy.LimitEnjoyHomeActivity;
import com.cn.calralor.android.homepage.travel.TravelPartyListActivity;
import com.cn.calralor.android.register.LoginRegisterActivity;
import com.cn.calralor.android.walk.WalkDogActivity;
import com.cn.calralor.base.BaseFragment;
import com.cn.calralor.entity.HomePageBean_NEW2;
import com.cn.calralor.utils.BitmapHelp;

import java.util.List;

public class HomeFunctionFragment extends BaseFragment {

    private View rootView;
    private List<HomePageBean_NEW2.Function> functionList;
    /**
     * This flag is cleared on first binding, so later onViewCreated calls leave the retained views
     * untouched.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must be a HomePageFragment_New. Because the list is taken here once, later
        // changes the parent makes by replacing its list are not seen.
        functionList = ((HomePageFragment_New)getParentFragment()).getHomeFunctionData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_index, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding again would repeat the same work on the views that the retained root already
        // holds.
        if (isFirstLoad) {
            isFirstLoad = false;
            LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_home_function_layout1);
            LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_home_function_layout2);
            LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.ll_home_function_layout3);
            LinearLayout layout4 = (LinearLayout) view.findViewById(R.id.ll_home_function_layout4);
            LinearLayout layout5 = (LinearLayout) view.findViewById(R.id.ll_home_function_layout5);

            ImageView ivSrc1 = (ImageView) view.findViewById(R.id.iv_home_function1);
            ImageView ivSrc2 = (ImageView) view.findViewById(R.id.iv_home_function2);
            ImageView ivSrc3 = (ImageView) view.findViewById(R.id.iv_home_function3);
            ImageView ivSrc4 = (ImageView) view.findViewById(R.id.iv_home_function4);
            ImageView ivSrc5 = (ImageView) view.findViewById(R.id.iv_home_function5);

            TextView tvName1 = (TextView) view.findViewById(R.id.tv_home_function1);
            TextView tvName2 = (TextView) view.findViewById(R.id.tv_home_function2);
            TextView tvName3 = (TextView) view.findViewById(R.id.tv_home_function3);
            TextView tvName4 = (TextView) view.findViewById(R.id.tv_home_function4);
            TextView tvName5 = (TextView) view.findViewById(R.id.tv_home_function5);

            // Slot n shows item n-1. For example, a three-item list fills slots 1 to 3 and sets
            // slots 4 and 5 to GONE.
            if (functionList.size() >= 1) {
                tvName1.setText(functionList.get(0).name);
                imageLoader.displayImage(functionList.get(0).photoSrc, ivSrc1, BitmapHelp.getDefaultOptions());
            } else {
                layout1.setVisibility(View.GONE);
            }

            if (functionList.size() >= 2) {
                tvName2.setText(functionList.get(1).name);
                imageLoader.displayImage(functionList.get(1).photoSrc, ivSrc2, BitmapHelp.getDefaultOptions());
            } else {
                layout2.setVisibility(View.GONE);
            }

            if (functionList.size() >= 3) {
                tvName3.setText(functionList.get(2).name);
                imageLoader.displayImage(functionList.get(2).photoSrc, ivSrc3, BitmapHelp.getDefaultOptions());
            } else {
                layout3.setVisibility(View.GONE);
            }

            if (functionList.size() >= 4) {
                tvName4.setText(functionList.get(3).name);
                imageLoader.displayImage(functionList.get(3).photoSrc, ivSrc4, BitmapHelp.getDefaultOptions());
            } else {
                layout4.setVisibility(View.GONE);
            }

            if (functionList.size() >= 5) {
                tvName5.setText(functionList.get(4).name);
                imageLoader.displayImage(functionList.get(4).photoSrc, ivSrc5, BitmapHelp.getDefaultOptions());
            } else {
                layout5.setVisibility(View.GONE);
            }


            // Listeners are attached to all five slots. Slots set to GONE are not displayed, so
            // they receive no taps.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOthers(TopicListActivity.class);
                }
            });

            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the login flag and a stored user must be present. If either is missing,
                    // the login/register page opens instead.
                    if (MyApplication.getInstance().sharedPreferencesFactory.isLogin()
                            && MyApplication.getInstance().sharedPreferencesFactory.getUser() != null) {
                        goToOthers(WalkDogActivity.class);
                    } else {
                        goToOthers(LoginRegisterActivity.class);
                    }
                }
            });

            layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOthers(TravelPartyListActivity.class);
                }
            });

            // Slots 4 and 5 both open the limited-sale home page.
            layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOthers(LimitEnjoyHomeActivity.class);
                }
            });

            layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToOthers(LimitEnjoyHomeActivity.class);
                }
            });
        }
    }
}
