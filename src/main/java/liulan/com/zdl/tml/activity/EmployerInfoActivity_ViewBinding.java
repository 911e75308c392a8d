/*
 * Connects EmployerInfoActivity's fields to the views of its layout and later releases them, in
 * the ButterKnife binding style. The constructor looks up each id under the given root view and
 * assigns the typed result to the matching field of the activity, so those fields must be
 * accessible from this package. unbind clears the same fields and drops the activity reference. A
 * binding supports a single unbind, because the stored target doubles as the "still bound" flag.
 */
package liulan.com.zdl.tml.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import liulan.com.zdl.tml.R;

import pl.droidsonroids.gif.GifImageView;

public class EmployerInfoActivity_ViewBinding implements Unbinder {
  private EmployerInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity window rather than inside one sub-view.
   */
  @UiThread
  public EmployerInfoActivity_ViewBinding(EmployerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployerInfoActivity_ViewBinding(EmployerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class; the
    // quoted text names the field in that error message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mHeadFrame = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mHeadFrame'", RelativeLayout.class);
    target.mIvHeadAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvHeadAdd'", ImageView.class);
    target.mIvHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_frontPic, "field 'mIvHeadPic'", ImageView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.headInfo_Layout, "field 'mHeadLayout'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mTvOccupation'", TextView.class);
    target.mEtIDCardNo = Utils.findRequiredViewAsType(source, R.id.et_IDCard, "field 'mEtIDCardNo'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEtNation = Utils.findRequiredViewAsType(source, R.id.et_nation, "field 'mEtNation'", EditText.class);
    target.mLivePlaceLayout = Utils.findRequiredViewAsType(source, R.id.livePlace_layout, "field 'mLivePlaceLayout'", LinearLayout.class);
    target.mTvLiveCity = Utils.findRequiredViewAsType(source, R.id.tv_livePlace, "field 'mTvLiveCity'", TextView.class);
    target.mIDCardLayout = Utils.findRequiredViewAsType(source, R.id.IDCard_Layout, "field 'mIDCardLayout'", LinearLayout.class);
    target.mTvIDCardUpload = Utils.findRequiredViewAsType(source, R.id.tv_IDCardUpload, "field 'mTvIDCardUpload'", TextView.class);
    target.mTvIDCardHook = Utils.findRequiredViewAsType(source, R.id.tv_IDCardHook, "field 'mTvIDCardHook'", TextView.class);
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifImageView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and nulls the field before clearing, so a second unbind call
    // hits the null check and throws instead of running again.
    EmployerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views; any of these fields read
    // after unbind are null.
    target.mIvBack = null;
    target.mTvSave = null;
    target.mHeadFrame = null;
    target.mIvHeadAdd = null;
    target.mIvHeadPic = null;
    target.mHeadLayout = null;
    target.mTvName = null;
    target.mTvCompany = null;
    target.mTvAge = null;
    target.mTvOccupation = null;
    target.mEtIDCardNo = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mEtNation = null;
    target.mLivePlaceLayout = null;
    target.mTvLiveCity = null;
    target.mIDCardLayout = null;
    target.mTvIDCardUpload = null;
    target.mTvIDCardHook = null;
    target.mGifImageView = null;
  }
}
