/*
 * Full-screen popup with three linked wheels for picking a province, a city within it and an area
 * within that city, all from an AddressThreeLevelModel. Changing an upper wheel refills the wheels
 * below it and resets them to their first entry. Each wheel's current choice is copied into
 * provinceItem, cityItem or areaItem. Tapping confirm turns those three into an EditAddressReq of
 * codes plus joined names and sends it to the listener; tapping the divider view just closes the
 * popup.
 */
package com.cn.calralor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.entity.AddressAreaModel;
import com.cn.calralor.entity.AddressCityModel;
import com.cn.calralor.entity.AddressProvinceModel;
import com.cn.calralor.entity.AddressThreeLevelModel;
import com.cn.calralor.entity.EditAddressReq;
import com.cn.calralor.itf.base.OnItemClickListener;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.view.wheelview.OnWheelChangedListener;
import com.cn.calralor.view.wheelview.WheelView;
import com.cn.calralor.view.wheelview.adapters.AddressAreaAdapter;
import com.cn.calralor.view.wheelview.adapters.AddressCityAdapter;
import com.cn.calralor.view.wheelview.adapters.AddressProvinceAdapter;

import java.util.List;

public class SelLevelAddressPop extends PopupWindow implements OnWheelChangedListener, View.OnClickListener {
    // 省
    private List<AddressProvinceModel> provinceList;
    // 市
    private List<AddressCityModel> cityList;
    // 区
    private List<AddressAreaModel> areaList;

    /**
     * Copies of the selected province, city and area (id, name, code), rewritten on every refill
     * and wheel change.
     */
    private AddressAreaModel provinceItem;
    private AddressAreaModel cityItem;
    private AddressAreaModel areaItem;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private Context context;
    private View parentView;
    private View popupView;
    /**
     * Receives the built EditAddressReq on confirm; it is called without a null check.
     */
    private OnItemClickListener<EditAddressReq> onItemClickListener;
    private TextView tvConfirm;

    public SelLevelAddressPop(Context context, View parenView, OnItemClickListener onItemClickListener, AddressThreeLevelModel threeLevelModel) {
        this.context = context;
        this.parentView = parenView;
        this.onItemClickListener = onItemClickListener;
        // Each province must have at least one city and each city at least one area, since the
        // setup reads index 0 of every list.
        provinceList = threeLevelModel.addressList;
        popupView = View.inflate(context, R.layout.view_three_picker, null);
        LinearLayout layout = (LinearLayout) popupView.findViewById(R.id.ll_three_picker);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(layoutParams);
        tvConfirm = (TextView) popupView.findViewById(R.id.tv_confirm);
        mViewProvince = (WheelView) popupView.findViewById(R.id.id_province);
        mViewCity = (WheelView) popupView.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) popupView.findViewById(R.id.id_district);
        tvConfirm.setOnClickListener(this);
        popupView.findViewById(R.id.view_divider).setOnClickListener(this);
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);

        mViewProvince.setViewAdapter(new AddressProvinceAdapter(context, threeLevelModel.addressList));
        provinceItem = new AddressAreaModel();
        // Starts from the first province.
        provinceItem.id = provinceList.get(0).id;
        provinceItem.name = provinceList.get(0).name;
        provinceItem.code = provinceList.get(0).code;
        // updateCities fills the city wheel and already calls updateAreas; the extra call rebuilds
        // the area wheel for the same first city.
        updateCities();
        updateAreas();
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);

        // 设置内容视图
        setContentView(popupView);
        // 设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体可点击
        setAnimationStyle(R.style.bottomInPop);
        setFocusable(true);
        // Outside taps don't dismiss; the divider view, confirm and the back key close the popup.
        setOutsideTouchable(false);
        update();
    }

    public void show(View view) {
        // Anchors below the given view; the stored parentView is not used here.
        showAsDropDown(view);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            LogUtils.d("wheel == mViewProvince");
            provinceItem = new AddressAreaModel();
            // newValue indexes the list backing that wheel; moving the province wheel to 2, for
            // example, copies provinceList entry 2 and then refills the cities.
            provinceItem.id = provinceList.get(newValue).id;
            provinceItem.name = provinceList.get(newValue).name;
            provinceItem.code = provinceList.get(newValue).code;
            // updateCities looks up the province through the wheel's current item, not through
            // newValue.
            updateCities();
        } else if (wheel == mViewCity) {
            LogUtils.d("wheel == mViewCity");
            cityItem = new AddressAreaModel();
            cityItem.id = cityList.get(newValue).id;
            cityItem.name = cityList.get(newValue).name;
            cityItem.code = cityList.get(newValue).code;
            // A city change refills only the area wheel and resets it to its first area.
            updateAreas();
        } else if (wheel == mViewDistrict) {
            LogUtils.d("wheel == mViewDistrict");
            areaItem = new AddressAreaModel();
            areaItem.id = areaList.get(newValue).id;
            areaItem.name = areaList.get(newValue).name;
            areaItem.code = areaList.get(newValue).code;
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Reading the current item ties the city list to the province shown on the wheel.
        cityList = provinceList.get(mViewProvince.getCurrentItem()).cityList;
        mViewCity.setViewAdapter(new AddressCityAdapter(context, cityList));
        // Reset to the first city so cityItem and the wheel agree; an index carried over from the
        // previous province could be out of range for the new list.
        mViewCity.setCurrentItem(0);
        cityItem = new AddressAreaModel();
        cityItem.id = cityList.get(0).id;
        cityItem.name = cityList.get(0).name;
        cityItem.code = cityList.get(0).code;
        // The area wheel is then refilled for that first city.
        updateAreas();
    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        areaList = cityList.get(mViewCity.getCurrentItem()).areaList;
        mViewDistrict.setViewAdapter(new AddressAreaAdapter(context, areaList));
        mViewDistrict.setCurrentItem(0);
        areaItem = new AddressAreaModel();
        areaItem.id = areaList.get(0).id;
        areaItem.name = areaList.get(0).name;
        areaItem.code = areaList.get(0).code;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.view_divider){
            dismiss();
        }else if(v == tvConfirm){
            EditAddressReq editAddressReq = new EditAddressReq();
            // The codes go in as separate fields, while the names are joined with no separator:
            // names A, B and C give ABC.
            editAddressReq.provinceCode = provinceItem.code;
            editAddressReq.cityCode = cityItem.code;
            editAddressReq.areaCode = areaItem.code;
            editAddressReq.threeLevelAddress = provinceItem.name+cityItem.name+areaItem.name;
            // Index 0 and the request are passed, so the listener gets the confirmed address
            // before the popup closes.
            onItemClickListener.onItemChildClick(0,editAddressReq,v);
            dismiss();
        }
    }
}
