/*
 * Looks up the five views of CreateEmployerActivity by id, assigns them to its fields, and sets
 * those fields back to null on unbind.
 */
package liulan.com.zdl.tml.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import liulan.com.zdl.tml.R;

public class CreateEmployerActivity_ViewBinding implements Unbinder {
  private CreateEmployerActivity target;

  @UiThread
  public CreateEmployerActivity_ViewBinding(CreateEmployerActivity target) {
    // Searches from the window's decor view, so this must run after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateEmployerActivity_ViewBinding(CreateEmployerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtIDCard = Utils.findRequiredViewAsType(source, R.id.et_IDCard, "field 'mEtIDCard'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateEmployerActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so the views are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvFinish = null;
    target.mEtName = null;
    target.mEtIDCard = null;
    target.mEtPhone = null;
  }
}
