/*
 * Binds the views of HousekeepingSelfEditActivity's layout into that activity's fields and
 * releases them on unbind. The lookup happens once, in the constructor, against the window's decor
 * view or a given root. unbind then clears the same fields and the stored target, so a binding can
 * be released only once.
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

public class HousekeepingSelfEditActivity_ViewBinding implements Unbinder {
  private HousekeepingSelfEditActivity target;

  @UiThread
  public HousekeepingSelfEditActivity_ViewBinding(HousekeepingSelfEditActivity target) {
    // Searches from the window's decor view, so the content view must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HousekeepingSelfEditActivity_ViewBinding(HousekeepingSelfEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted field
    // name appears in the message.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mCameraTextLayout = Utils.findRequiredViewAsType(source, R.id.cameraText_layout, "field 'mCameraTextLayout'", LinearLayout.class);
    target.mCameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'mCameraLayout'", LinearLayout.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    // mSignatureArrow is bound as a LinearLayout to the arrow_layout id, not as an image view.
    target.mSignatureArrow = Utils.findRequiredViewAsType(source, R.id.arrow_layout, "field 'mSignatureArrow'", LinearLayout.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtWx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'mEtWx'", EditText.class);
    target.mTvAuntWork = Utils.findRequiredViewAsType(source, R.id.tv_auntWork, "field 'mTvAuntWork'", TextView.class);
    target.mTvIDCard = Utils.findRequiredViewAsType(source, R.id.tv_IDCard, "field 'mTvIDCard'", TextView.class);
    // The GIF view comes from the pl.droidsonroids.gif library and is bound like any other view.
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifImageView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HousekeepingSelfEditActivity target = this.target;
    // Throws if the bindings were already cleared, so unbind can succeed at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set, in the same order.
    target.mScrollView = null;
    target.mIvBack = null;
    target.mTvSave = null;
    target.mIvPhoto = null;
    target.mCameraTextLayout = null;
    target.mCameraLayout = null;
    target.mTvSignature = null;
    target.mSignatureArrow = null;
    target.mEtPhone = null;
    target.mEtWx = null;
    target.mTvAuntWork = null;
    target.mTvIDCard = null;
    target.mGifImageView = null;
  }
}
