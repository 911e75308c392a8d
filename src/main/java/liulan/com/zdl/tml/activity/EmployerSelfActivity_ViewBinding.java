/*
 * Connects the views of the employer profile screen to fields of an EmployerSelfActivity, and
 * later detaches them. A constructor finds each view by resource id under a root view, which by
 * default is the activity window's decor view. It casts each view to the declared widget class and
 * stores it in the matching activity field. unbind sets the same fields back to null and drops the
 * activity reference, so it works once per binding. The activity's content view must be set before
 * the binding is built.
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

public class EmployerSelfActivity_ViewBinding implements Unbinder {
  private EmployerSelfActivity target;

  @UiThread
  public EmployerSelfActivity_ViewBinding(EmployerSelfActivity target) {
    // The decor view is used as the search root, so setContentView must already have run or none
    // of the ids below can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployerSelfActivity_ViewBinding(EmployerSelfActivity target, View source) {
    // The target is kept so that unbind can later clear the fields of this same activity.
    this.target = target;

    // Each lookup throws an exception quoting the given field description when the id is missing
    // under source or the view is not of the requested class. A layout lacking any one of these
    // ids therefore cannot be bound.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    // The id iv_selfPic feeds mIvPhoto; ids and field names do not always match (see also
    // tv_nickname and reply_layout below), so layout edits must follow the id.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_selfPic, "field 'mIvPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLookNum = Utils.findRequiredViewAsType(source, R.id.tv_lookNum, "field 'mTvLookNum'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvOccupation = Utils.findRequiredViewAsType(source, R.id.tv_occupation, "field 'mTvOccupation'", TextView.class);
    target.mTvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'mTvHobby'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'mTvNation'", TextView.class);
    target.mTvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'mTvFamily'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    target.mTvRecruiting = Utils.findRequiredViewAsType(source, R.id.tv_recruiting, "field 'mTvRecruiting'", TextView.class);
    target.mTvRecruitType = Utils.findRequiredViewAsType(source, R.id.tv_recruitType, "field 'mTvRecruitType'", TextView.class);
    target.mTvLivePlace = Utils.findRequiredViewAsType(source, R.id.tv_livePlace, "field 'mTvLivePlace'", TextView.class);
    target.mTvIDCard = Utils.findRequiredViewAsType(source, R.id.tv_IDCard, "field 'mTvIDCard'", TextView.class);
    target.mTvLookAll = Utils.findRequiredViewAsType(source, R.id.tv_lookAll, "field 'mTvLookAll'", TextView.class);
    target.mNameInfoLayout = Utils.findRequiredViewAsType(source, R.id.nameInfo_layout, "field 'mNameInfoLayout'", LinearLayout.class);
    target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
    target.mTvNameStr = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNameStr'", TextView.class);
    // The five heart text views are bound one by one to separate fields, mTvHeart1 through
    // mTvHeart5, rather than to a list.
    target.mTvHeart1 = Utils.findRequiredViewAsType(source, R.id.tv_heart1, "field 'mTvHeart1'", TextView.class);
    target.mTvHeart2 = Utils.findRequiredViewAsType(source, R.id.tv_heart2, "field 'mTvHeart2'", TextView.class);
    target.mTvHeart3 = Utils.findRequiredViewAsType(source, R.id.tv_heart3, "field 'mTvHeart3'", TextView.class);
    target.mTvHeart4 = Utils.findRequiredViewAsType(source, R.id.tv_heart4, "field 'mTvHeart4'", TextView.class);
    target.mTvHeart5 = Utils.findRequiredViewAsType(source, R.id.tv_heart5, "field 'mTvHeart5'", TextView.class);
    target.mTvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'mTvEvaluate'", TextView.class);
    target.mRelyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'mRelyLayout'", LinearLayout.class);
    target.mTvRely = Utils.findRequiredViewAsType(source, R.id.tv_rely, "field 'mTvRely'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mTvCommunicate = Utils.findRequiredViewAsType(source, R.id.tv_communicate, "field 'mTvCommunicate'", TextView.class);
    target.mTvInterview = Utils.findRequiredViewAsType(source, R.id.tv_interview, "field 'mTvInterview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first, so the nulling below still has the activity after the
    // field is cleared.
    EmployerSelfActivity target = this.target;
    // A second call finds target already null, because the first call cleared it, and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's assignments field for field; a view added there but
    // not here would stay referenced after unbinding.
    target.mIvBack = null;
    target.mTvEdit = null;
    target.mIvLike = null;
    target.mIvPhoto = null;
    target.mTvName = null;
    target.mTvLookNum = null;
    target.mTvSignature = null;
    target.mTvAge = null;
    target.mTvOccupation = null;
    target.mTvHobby = null;
    target.mTvAddress = null;
    target.mTvNation = null;
    target.mTvFamily = null;
    target.mTvPhone = null;
    target.mTvWx = null;
    target.mTvRecruiting = null;
    target.mTvRecruitType = null;
    target.mTvLivePlace = null;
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
    target.mBottomLayout = null;
    target.mTvCommunicate = null;
    target.mTvInterview = null;
  }
}
