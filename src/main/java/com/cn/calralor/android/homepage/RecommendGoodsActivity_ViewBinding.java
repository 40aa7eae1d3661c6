/*
 * Binds RecommendGoodsActivity's annotated fields to views found under a source view and sends
 * four click targets to its onClick. The constructor fills every field and keeps each clicked view
 * in its own field. unbind later uses those fields to remove the listeners and then nulls out the
 * activity's fields. A binding can be unbound only once.
 */
package com.cn.calralor.android.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;

public class RecommendGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; when it is null, unbind has already run.
   */
  private RecommendGoodsActivity target;

  /**
   * The four view fields hold the views that got click listeners, so unbind can detach them even
   * after the target's own fields have been nulled.
   */
  private View view2131690271;

  private View view2131690268;

  private View view2131689733;

  private View view2131690015;

  @UiThread
  public RecommendGoodsActivity_ViewBinding(RecommendGoodsActivity target) {
    // With no source given, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendGoodsActivity_ViewBinding(final RecommendGoodsActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, or field and method, that needs the view, so a
    // missing id can be reported in terms of the activity's members.
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'tvTitleCenter'", TextView.class);
    // The pet title row is both kept as a field and used as a click source, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.rl_pet_title, "field 'rlPetTitle' and method 'onClick'");
    target.rlPetTitle = view;
    view2131690268 = view;
    // The debouncing listener passes clicks on to target.onClick, which tells the sources apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPetHead = Utils.findRequiredViewAsType(source, R.id.iv_pet, "field 'ivPetHead'", ImageView.class);
    target.tvPetTitle = Utils.findRequiredViewAsType(source, R.id.tv_pet_title, "field 'tvPetTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_sel_pet, "field 'ivSelPet' and method 'onClick'");
    // The looked-up view is cast to ImageView for the field, while the uncast view is kept for
    // removing its listener later.
    target.ivSelPet = Utils.castView(view, R.id.iv_sel_pet, "field 'ivSelPet'", ImageView.class);
    view2131690271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvRecommendPetGoods = Utils.findRequiredViewAsType(source, R.id.rv_pet_recommend, "field 'rvRecommendPetGoods'", RecyclerView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvRecommendTitle'", TextView.class);
    target.rvRecommendGoods = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommendGoods'", RecyclerView.class);
    target.llPetsRoot = Utils.findRequiredView(source, R.id.ll_pets_root, "field 'llPetsRoot'");
    target.llPets = Utils.findRequiredViewAsType(source, R.id.ll_pets, "field 'llPets'", LinearLayout.class);
    // The back icon and the mask only have click handlers, so they are looked up but not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.title_left_icon, "method 'onClick'");
    view2131689733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_mask, "method 'onClick'");
    view2131690015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendGoodsActivity target = this.target;
    // A second unbind call fails here instead of touching fields that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleCenter = null;
    target.rlPetTitle = null;
    target.ivPetHead = null;
    target.tvPetTitle = null;
    target.ivSelPet = null;
    target.rvRecommendPetGoods = null;
    target.viewDivider = null;
    target.tvRecommendTitle = null;
    target.rvRecommendGoods = null;
    target.llPetsRoot = null;
    target.llPets = null;

    // Listeners are removed from the kept views so the clicked views no longer point back into the
    // activity through the anonymous listeners.
    view2131690268.setOnClickListener(null);
    view2131690268 = null;
    view2131690271.setOnClickListener(null);
    view2131690271 = null;
    view2131689733.setOnClickListener(null);
    view2131689733 = null;
    view2131690015.setOnClickListener(null);
    view2131690015 = null;
  }
}
