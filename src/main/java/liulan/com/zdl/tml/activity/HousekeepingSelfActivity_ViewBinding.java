/*
 * Binds the views of HousekeepingSelfActivity's layout into that activity's fields and clears them
 * again. The constructor finds every view by resource id under a root view, by default the
 * window's decor view, and writes it straight into the activity's field. Those fields must
 * therefore be reachable from this package. unbind nulls the same fields and drops the target, so
 * it can succeed only once per binding.
 */
package liulan.com.zdl.tml.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import liulan.com.zdl.tml.R;

public class HousekeepingSelfActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private HousekeepingSelfActivity target;

  @UiThread
  public HousekeepingSelfActivity_ViewBinding(HousekeepingSelfActivity target) {
    // Uses the whole window's decor view as the search root, so the activity's content view must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HousekeepingSelfActivity_ViewBinding(HousekeepingSelfActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    // Several fields are bound to ids whose names differ from the field: mIvPhoto to iv_selfPic,
    // mTvOrderNum to tv_recruiting, mTvWorkType to tv_recruitType, mTvNameStr to tv_nickname and
    // mRelyLayout to reply_layout, and a rename of either side must keep these pairs.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_selfPic, "field 'mIvPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLookNum = Utils.findRequiredViewAsType(source, R.id.tv_lookNum, "field 'mTvLookNum'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_recruiting, "field 'mTvOrderNum'", TextView.class);
    target.mTvWorkType = Utils.findRequiredViewAsType(source, R.id.tv_recruitType, "field 'mTvWorkType'", TextView.class);
    target.mTvIDCard = Utils.findRequiredViewAsType(source, R.id.tv_IDCard, "field 'mTvIDCard'", TextView.class);
    target.mTvLookAll = Utils.findRequiredViewAsType(source, R.id.tv_lookAll, "field 'mTvLookAll'", TextView.class);
    target.mNameInfoLayout = Utils.findRequiredViewAsType(source, R.id.nameInfo_layout, "field 'mNameInfoLayout'", LinearLayout.class);
    target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
    target.mTvNameStr = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNameStr'", TextView.class);
    // The five heart text views are bound one by one, one id each, from tv_heart1 to tv_heart5.
    target.mTvHeart1 = Utils.findRequiredViewAsType(source, R.id.tv_heart1, "field 'mTvHeart1'", TextView.class);
    target.mTvHeart2 = Utils.findRequiredViewAsType(source, R.id.tv_heart2, "field 'mTvHeart2'", TextView.class);
    target.mTvHeart3 = Utils.findRequiredViewAsType(source, R.id.tv_heart3, "field 'mTvHeart3'", TextView.class);
    target.mTvHeart4 = Utils.findRequiredViewAsType(source, R.id.tv_heart4, "field 'mTvHeart4'", TextView.class);
    target.mTvHeart5 = Utils.findRequiredViewAsType(source, R.id.tv_heart5, "field 'mTvHeart5'", TextView.class);
    target.mTvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'mTvEvaluate'", TextView.class);
    target.mRelyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'mRelyLayout'", LinearLayout.class);
    target.mTvRely = Utils.findRequiredViewAsType(source, R.id.tv_rely, "field 'mTvRely'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HousekeepingSelfActivity target = this.target;
    // A second unbind fails at once with IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so the activity holds no view references
    // after unbinding.
    target.mIvBack = null;
    target.mTvEdit = null;
    target.mIvLike = null;
    target.mIvPhoto = null;
    target.mTvName = null;
    target.mTvLookNum = null;
    target.mTvSignature = null;
    target.mTvPhone = null;
    target.mTvWx = null;
    target.mTvOrderNum = null;
    target.mTvWorkType = null;
    target.mTvIDCard = null;
    target.mTvLookAll = null;
    target.mNameInfoLayout = null;
    target.mIvPortrait = null;
    target.mTvNameStr = null;
    target.mTvHeart1 = null;
    target.mTvHeart2 = null;
    target.mTvHeart3 = null;
    target.mTvHeart4 = null;
    target.mTvHeart5 = null;
    target.mTvEvaluate = null;
    target.mRelyLayout = null;
    target.mTvRely = null;
  }
}
