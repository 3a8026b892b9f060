/*
 * Wires UnregisterActivity's views into its fields by resource id and sends clicks on six of them
 * to the activity's single onClick: the back icon, step1_next, tv_step2_Test7, tv_step3_Test4,
 * tv_step3_Test5 and tv_step4_Test2. onClick must tell them apart by the view it is passed. The
 * constructor does every lookup at once on the UI thread and fails fast on any missing or mistyped
 * view, and unbind reverses all of it. The six clicked views are held in this object's fields so
 * unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.ft.xvideo.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ft.xvideo.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnregisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  public UnregisterActivity target;

  /**
   * Raw views that got click listeners, one field per listener, kept only so unbind can remove
   * those listeners.
   */
  public View unregisterLayoutIvBackView;

  public View step1NextView;

  public View tvStep2Test7View;

  public View tvStep3Test4View;

  public View tvStep3Test5View;

  public View tvStep4Test2View;

  @UiThread
  public UnregisterActivity_ViewBinding(UnregisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent from
    // source, so every listed view must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.unregister_layout_iv_back, "field 'unregisterLayoutIvBack' and method 'onClick'");
    // castView throws if the found view is not an ImageView; the view already found is reused
    // rather than looked up a second time.
    target.unregisterLayoutIvBack = Utils.castView(view, R.id.unregister_layout_iv_back, "field 'unregisterLayoutIvBack'", ImageView.class);
    unregisterLayoutIvBackView = view;
    // The listener forwards the clicked view itself, so onClick receives the back icon here and
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call and is used for views that
    // need no listener.
    target.unregisterLayoutTitle = Utils.findRequiredViewAsType(source, R.id.unregister_layout_title, "field 'unregisterLayoutTitle'", RelativeLayout.class);
    target.step1Test1 = Utils.findRequiredViewAsType(source, R.id.step1_Test1, "field 'step1Test1'", TextView.class);
    target.step1Test2 = Utils.findRequiredViewAsType(source, R.id.step1_Test2, "field 'step1Test2'", TextView.class);
    target.step1Test3 = Utils.findRequiredViewAsType(source, R.id.step1_Test3, "field 'step1Test3'", TextView.class);
    target.step1Test4 = Utils.findRequiredViewAsType(source, R.id.step1_Test4, "field 'step1Test4'", TextView.class);
    target.step1Test5 = Utils.findRequiredViewAsType(source, R.id.step1_Test5, "field 'step1Test5'", TextView.class);
    target.step1Test6 = Utils.findRequiredViewAsType(source, R.id.step1_Test6, "field 'step1Test6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.step1_next, "field 'step1Next' and method 'onClick'");
    target.step1Next = Utils.castView(view, R.id.step1_next, "field 'step1Next'", TextView.class);
    step1NextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step1Layout = Utils.findRequiredViewAsType(source, R.id.step1_layout, "field 'step1Layout'", ConstraintLayout.class);
    target.step2Test1 = Utils.findRequiredViewAsType(source, R.id.step2_Test1, "field 'step2Test1'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.step2Test2 = Utils.findRequiredViewAsType(source, R.id.step2_Test2, "field 'step2Test2'", TextView.class);
    // viewHelp stays a plain View, so no type check applies to it.
    target.viewHelp = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp'");
    target.step2Test3 = Utils.findRequiredViewAsType(source, R.id.step2_Test3, "field 'step2Test3'", TextView.class);
    target.step2Test4 = Utils.findRequiredViewAsType(source, R.id.step2_Test4, "field 'step2Test4'", TextView.class);
    target.step2Test5 = Utils.findRequiredViewAsType(source, R.id.step2_Test5, "field 'step2Test5'", TextView.class);
    target.step2Test6 = Utils.findRequiredViewAsType(source, R.id.step2_Test6, "field 'step2Test6'", TextView.class);
    // The remaining clickable views follow the back icon's pattern: lookup, cast, store the raw
    // view, then forward clicks to onClick.
    view = Utils.findRequiredView(source, R.id.tv_step2_Test7, "field 'tvStep2Test7' and method 'onClick'");
    target.tvStep2Test7 = Utils.castView(view, R.id.tv_step2_Test7, "field 'tvStep2Test7'", TextView.class);
    tvStep2Test7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step2Layout = Utils.findRequiredViewAsType(source, R.id.step2_layout, "field 'step2Layout'", ConstraintLayout.class);
    target.tvStep3Test1 = Utils.findRequiredViewAsType(source, R.id.tv_step3_Test1, "field 'tvStep3Test1'", TextView.class);
    target.tvStep3Test2 = Utils.findRequiredViewAsType(source, R.id.tv_step3_Test2, "field 'tvStep3Test2'", TextView.class);
    // The privacy checkbox gets no listener here, so its checked state can only be read through
    // this field.
    target.registerPrivacyCb = Utils.findRequiredViewAsType(source, R.id.register_privacy_cb, "field 'registerPrivacyCb'", AppCompatCheckBox.class);
    target.tvStep3Test3 = Utils.findRequiredViewAsType(source, R.id.tv_step3_Test3, "field 'tvStep3Test3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_step3_Test4, "field 'tvStep3Test4' and method 'onClick'");
    target.tvStep3Test4 = Utils.castView(view, R.id.tv_step3_Test4, "field 'tvStep3Test4'", TextView.class);
    tvStep3Test4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_step3_Test5, "field 'tvStep3Test5' and method 'onClick'");
    target.tvStep3Test5 = Utils.castView(view, R.id.tv_step3_Test5, "field 'tvStep3Test5'", TextView.class);
    tvStep3Test5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step3Layout = Utils.findRequiredViewAsType(source, R.id.step3_layout, "field 'step3Layout'", ConstraintLayout.class);
    target.ivFinish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    target.tvStep4Test1 = Utils.findRequiredViewAsType(source, R.id.tv_step4_Test1, "field 'tvStep4Test1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_step4_Test2, "field 'tvStep4Test2' and method 'onClick'");
    target.tvStep4Test2 = Utils.castView(view, R.id.tv_step4_Test2, "field 'tvStep4Test2'", TextView.class);
    tvStep4Test2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.step4Layout = Utils.findRequiredViewAsType(source, R.id.step4_layout, "field 'step4Layout'", ConstraintLayout.class);
    target.layoutStep2Vip = Utils.findRequiredViewAsType(source, R.id.layout_step2_vip, "field 'layoutStep2Vip'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of touching an activity whose fields are already cleared.
    UnregisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views, so any use of them after
    // unbind hits null.
    target.unregisterLayoutIvBack = null;
    target.unregisterLayoutTitle = null;
    target.step1Test1 = null;
    target.step1Test2 = null;
    target.step1Test3 = null;
    target.step1Test4 = null;
    target.step1Test5 = null;
    target.step1Test6 = null;
    target.step1Next = null;
    target.step1Layout = null;
    target.step2Test1 = null;
    target.ivAvatar = null;
    target.step2Test2 = null;
    target.viewHelp = null;
    target.step2Test3 = null;
    target.step2Test4 = null;
    target.step2Test5 = null;
    target.step2Test6 = null;
    target.tvStep2Test7 = null;
    target.step2Layout = null;
    target.tvStep3Test1 = null;
    target.tvStep3Test2 = null;
    target.registerPrivacyCb = null;
    target.tvStep3Test3 = null;
    target.tvStep3Test4 = null;
    target.tvStep3Test5 = null;
    target.step3Layout = null;
    target.ivFinish = null;
    target.tvStep4Test1 = null;
    target.tvStep4Test2 = null;
    target.step4Layout = null;
    target.layoutStep2Vip = null;

    // Listeners are removed before the views are released so the views no longer call back into
    // the target; this relies on the constructor having completed, since only it sets these
    // fields.
    unregisterLayoutIvBackView.setOnClickListener(null);
    unregisterLayoutIvBackView = null;
    step1NextView.setOnClickListener(null);
    step1NextView = null;
    tvStep2Test7View.setOnClickListener(null);
    tvStep2Test7View = null;
    tvStep3Test4View.setOnClickListener(null);
    tvStep3Test4View = null;
    tvStep3Test5View.setOnClickListener(null);
    tvStep3Test5View = null;
    tvStep4Test2View.setOnClickListener(null);
    tvStep4Test2View = null;
  }
}
