/*
 * Connects the views of the employer profile editing screen to fields of an
 * EmployerSelfEditActivity, and detaches them again. The two-argument constructor finds each view
 * by id under a root view, checks its class and stores it in the activity field. The one-argument
 * form uses the activity's decor view as that root. unbind nulls the same fields and the stored
 * target, so a second call throws.
 */
package liulan.com.zdl.tml.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import liulan.com.zdl.tml.R;

import pl.droidsonroids.gif.GifImageView;

public class EmployerSelfEditActivity_ViewBinding implements Unbinder {
  private EmployerSelfEditActivity target;

  @UiThread
  public EmployerSelfEditActivity_ViewBinding(EmployerSelfEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployerSelfEditActivity_ViewBinding(EmployerSelfEditActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mCameraTextLayout = Utils.findRequiredViewAsType(source, R.id.cameraText_layout, "field 'mCameraTextLayout'", LinearLayout.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mCameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'mCameraLayout'", LinearLayout.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    // The id arrow_layout is stored as mSignatureArrow, a LinearLayout; the field name and the id
    // differ.
    target.mSignatureArrow = Utils.findRequiredViewAsType(source, R.id.arrow_layout, "field 'mSignatureArrow'", LinearLayout.class);
    // Occupation, hobby, phone and wx are bound as EditText, while the other value fields are
    // TextView. Changing a widget's class in the layout requires changing the class passed here,
    // or the lookup throws.
    target.mEtOccupation = Utils.findRequiredViewAsType(source, R.id.et_occupation, "field 'mEtOccupation'", EditText.class);
    target.mEtHobby = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'mEtHobby'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'mTvNation'", TextView.class);
    target.mTvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'mTvFamily'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtWx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'mEtWx'", EditText.class);
    target.mTvRecruiting = Utils.findRequiredViewAsType(source, R.id.tv_recruiting, "field 'mTvRecruiting'", TextView.class);
    target.mTvRecruitType = Utils.findRequiredViewAsType(source, R.id.tv_recruitType, "field 'mTvRecruitType'", TextView.class);
    target.mTvLivePlace = Utils.findRequiredViewAsType(source, R.id.tv_livePlace, "field 'mTvLivePlace'", TextView.class);
    target.mTvIDCard = Utils.findRequiredViewAsType(source, R.id.tv_IDCard, "field 'mTvIDCard'", TextView.class);
    // GifImageView comes from the pl.droidsonroids.gif library, so the layout must declare that
    // class for the type check to pass.
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifImageView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied, null-checked, then cleared; after this the binding holds no activity,
    // and a repeated unbind throws rather than nulling fields twice.
    EmployerSelfEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same twenty fields the constructor assigned; a field added there must be added
    // here too.
    target.mScrollView = null;
    target.mIvBack = null;
    target.mTvSave = null;
    target.mCameraTextLayout = null;
    target.mIvPhoto = null;
    target.mCameraLayout = null;
    target.mTvSignature = null;
    target.mSignatureArrow = null;
    target.mEtOccupation = null;
    target.mEtHobby = null;
    target.mTvAddress = null;
    target.mTvNation = null;
    target.mTvFamily = null;
    target.mEtPhone = null;
    target.mEtWx = null;
    target.mTvRecruiting = null;
    target.mTvRecruitType = null;
    target.mTvLivePlace = null;
    target.mTvIDCard = null;
    target.mGifImageView = null;
  }
}
