/*
 * Connects a NannySelfEditActivity to the views of its layout: the constructor finds each view by
 * id under a root view, checks its class and writes it into the activity's field, and unbind nulls
 * those fields again. The order of use is: build it after the content view is set, use the fields
 * while bound, call unbind once. Besides plain widgets it binds a ScrollView, EditTexts, the app's
 * FlowLayout and MyListView, and a GifImageView from the pl.droidsonroids.gif package.
 */
package liulan.com.zdl.tml.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.view.FlowLayout;
import liulan.com.zdl.tml.view.MyListView;

import pl.droidsonroids.gif.GifImageView;

public class NannySelfEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; null after unbind, which is what the second-unbind check tests.
   */
  private NannySelfEditActivity target;

  @UiThread
  public NannySelfEditActivity_ViewBinding(NannySelfEditActivity target) {
    // The decor view is the search root, so this constructor only succeeds once the activity's
    // content layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NannySelfEditActivity_ViewBinding(NannySelfEditActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws an IllegalStateException that names the
    // quoted field, so layout and field types must stay in step.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    // mIvPhoto here reads iv_photo, while the viewing screen's field of the same name reads
    // iv_selfPic; each binding searches only its own source view, so ids shared between the two
    // screens, such as iv_back and tv_signature, do not clash.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
    target.mCameraTextLayout = Utils.findRequiredViewAsType(source, R.id.cameraText_layout, "field 'mCameraTextLayout'", LinearLayout.class);
    target.mCameraLayout = Utils.findRequiredViewAsType(source, R.id.camera_layout, "field 'mCameraLayout'", LinearLayout.class);
    target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
    // Several fields are named for their role rather than their id: mSignatureArrow reads
    // arrow_layout, mWorkInfoData experienceData_layout, mWorkAdd experienceFrame_layout and
    // mTrainAdd trainFrame_layout; a rename on either side must change the matching line.
    target.mSignatureArrow = Utils.findRequiredViewAsType(source, R.id.arrow_layout, "field 'mSignatureArrow'", LinearLayout.class);
    target.mBaseInfoMenu = Utils.findRequiredViewAsType(source, R.id.baseInfo_layout, "field 'mBaseInfoMenu'", LinearLayout.class);
    target.mWorkInfoMenu = Utils.findRequiredViewAsType(source, R.id.workInfo_layout, "field 'mWorkInfoMenu'", LinearLayout.class);
    target.mTrainInfoMenu = Utils.findRequiredViewAsType(source, R.id.trainInfo_layout, "field 'mTrainInfoMenu'", LinearLayout.class);
    target.mTvBaseInfo = Utils.findRequiredViewAsType(source, R.id.tv_baseInfo, "field 'mTvBaseInfo'", TextView.class);
    target.mTvWorkInfo = Utils.findRequiredViewAsType(source, R.id.tv_workInfo, "field 'mTvWorkInfo'", TextView.class);
    target.mTvTrainInfo = Utils.findRequiredViewAsType(source, R.id.tv_trainInfo, "field 'mTvTrainInfo'", TextView.class);
    target.mBaseInfoDataLayout = Utils.findRequiredViewAsType(source, R.id.baseInfoData_layout, "field 'mBaseInfoDataLayout'", LinearLayout.class);
    // Phone and WeChat-style contact fields are EditTexts on this screen, under et_ ids, while the
    // viewing screen binds tv_phone and tv_wx as TextViews.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtWx = Utils.findRequiredViewAsType(source, R.id.et_wx, "field 'mEtWx'", EditText.class);
    target.mTvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'mTvEducation'", TextView.class);
    target.mTvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'mTvNation'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvZodiac = Utils.findRequiredViewAsType(source, R.id.tv_zodiac, "field 'mTvZodiac'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvIsWorking = Utils.findRequiredViewAsType(source, R.id.tv_isWorking, "field 'mTvIsWorking'", TextView.class);
    target.mTvWorkType = Utils.findRequiredViewAsType(source, R.id.tv_workType, "field 'mTvWorkType'", TextView.class);
    target.mTvIDCard = Utils.findRequiredViewAsType(source, R.id.tv_IDCard, "field 'mTvIDCard'", TextView.class);
    target.mTvHealthCard = Utils.findRequiredViewAsType(source, R.id.tv_healthCard, "field 'mTvHealthCard'", TextView.class);
    target.mTagAddLayout = Utils.findRequiredViewAsType(source, R.id.tag_add_layout, "field 'mTagAddLayout'", LinearLayout.class);
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowLayout.class);
    target.mWorkInfoData = Utils.findRequiredViewAsType(source, R.id.experienceData_layout, "field 'mWorkInfoData'", LinearLayout.class);
    target.mWorkListView = Utils.findRequiredViewAsType(source, R.id.workListView, "field 'mWorkListView'", MyListView.class);
    // mWorkAdd and mTrainAdd are bound as RelativeLayout, unlike the LinearLayout containers
    // around them, so the layout must keep those two as RelativeLayout or a subclass.
    target.mWorkAdd = Utils.findRequiredViewAsType(source, R.id.experienceFrame_layout, "field 'mWorkAdd'", RelativeLayout.class);
    target.mTrainInfoData = Utils.findRequiredViewAsType(source, R.id.trainData_layout, "field 'mTrainInfoData'", LinearLayout.class);
    target.mTrainListView = Utils.findRequiredViewAsType(source, R.id.trainListView, "field 'mTrainListView'", MyListView.class);
    target.mTrainAdd = Utils.findRequiredViewAsType(source, R.id.trainFrame_layout, "field 'mTrainAdd'", RelativeLayout.class);
    // GifImageView comes from an external library, so the layout must declare that class at
    // gif_view for the type check to pass.
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifImageView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NannySelfEditActivity target = this.target;
    // Nulling this.target first makes a repeated unbind throw here rather than run the clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor bound, in the same order, so the activity no longer
    // references its views after unbinding.
    target.mScrollView = null;
    target.mIvBack = null;
    target.mTvSave = null;
    target.mIvPhoto = null;
    target.mCameraTextLayout = null;
    target.mCameraLayout = null;
    target.mTvSignature = null;
    target.mSignatureArrow = null;
    target.mBaseInfoMenu = null;
    target.mWorkInfoMenu = null;
    target.mTrainInfoMenu = null;
    target.mTvBaseInfo = null;
    target.mTvWorkInfo = null;
    target.mTvTrainInfo = null;
    target.mBaseInfoDataLayout = null;
    target.mEtPhone = null;
    target.mEtWx = null;
    target.mTvEducation = null;
    target.mTvNation = null;
    target.mTvAddress = null;
    target.mTvZodiac = null;
    target.mTvConstellation = null;
    target.mTvIsWorking = null;
    target.mTvWorkType = null;
    target.mTvIDCard = null;
    target.mTvHealthCard = null;
    target.mTagAddLayout = null;
    target.mTagLayout = null;
    target.mWorkInfoData = null;
    target.mWorkListView = null;
    target.mWorkAdd = null;
    target.mTrainInfoData = null;
    target.mTrainListView = null;
    target.mTrainAdd = null;
    target.mGifImageView = null;
  }
}
