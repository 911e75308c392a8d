/*
 * Copies the views of MyResumeActivity's layout into the activity's view fields, then sets those
 * fields back to null when unbind is called. The constructor runs once and looks up every view by
 * resource id under one root view. Each lookup goes through ButterKnife's Utils, which throws an
 * exception naming the field if the id is missing or the view has the wrong type. unbind is the
 * only way to release the bindings, and it may run only once per binding object.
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
import liulan.com.zdl.tml.view.MyListView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds one activity instance from construction until unbind. Create a new binding object for each
 * time the activity's content is set.
 */
public class MyResumeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private MyResumeActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity must already have called
   * setContentView. Otherwise none of the ids below are found and the first required lookup
   * throws.
   */
  @UiThread
  public MyResumeActivity_ViewBinding(MyResumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up every view under source and stores it in the activity's field of the same name. A
   * missing id or a wrong view type stops the binding at that field with an exception, and the
   * fields after it stay unassigned.
   */
  @UiThread
  public MyResumeActivity_ViewBinding(MyResumeActivity target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message, so it must match the field name to
    // make failures readable.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    // The header photo area uses three views: this container, an add icon and the picture itself.
    // The activity may toggle them independently, so each one is bound separately.
    target.mHeadFrame = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'mHeadFrame'", RelativeLayout.class);
    target.mIvHeadAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvHeadAdd'", ImageView.class);
    target.mIvHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_frontPic, "field 'mIvHeadPic'", ImageView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.headInfo_Layout, "field 'mHeadLayout'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'mTvExperience'", TextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
    target.mTvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'mTvEducation'", TextView.class);
    // The three section menus and their title texts are bound separately from the data layouts
    // bound further down.
    target.mBaseInfoMenu = Utils.findRequiredViewAsType(source, R.id.baseInfo_layout, "field 'mBaseInfoMenu'", LinearLayout.class);
    target.mWorkInfoMenu = Utils.findRequiredViewAsType(source, R.id.workInfo_layout, "field 'mWorkInfoMenu'", LinearLayout.class);
    target.mTrainInfoMenu = Utils.findRequiredViewAsType(source, R.id.trainInfo_layout, "field 'mTrainInfoMenu'", LinearLayout.class);
    target.mTvBaseInfo = Utils.findRequiredViewAsType(source, R.id.tv_baseInfo, "field 'mTvBaseInfo'", TextView.class);
    target.mTvWorkInfo = Utils.findRequiredViewAsType(source, R.id.tv_workInfo, "field 'mTvWorkInfo'", TextView.class);
    target.mTvTrainInfo = Utils.findRequiredViewAsType(source, R.id.tv_trainInfo, "field 'mTvTrainInfo'", TextView.class);
    target.mBaseInfoDataLayout = Utils.findRequiredViewAsType(source, R.id.baseInfoData_layout, "field 'mBaseInfoDataLayout'", LinearLayout.class);
    // The ID card number, phone and nation fields are bound as EditText, so the activity can read
    // what the user typed. The neighbouring values are plain TextView fields.
    target.mEtIDCardNo = Utils.findRequiredViewAsType(source, R.id.et_IDCard, "field 'mEtIDCardNo'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mEtNation = Utils.findRequiredViewAsType(source, R.id.et_nation, "field 'mEtNation'", EditText.class);
    target.mMarryLayout = Utils.findRequiredViewAsType(source, R.id.marry_layout, "field 'mMarryLayout'", LinearLayout.class);
    target.mTvMarry = Utils.findRequiredViewAsType(source, R.id.tv_marry, "field 'mTvMarry'", TextView.class);
    target.mTvZodiac = Utils.findRequiredViewAsType(source, R.id.tv_zodiac, "field 'mTvZodiac'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mLivePlaceLayout = Utils.findRequiredViewAsType(source, R.id.livePlace_layout, "field 'mLivePlaceLayout'", LinearLayout.class);
    target.mTvLiveCity = Utils.findRequiredViewAsType(source, R.id.tv_livePlace, "field 'mTvLiveCity'", TextView.class);
    target.mWorkingLayout = Utils.findRequiredViewAsType(source, R.id.working_layout, "field 'mWorkingLayout'", LinearLayout.class);
    target.mTvWorking = Utils.findRequiredViewAsType(source, R.id.tv_working, "field 'mTvWorking'", TextView.class);
    // The ID card and health card rows each bind three views: a layout, an upload text and a hook
    // text.
    target.mIDCardLayout = Utils.findRequiredViewAsType(source, R.id.IDCard_Layout, "field 'mIDCardLayout'", LinearLayout.class);
    target.mTvIDCardUpload = Utils.findRequiredViewAsType(source, R.id.tv_IDCardUpload, "field 'mTvIDCardUpload'", TextView.class);
    target.mTvIDCardHook = Utils.findRequiredViewAsType(source, R.id.tv_IDCardHook, "field 'mTvIDCardHook'", TextView.class);
    target.mHealthCardLayout = Utils.findRequiredViewAsType(source, R.id.healthCard_Layout, "field 'mHealthCardLayout'", LinearLayout.class);
    target.mTvHealthCardUpload = Utils.findRequiredViewAsType(source, R.id.tv_healthCardUpload, "field 'mTvHealthCardUpload'", TextView.class);
    target.mTvHealthCardHook = Utils.findRequiredViewAsType(source, R.id.tv_healthCardHook, "field 'mTvHealthCardHook'", TextView.class);
    target.mWorkInfoData = Utils.findRequiredViewAsType(source, R.id.experienceData_layout, "field 'mWorkInfoData'", LinearLayout.class);
    // Bound as MyListView rather than a plain ListView, so the activity's field must be declared
    // with that type or a supertype of it.
    target.mWorkListView = Utils.findRequiredViewAsType(source, R.id.workListView, "field 'mWorkListView'", MyListView.class);
    target.mWorkAdd = Utils.findRequiredViewAsType(source, R.id.experienceFrame_layout, "field 'mWorkAdd'", RelativeLayout.class);
    target.mTrainInfoData = Utils.findRequiredViewAsType(source, R.id.trainData_layout, "field 'mTrainInfoData'", LinearLayout.class);
    target.mTrainListView = Utils.findRequiredViewAsType(source, R.id.trainListView, "field 'mTrainListView'", MyListView.class);
    target.mTrainAdd = Utils.findRequiredViewAsType(source, R.id.trainFrame_layout, "field 'mTrainAdd'", RelativeLayout.class);
    // GifImageView comes from the pl.droidsonroids gif library, so that library must be on the
    // classpath for this lookup to compile and load.
    target.mGifImageView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'mGifImageView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyResumeActivity target = this.target;
    // A second unbind call fails here, and no fields are touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding object itself no longer points at
    // the activity.
    this.target = null;

    // Setting every bound field to null drops the activity's references to its views. Any field
    // read after this returns null.
    target.mIvBack = null;
    target.mTvSave = null;
    target.mHeadFrame = null;
    target.mIvHeadAdd = null;
    target.mIvHeadPic = null;
    target.mHeadLayout = null;
    target.mTvName = null;
    target.mTvExperience = null;
    target.mTvAge = null;
    target.mTvEducation = null;
    target.mBaseInfoMenu = null;
    target.mWorkInfoMenu = null;
    target.mTrainInfoMenu = null;
    target.mTvBaseInfo = null;
    target.mTvWorkInfo = null;
    target.mTvTrainInfo = null;
    target.mBaseInfoDataLayout = null;
    target.mEtIDCardNo = null;
    target.mEtPhone = null;
    target.mTvAddress = null;
    target.mEtNation = null;
    target.mMarryLayout = null;
    target.mTvMarry = null;
    target.mTvZodiac = null;
    target.mTvConstellation = null;
    target.mLivePlaceLayout = null;
    target.mTvLiveCity = null;
    target.mWorkingLayout = null;
    target.mTvWorking = null;
    target.mIDCardLayout = null;
    target.mTvIDCardUpload = null;
    target.mTvIDCardHook = null;
    target.mHealthCardLayout = null;
    target.mTvHealthCardUpload = null;
    target.mTvHealthCardHook = null;
    target.mWorkInfoData = null;
    target.mWorkListView = null;
    target.mWorkAdd = null;
    target.mTrainInfoData = null;
    target.mTrainListView = null;
    target.mTrainAdd = null;
    target.mGifImageView = null;
  }
}
