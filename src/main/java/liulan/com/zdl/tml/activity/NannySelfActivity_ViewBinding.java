/*
 * Connects a NannySelfActivity to the views of its inflated layout: the constructor looks up each
 * view by resource id under a root view, checks its class, and writes it straight into the
 * matching activity field, and unbind later sets those same fields back to null. The lookups
 * assume the layout is already in place, so the binding must be built after the activity's content
 * view is set, and unbind may run only once per binding. Because the fields are assigned directly
 * from this class, they cannot be private in the activity.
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
import liulan.com.zdl.tml.view.FlowLayout;
import liulan.com.zdl.tml.view.MyListView;

public class NannySelfActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, and that null is how a
   * second unbind is detected.
   */
  private NannySelfActivity target;

  @UiThread
  public NannySelfActivity_ViewBinding(NannySelfActivity target) {
    // Uses the window's decor view as the search root, so every view of the activity's content
    // layout is reachable; if setContentView has not run yet, the ids are not found and the first
    // lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NannySelfActivity_ViewBinding(NannySelfActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
    // under source, and also fails if the view found is not of the given class, so a layout change
    // that drops or retypes one of these views surfaces here at bind time rather than later in the
    // activity.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageView.class);
    // Field name and id differ here (mIvPhoto reads iv_selfPic), as they also do for mTvNameStr
    // from tv_nickname and mRelyLayout from reply_layout, so renaming either side means changing
    // the matching line.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_selfPic, "field 'mIvPhoto'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvLookNum = Utils.findRequiredViewAsType(source, R.id.tv_lookNum, "field 'mTvLookNum'", TextView.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'mTvEducation'", TextView.class);
    target.mTvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'mTvNation'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvZodiac = Utils.findRequiredViewAsType(source, R.id.tv_zodiac, "field 'mTvZodiac'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    target.mTvIsWorking = Utils.findRequiredViewAsType(source, R.id.tv_isWorking, "field 'mTvIsWorking'", TextView.class);
    target.mTvWorkType = Utils.findRequiredViewAsType(source, R.id.tv_workType, "field 'mTvWorkType'", TextView.class);
    target.mTvIDCard = Utils.findRequiredViewAsType(source, R.id.tv_IDCard, "field 'mTvIDCard'", TextView.class);
    target.mTvHealthCard = Utils.findRequiredViewAsType(source, R.id.tv_healthCard, "field 'mTvHealthCard'", TextView.class);
    // MyListView and FlowLayout are the app's own view classes; the class check passes only if the
    // layout declares these classes or subclasses of them.
    target.mWorkListView = Utils.findRequiredViewAsType(source, R.id.work_listView, "field 'mWorkListView'", MyListView.class);
    target.mTvWorkTip = Utils.findRequiredViewAsType(source, R.id.tv_workTip, "field 'mTvWorkTip'", TextView.class);
    target.mTrainListView = Utils.findRequiredViewAsType(source, R.id.train_listView, "field 'mTrainListView'", MyListView.class);
    target.mTvTrainTip = Utils.findRequiredViewAsType(source, R.id.tv_trainTip, "field 'mTvTrainTip'", TextView.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowLayout.class);
    target.mTvTagTip = Utils.findRequiredViewAsType(source, R.id.tv_tagTip, "field 'mTvTagTip'", TextView.class);
    target.mTvLookAll = Utils.findRequiredViewAsType(source, R.id.tv_lookAll, "field 'mTvLookAll'", TextView.class);
    target.mNameInfoLayout = Utils.findRequiredViewAsType(source, R.id.nameInfo_layout, "field 'mNameInfoLayout'", LinearLayout.class);
    target.mIvPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'mIvPortrait'", ImageView.class);
    target.mTvNameStr = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNameStr'", TextView.class);
    // The five heart TextViews are bound one field per id, tv_heart1 through tv_heart5, so adding
    // or removing one means touching the layout, this constructor and unbind together.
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
    NannySelfActivity target = this.target;
    // Reading and nulling this.target before touching any field makes a repeated unbind fail fast
    // with this exception instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor bound, in the same order, so the activity stops
    // holding the view objects; any use of them after this point sees null.
    target.mIvBack = null;
    target.mTvEdit = null;
    target.mIvLike = null;
    target.mIvPhoto = null;
    target.mTvName = null;
    target.mTvLookNum = null;
    target.mTvSignature = null;
    target.mTvAge = null;
    target.mTvEducation = null;
    target.mTvNation = null;
    target.mTvAddress = null;
    target.mTvZodiac = null;
    target.mTvConstellation = null;
    target.mTvPhone = null;
    target.mTvWx = null;
    target.mTvIsWorking = null;
    target.mTvWorkType = null;
    target.mTvIDCard = null;
    target.mTvHealthCard = null;
    target.mWorkListView = null;
    target.mTvWorkTip = null;
    target.mTrainListView = null;
    target.mTvTrainTip = null;
    target.mTagLayout = null;
    target.mTvTagTip = null;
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
