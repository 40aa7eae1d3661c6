/*
 * Pager adapter that shows each pet's name, bloodline, birthday and sex on its own page, used to
 * pick a pet when writing a report.
 */
package com.cn.calralor.android.shopping.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.calralor.R;
import com.cn.calralor.base.BasePagerAdapter;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.utils.DateUtil;

import java.util.List;

/**
 * 写报告 选择宠物信息
 */
public class EditReportsDogsInfoAdapter extends BasePagerAdapter {


    private List<Pet> petList;

    public EditReportsDogsInfoAdapter(List<Pet> petList) {
        this.petList = petList;
    }

    @Override
    public int getCount() {
        // A null pet list gives zero pages.
        return petList == null ? 0 : petList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is inflated fresh and added to the container filling it; the returned view is
        // the page's key object.
        View view = View.inflate(container.getContext(), R.layout.item_edit_reports_dog_info, null);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Pet pet = petList.get(position);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tvBirth = (TextView) view.findViewById(R.id.tv_birth);
        TextView tvSex = (TextView) view.findViewById(R.id.tv_sex);
        tvName.setText(pet.name);
        tvType.setText(pet.bloodLine);
        // The birthday is shown as a year-month-day date.
        tvBirth.setText(DateUtil.format(pet.birthday, "yyyy-MM-dd"));
        // Sex 0 shows "公"; any other value shows "母".
        tvSex.setText(pet.sex == 0 ? "公" : "母");
        return view;
    }
}
