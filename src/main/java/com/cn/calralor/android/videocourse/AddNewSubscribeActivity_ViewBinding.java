/*
 * Connects AddNewSubscribeActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields, and gives the title icon, cover image and next button debounced
 * click listeners that all forward to the activity's onClick. These three clickable views are also
 * kept here, so unbind can detach their listeners after the activity's fields are nulled. unbind
 * can run only once; a second call throws.
 */
package com.cn.calralor.android.videocourse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.calralor.R;

public class AddNewSubscribeActivity_ViewBinding implements Unbinder {
  private AddNewSubscribeActivity target;

  private View titleLeftIconView;

  private View ivAddCoverImageView;

  private View tvNextView;

  /**
   * Uses the window's decor view as the search root, so the layout must already be inflated when
   * this runs.
   */
  @UiThread
  public AddNewSubscribeActivity_ViewBinding(AddNewSubscribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNewSubscribeActivity_ViewBinding(final AddNewSubscribeActivity target, View source) {
    this.target = target;

    View view;
    // A missing required view makes the lookup throw, with the field description in its message;
    // onClick later reads the view's id to choose its branch.
    view = Utils.findRequiredView(source, R.id.title_left_icon, "field 'titleLeftIcon' and method 'onClick'");
    target.titleLeftIcon = view;
    titleLeftIconView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so one press opens at most one dialog or next screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", EditText.class);
    target.tvMaxTitle = Utils.findRequiredViewAsType(source, R.id.tv_max_title, "field 'tvMaxTitle'", TextView.class);
    target.tvMaxIntro = Utils.findRequiredViewAsType(source, R.id.tv_max_intro, "field 'tvMaxIntro'", TextView.class);
    target.etTag1 = Utils.findRequiredViewAsType(source, R.id.et_tag_1, "field 'etTag1'", EditText.class);
    target.etTag2 = Utils.findRequiredViewAsType(source, R.id.et_tag_2, "field 'etTag2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add_cover_image, "field 'ivAddCoverImage' and method 'onClick'");
    // castView checks that the found view is an ImageView before assigning it, and fails with the
    // field description if it is not.
    target.ivAddCoverImage = Utils.castView(view, R.id.iv_add_cover_image, "field 'ivAddCoverImage'", ImageView.class);
    ivAddCoverImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbtVideo = Utils.findRequiredViewAsType(source, R.id.rbt_video, "field 'rbtVideo'", RadioButton.class);
    target.rbtText = Utils.findRequiredViewAsType(source, R.id.rbt_text, "field 'rbtText'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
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
    AddNewSubscribeActivity target = this.target;
    // target is cleared first so that a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLeftIcon = null;
    target.titleCenterText = null;
    target.etTitle = null;
    target.etIntro = null;
    target.tvMaxTitle = null;
    target.tvMaxIntro = null;
    target.etTag1 = null;
    target.etTag2 = null;
    target.ivAddCoverImage = null;
    target.rbtVideo = null;
    target.rbtText = null;
    target.tvNext = null;

    // Listeners are removed through the references kept here, because the target's fields were
    // just set to null.
    titleLeftIconView.setOnClickListener(null);
    titleLeftIconView = null;
    ivAddCoverImageView.setOnClickListener(null);
    ivAddCoverImageView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
