/*
 * Shows the disease names for one of fifteen categories, chosen from a horizontally scrolling tab
 * bar or from a drop-down menu that an arrow icon opens and closes. onCreate calls initView to
 * bind the views and fill three parallel lists, where position i in each list is the same
 * category, and then calls initEvent to load the first category and attach the click listeners. A
 * selection handler checks mIndex, restyles both controls through MenuChange, slides the list out
 * and back with dataAnimator, stores the new index and calls getTypeData; most handlers also
 * scroll the tab bar. getTypeData asks DiseaseBiz for the names and records the type in
 * mRequestedType, so only the newest request updates the loading image and the shared mDiseaseList
 * behind the adapter. Tapping an entry opens DiseaseDetailActivity with that name.
 */
package liulan.com.zdl.tml.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.DiseaseAdapter;
import liulan.com.zdl.tml.biz.DiseaseBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StepUtils;

import pl.droidsonroids.gif.GifImageView;

public class DiseaseConditionActivity extends AppCompatActivity {

    /**
     * Log tag used only for the failure message in getTypeData's onError.
     */
    private String TAG = "JPush";

    private ImageView mIvBack, mIvSearch;
    /**
     * The tab row; most selection handlers call scrollTo on it with an absolute x offset computed
     * from a constant and half the screen width.
     */
    private HorizontalScrollView mScrollView;
    /**
     * Tab containers, one per category; a tap selects the category whose position the handler
     * passes to MenuChange, not the order of declaration here.
     */
    private LinearLayout mNeiLayout, mWaiLayout, mFuLayout, mErLayout, mWuGuanLayout, mPiFuLayout, mGuLayout,
            mXinXueGuanLayout, mXiaoHuaLayout, mMiNiaoLayout, mNeiFenMiLayout, mHuXiLayout, mShenJingLayout,
            mGangChangLayout, mXueYeLayout;
    /**
     * Underline views, one per tab; MenuChange makes only the selected one visible.
     */
    private View mLineNei, mLineWai, mLineFu, mLineEr, mLineWuGuan, mLinePiFu, mLineGu, mLineXinXueGuan,
            mLineXiaoHua, mLineMiNiao, mLineNeiFenMi, mLineHuXi, mLineShenJing, mLineGangChang, mLineXueYe;
    /**
     * Tab labels; MenuChange gives the selected one a highlight colour and the rest white.
     */
    private TextView mTvNei, mTvWai, mTvFu, mTvEr, mTvWuGuan, mTvPiFu, mTvGu, mTvXinXueGuan,
            mTvXiaoHua, mTvMiNiao, mTvNeiFenMi, mTvHuXi, mTvShenJing, mTvGangChang, mTvXueYe;

    /**
     * Arrow that toggles the drop-down menu; its rotation is set to 90 when the menu opens and -90
     * when it closes.
     */
    private ImageView mIvArrow;
    /**
     * Drop-down panel holding the menu entries; its visibility follows mIsShow.
     */
    private LinearLayout mMenuLayout;
    /**
     * Menu entries mirroring the tab row; each has its own listener that performs the same
     * selection as its tab, including the scroll.
     */
    private TextView mTvMenuNei, mTvMenuWai, mTvMenuFu, mTvMenuEr, mTvMenuWuGuan, mTvMenuPiFu, mTvMenuGu, mTvMenuXinXueGuan,
            mTvMenuXiaoHua, mTvMenuMiNiao, mTvMenuNeiFenMi, mTvMenuHuXi, mTvMenuShenJing, mTvMenuGangChang, mTvMenuXueYe;

    private ListView mListView;
    /**
     * Position, 0 to 14, of the category on screen, indexing the three menu lists. Handlers
     * compare a tapped position with it to skip reselecting the current category and to pick the
     * slide direction. It starts at 0, matching the category initEvent loads first.
     */
    private int mIndex = 0;
    /**
     * Display size in pixels, set in initView; mWidth is both the slide distance in dataAnimator
     * and the half-width subtracted when computing scroll targets.
     */
    private int mWidth, mHeight;
    /**
     * Backing list given to DiseaseAdapter once; each load clears and refills this same instance,
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<String> mDiseaseList;
    /**
     * Stays null until the first successful load, then is reused for every later category.
     */
    private DiseaseAdapter mDiseaseAdapter;
    private DiseaseBiz mDiseaseBiz;
    private GifImageView mGifImageView;
    /**
     * Type string of the most recent getTypeData call; callbacks carrying any other type return
     * early.
     */
    private String mRequestedType;

    /**
     * Tab labels in category order; same index as mMenuLine and mMenuContent2.
     */
    private ArrayList<TextView> mMenuContent;
    /**
     * Underlines in category order, parallel to mMenuContent.
     */
    private ArrayList<View> mMenuLine;
    /**
     * Drop-down entries in category order, parallel to mMenuContent.
     */
    private ArrayList<TextView> mMenuContent2;

    /**
     * True while the drop-down menu is shown; it starts false, so the first arrow tap opens the
     * menu.
     */
    private boolean mIsShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent attaches listeners to the fields
        // initView assigns, and its first getTypeData call needs mDiseaseBiz and mGifImageView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_condition);
        initView();
        initEvent();
    }

    private void initEvent() {
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        //默认类别
        final String type = "内科";
        // Loads the first category right away. Since mIndex already holds 0, tapping that tab or
        // menu entry afterwards neither reloads nor animates.
        getTypeData(type);

        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen; no result is set for the caller.
                finish();
            }
        });

        //搜索
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with no extras.
                Intent intent = new Intent(DiseaseConditionActivity.this, DiseaseSearchActivity.class);
                startActivity(intent);
            }
        });

        //内科点击
        mNeiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard: tapping the category already on screen returns without restyling,
                // animating or requesting, so repeated taps cost nothing.
                if (0 != mIndex) {
                    // Restyles before mIndex changes; MenuChange only needs the new position.
                    MenuChange(0);
                    // Direction is decided against the old mIndex, which is why mIndex is assigned
                    // only after dataAnimator has been called.
                    if (mIndex < 0) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 0;
                    // The type string must match the category highlighted at position 0, because
                    // getTypeData keys its stale-response check on this string.
                    getTypeData("内科");
                }
            }
        });
        //内科菜单点击
        mTvMenuNei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 != mIndex) {
                    MenuChange(0);
                    // Scroll target is the StepUtils.dip2px result for constant 28 minus half the
                    // screen width. On a 1080 px wide screen any result below 540 gives a negative
                    // x, which is clamped to 0 so the bar rests at its start.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 28) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    // scrollTo takes an absolute offset, so the result does not depend on where
                    // the bar was before.
                    mScrollView.scrollTo(i, 0);
                    if (mIndex < 0) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 0;
                    getTypeData("内科");
                }
            }
        });
        //外科点击
        mWaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked case: coming from position 0, 1 > 0 selects dataAnimator(true); coming
                // from position 6, 1 < 6 selects dataAnimator(false).
                if (1 != mIndex) {
                    MenuChange(1);
                    // This tab handler changes the selection and the list but leaves the bar's
                    // scroll position as it is.
                    if (1 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    // Assigned after the comparison above so the direction test saw the previous
                    // position.
                    mIndex = 1;
                    getTypeData("外科");
                }
            }
        });
        //外科菜单点击
        mTvMenuWai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != mIndex) {
                    MenuChange(1);
                    // This menu entry scrolls the bar using constant 75, then animates and loads
                    // like the tab above.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 75) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (1 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 1;
                    getTypeData("外科");
                }
            }
        });
        //妇科点击
        mFuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (2 != mIndex) {
                    MenuChange(2);
                    // The tab and its menu entry both use constant 122, so choosing this category
                    // from either control leaves the bar at the same offset.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 122) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // Worked case: from position 5, 2 > 5 is false, so the list slides out to the
                    // right before the new names load.
                    if (2 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 2;
                    getTypeData("妇科");
                }
            }
        });
        //妇科菜单点击
        mTvMenuFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (2 != mIndex) {
                    MenuChange(2);
                    // Same target as the tab handler: dip2px of 122 minus mWidth / 2, clamped at
                    // 0.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 122) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (2 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 2;
                    // Must be the same string the tab handler sends, or the two controls would
                    // load different data for one highlighted category.
                    getTypeData("妇科");
                }
            }
        });
        //儿科点击
        mErLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (3 != mIndex) {
                    MenuChange(3);
                    // Example on a 720 px screen: a dip2px result of 400 gives 400 - 360 = 40, so
                    // the bar scrolls 40 px from its start.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 169) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // Moving up the list, for example from 1 to 3, slides the list out to the
                    // left.
                    if (3 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 3;
                    getTypeData("儿科");
                }
            }
        });
        //儿科菜单点击
        mTvMenuEr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (3 != mIndex) {
                    MenuChange(3);
                    // Same constant 169 as the tab handler, so the bar position does not depend on
                    // which control was used.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 169) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (3 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 3;
                    getTypeData("儿科");
                }
            }
        });
        //五官点击
        mWuGuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (4 != mIndex) {
                    MenuChange(4);
                    // The scroll constants grow with the position: 169 at position 3, 230 here and
                    // 303 at position 5.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 230) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // From any lower position this slides left; from positions 5 to 14 it slides
                    // right.
                    if (4 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 4;
                    // The type string differs from the underlying label field names; only this
                    // string reaches getTypeData and the stale-response check.
                    getTypeData("五官科");
                }
            }
        });
        //五官菜单点击
        mTvMenuWuGuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (4 != mIndex) {
                    MenuChange(4);
                    // Mirrors the tab handler: same position, constant and type string.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 230) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (4 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 4;
                    getTypeData("五官科");
                }
            }
        });
        //皮肤点击
        mPiFuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (5 != mIndex) {
                    MenuChange(5);
                    // Clamping only applies while the dip2px result is below half the screen
                    // width; for later tabs the subtraction usually stays positive.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 303) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // Worked case: switching from position 9 to 5 fails 5 > 9, so
                    // dataAnimator(false) runs.
                    if (5 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 5;
                    getTypeData("皮肤科");
                }
            }
        });
        //皮肤菜单点击
        mTvMenuPiFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (5 != mIndex) {
                    MenuChange(5);
                    // Same offset as the tab at position 5.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 303) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (5 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 5;
                    getTypeData("皮肤科");
                }
            }
        });
        //骨点击
        mGuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (6 != mIndex) {
                    MenuChange(6);
                    // Constant 358 for position 6; tab and menu entry share it.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 358) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // mIndex is still the previous position here; it changes only after the
                    // animation has started.
                    if (6 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 6;
                    getTypeData("骨科");
                }
            }
        });//骨菜单点击
        // Menu entry for position 6; selecting it does not close the drop-down menu.
        mTvMenuGu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (6 != mIndex) {
                    MenuChange(6);
                    // Same computation as the tab handler above.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 358) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (6 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 6;
                    getTypeData("骨科");
                }
            }
        });
        //心血管点击
        mXinXueGuanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (7 != mIndex) {
                    MenuChange(7);
                    // Example on a 1080 px screen: a dip2px result of 1260 gives 1260 - 540 = 720,
                    // so the bar scrolls 720 px.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 420) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // Coming from position 0 this is the largest jump to the left so far, but the
                    // slide distance is always the full mWidth whatever the gap.
                    if (7 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 7;
                    getTypeData("心血管");
                }
            }
        });
        //心血管菜单点击
        mTvMenuXinXueGuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (7 != mIndex) {
                    MenuChange(7);
                    // Same constant 420 as the tab at position 7.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 420) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (7 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 7;
                    getTypeData("心血管");
                }
            }
        });
        //消化点击
        mXiaoHuaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (8 != mIndex) {
                    MenuChange(8);
                    // Position 8 uses constant 468; the tab and menu entry differ only in which
                    // view received the tap.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 468) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // Like every handler, a position equal to mIndex never reaches this test
                    // because of the guard above.
                    if (8 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 8;
                    getTypeData("消化");
                }
            }
        });
        //消化菜单点击
        mTvMenuXiaoHua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (8 != mIndex) {
                    MenuChange(8);
                    // Identical target to the tab handler, so the highlighted tab ends up at the
                    // same place.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 468) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (8 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 8;
                    getTypeData("消化");
                }
            }
        });
        //泌尿点击
        mMiNiaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (9 != mIndex) {
                    MenuChange(9);
                    // Position 9 with constant 540.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 540) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (9 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 9;
                    // The category string for position 9 is sent unchanged as the request type.
                    getTypeData("泌尿生殖");
                }
            }
        });
        //泌尿菜单点击
        mTvMenuMiNiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (9 != mIndex) {
                    MenuChange(9);
                    // Same scroll target as the tab at position 9.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 540) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (9 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 9;
                    getTypeData("泌尿生殖");
                }
            }
        });
        //内分泌点击
        mNeiFenMiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (10 != mIndex) {
                    MenuChange(10);
                    // Constant 610 for position 10.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 610) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (10 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 10;
                    // Restyling, scrolling and animating all happen before this call, so the old
                    // names stay visible during the slide until the new response replaces them.
                    getTypeData("内分泌");
                }
            }
        });
        //内分泌菜单点击
        mTvMenuNeiFenMi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (10 != mIndex) {
                    MenuChange(10);
                    // Same target as the tab handler for position 10.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 610) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (10 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 10;
                    getTypeData("内分泌");
                }
            }
        });
        //呼吸点击
        mHuXiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (11 != mIndex) {
                    MenuChange(11);
                    // Constant 670 for position 11.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 670) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // From position 12, 13 or 14, 11 > mIndex is false and the list slides right.
                    if (11 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 11;
                    getTypeData("呼吸");
                }
            }
        });
        //呼吸菜单点击
        mTvMenuHuXi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (11 != mIndex) {
                    MenuChange(11);
                    // Mirrors the tab handler for position 11.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 670) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (11 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 11;
                    getTypeData("呼吸");
                }
            }
        });
        //神经点击
        mShenJingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (12 != mIndex) {
                    MenuChange(12);
                    // Constant 688 for position 12, only 18 above position 11's constant.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 688) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (12 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 12;
                    // A fast second tap on another tab replaces mRequestedType, so the reply to
                    // this request is ignored if it arrives later.
                    getTypeData("神经");
                }
            }
        });
        //神经菜单点击
        mTvMenuShenJing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (12 != mIndex) {
                    MenuChange(12);
                    // Same computation as the tab at position 12.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 688) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (12 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 12;
                    getTypeData("神经");
                }
            }
        });
        //肛肠点击
        mGangChangLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (13 != mIndex) {
                    MenuChange(13);
                    // Constant 735 for position 13.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 735) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (13 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 13;
                    // Position 13 loads this type; the matching menu entry below sends the same
                    // string.
                    getTypeData("肛肠");
                }
            }
        });
        //肛肠菜单点击
        mTvMenuGangChang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (13 != mIndex) {
                    MenuChange(13);
                    // Same target as the tab handler for position 13.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 735) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (13 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 13;
                    getTypeData("肛肠");
                }
            }
        });
        //血液点击
        mXueYeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (14 != mIndex) {
                    MenuChange(14);
                    // Constant 782 for the last position, 14. HorizontalScrollView keeps the
                    // scroll within its content, so a target beyond the end does not scroll past
                    // the last tab.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 782) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    // Position 14 is the highest, so from any other position the test is true and
                    // the list slides left.
                    if (14 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 14;
                    getTypeData("血液");
                }
            }
        });
        //血液菜单点击
        mTvMenuXueYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (14 != mIndex) {
                    MenuChange(14);
                    // Same scroll target as the tab at position 14.
                    int i = StepUtils.dip2px(DiseaseConditionActivity.this, 782) - mWidth / 2;
                    if (i < 0) {
                        i = 0;
                    }
                    mScrollView.scrollTo(i, 0);
                    if (14 > mIndex) {
                        dataAnimator(true);
                    } else {
                        dataAnimator(false);
                    }
                    mIndex = 14;
                    getTypeData("血液");
                }
            }
        });

        //展开/收起菜单
        mIvArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening sets rotation 90 and makes the menu visible; closing sets -90 and uses
                // GONE so the panel takes no space. Choosing a category from the menu does not
                // change mIsShow, so the menu stays open until the arrow is tapped again.
                if (!mIsShow) {
                    mIsShow = true;
                    mIvArrow.setRotation(90);
                    mMenuLayout.setVisibility(View.VISIBLE);
                } else {
                    mIsShow = false;
                    mIvArrow.setRotation(-90);
                    mMenuLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initView() {
        // Each find result is cast to the type the handlers use, so the layout must declare these
        // ids with matching view classes.
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        mNeiLayout = (LinearLayout) findViewById(R.id.nei_layout);
        mTvNei = (TextView) findViewById(R.id.tv_nei);
        mLineNei = findViewById(R.id.line_nei);
        mWaiLayout = (LinearLayout) findViewById(R.id.wai_layout);
        mTvWai = (TextView) findViewById(R.id.tv_wai);
        mLineWai = findViewById(R.id.line_wai);
        mFuLayout = (LinearLayout) findViewById(R.id.fu_layout);
        mTvFu = (TextView) findViewById(R.id.tv_fu);
        mLineFu = findViewById(R.id.line_fu);
        mErLayout = (LinearLayout) findViewById(R.id.er_layout);
        mTvEr = (TextView) findViewById(R.id.tv_er);
        mLineEr = findViewById(R.id.line_er);
        mWuGuanLayout = (LinearLayout) findViewById(R.id.wuguan_layout);
        mTvWuGuan = (TextView) findViewById(R.id.tv_wuguan);
        mLineWuGuan = findViewById(R.id.line_wuguan);
        mPiFuLayout = (LinearLayout) findViewById(R.id.pifu_layout);
        mTvPiFu = (TextView) findViewById(R.id.tv_pifu);
        mLinePiFu = findViewById(R.id.line_pifu);
        mGuLayout = (LinearLayout) findViewById(R.id.gu_layout);
        mTvGu = (TextView) findViewById(R.id.tv_gu);
        mLineGu = findViewById(R.id.line_gu);
        mXinXueGuanLayout = (LinearLayout) findViewById(R.id.xinxueguan_layout);
        mTvXinXueGuan = (TextView) findViewById(R.id.tv_xinxueguan);
        mLineXinXueGuan = findViewById(R.id.line_xinxueguan);
        mXiaoHuaLayout = (LinearLayout) findViewById(R.id.xiaohua_layout);
        mTvXiaoHua = (TextView) findViewById(R.id.tv_xiaohua);
        mLineXiaoHua = findViewById(R.id.line_xiaohua);
        mMiNiaoLayout = (LinearLayout) findViewById(R.id.miniao_layout);
        mTvMiNiao = (TextView) findViewById(R.id.tv_miniao);
        mLineMiNiao = findViewById(R.id.line_miniao);
        mNeiFenMiLayout = (LinearLayout) findViewById(R.id.neifenmi_layout);
        mTvNeiFenMi = (TextView) findViewById(R.id.tv_neifenmi);
        mLineNeiFenMi = findViewById(R.id.line_neifenmi);
        mHuXiLayout = (LinearLayout) findViewById(R.id.huxi_layout);
        mTvHuXi = (TextView) findViewById(R.id.tv_huxi);
        mLineHuXi = findViewById(R.id.line_huxi);
        mShenJingLayout = (LinearLayout) findViewById(R.id.shenjing_layout);
        mTvShenJing = (TextView) findViewById(R.id.tv_shenjing);
        mLineShenJing = findViewById(R.id.line_shenjing);
        mGangChangLayout = (LinearLayout) findViewById(R.id.gangchang_layout);
        mTvGangChang = (TextView) findViewById(R.id.tv_gangchang);
        mLineGangChang = findViewById(R.id.line_gangchang);
        mXueYeLayout = (LinearLayout) findViewById(R.id.xueye_layout);
        mTvXueYe = (TextView) findViewById(R.id.tv_xueye);
        mLineXueYe = findViewById(R.id.line_xueye);

        // Drop-down controls; the numbered ids run 1 to 15 in the same order that initMenu adds
        // the entries.
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        mTvMenuNei = (TextView) findViewById(R.id.tv_nei1);
        mTvMenuWai = (TextView) findViewById(R.id.tv_wai2);
        mTvMenuFu = (TextView) findViewById(R.id.tv_fu3);
        mTvMenuEr = (TextView) findViewById(R.id.tv_er4);
        mTvMenuWuGuan = (TextView) findViewById(R.id.tv_wuguan5);
        mTvMenuPiFu = (TextView) findViewById(R.id.tv_pifu6);
        mTvMenuGu = (TextView) findViewById(R.id.tv_gu7);
        mTvMenuXinXueGuan = (TextView) findViewById(R.id.tv_xinxueguan8);
        mTvMenuXiaoHua = (TextView) findViewById(R.id.tv_xiaohua9);
        mTvMenuMiNiao = (TextView) findViewById(R.id.tv_miniao10);
        mTvMenuNeiFenMi = (TextView) findViewById(R.id.tv_neifenmi11);
        mTvMenuHuXi = (TextView) findViewById(R.id.tv_huxi12);
        mTvMenuShenJing = (TextView) findViewById(R.id.tv_shenjing13);
        mTvMenuGangChang = (TextView) findViewById(R.id.tv_gangchang14);
        mTvMenuXueYe = (TextView) findViewById(R.id.tv_xueye15);
        mListView = (ListView) findViewById(R.id.listView);
        mGifImageView = (GifImageView) findViewById(R.id.gif_view);

        // The three menu lists start empty here and are filled by initMenu once every view field
        // is assigned.
        mMenuContent = new ArrayList<>();
        mMenuLine = new ArrayList<>();
        mMenuContent2 = new ArrayList<>();
        // Created once; getTypeData refills it and the adapter keeps the same reference.
        mDiseaseList = new ArrayList<>();
        mDiseaseBiz = new DiseaseBiz();

        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the display size in pixels; mWidth must be set before any click
        // because the scroll and slide code reads it.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;//宽
        mHeight = dm.heightPixels;//高
        // Runs last so that every view it adds to the lists has already been looked up.
        initMenu();
    }

    private void initMenu() {
        // The order of adds defines the positions used everywhere else: the first add is position
        // 0, the category loaded in initEvent, and the fifteenth is position 14, matching the
        // numbers the handlers pass to MenuChange and store in mIndex.
        mMenuContent.add(mTvNei);
        mMenuContent.add(mTvWai);
        mMenuContent.add(mTvFu);
        mMenuContent.add(mTvEr);
        mMenuContent.add(mTvWuGuan);
        mMenuContent.add(mTvPiFu);
        mMenuContent.add(mTvGu);
        mMenuContent.add(mTvXinXueGuan);
        mMenuContent.add(mTvXiaoHua);
        mMenuContent.add(mTvMiNiao);
        mMenuContent.add(mTvNeiFenMi);
        mMenuContent.add(mTvHuXi);
        mMenuContent.add(mTvShenJing);
        mMenuContent.add(mTvGangChang);
        mMenuContent.add(mTvXueYe);

        // Same order as mMenuContent. MenuChange uses one index across all three lists, so a new
        // category must be added to each list at the same position.
        mMenuLine.add(mLineNei);
        mMenuLine.add(mLineWai);
        mMenuLine.add(mLineFu);
        mMenuLine.add(mLineEr);
        mMenuLine.add(mLineWuGuan);
        mMenuLine.add(mLinePiFu);
        mMenuLine.add(mLineGu);
        mMenuLine.add(mLineXinXueGuan);
        mMenuLine.add(mLineXiaoHua);
        mMenuLine.add(mLineMiNiao);
        mMenuLine.add(mLineNeiFenMi);
        mMenuLine.add(mLineHuXi);
        mMenuLine.add(mLineShenJing);
        mMenuLine.add(mLineGangChang);
        mMenuLine.add(mLineXueYe);

        // Menu entries in the same order, completing the third parallel list.
        mMenuContent2.add(mTvMenuNei);
        mMenuContent2.add(mTvMenuWai);
        mMenuContent2.add(mTvMenuFu);
        mMenuContent2.add(mTvMenuEr);
        mMenuContent2.add(mTvMenuWuGuan);
        mMenuContent2.add(mTvMenuPiFu);
        mMenuContent2.add(mTvMenuGu);
        mMenuContent2.add(mTvMenuXinXueGuan);
        mMenuContent2.add(mTvMenuXiaoHua);
        mMenuContent2.add(mTvMenuMiNiao);
        mMenuContent2.add(mTvMenuNeiFenMi);
        mMenuContent2.add(mTvMenuHuXi);
        mMenuContent2.add(mTvMenuShenJing);
        mMenuContent2.add(mTvMenuGangChang);
        mMenuContent2.add(mTvMenuXueYe);
    }

    /**
     * Walks all indices of the three parallel lists, giving position the selected style and every
     * other index the normal style, so exactly one tab and one menu entry look selected. A
     * position outside 0 to size-1 never matches and leaves every entry unselected.
     */
    private void MenuChange(int position) {
        for (int i = 0; i < mMenuContent.size(); i++) {
            if (i == position) {
                // Selected tab label gets the hex colour #f9d50f while the others are white.
                mMenuContent.get(i).setTextColor(Color.parseColor("#f9d50f"));
                mMenuLine.get(i).setVisibility(View.VISIBLE);
                // Selected menu entry gets the textview_bg93 background with white text;
                // unselected entries get textview_bg94 with black text.
                mMenuContent2.get(i).setBackground(getResources().getDrawable(R.drawable.textview_bg93));
                mMenuContent2.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                mMenuContent.get(i).setTextColor(getResources().getColor(R.color.white));
                // INVISIBLE instead of GONE keeps the underline's space in the layout, so tab
                // widths and the scroll offsets stay the same when the selection moves.
                mMenuLine.get(i).setVisibility(View.INVISIBLE);
                mMenuContent2.get(i).setBackground(getResources().getDrawable(R.drawable.textview_bg94));
                mMenuContent2.get(i).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * flag==true :列表先向左移出
     * flag==false :列表先向右移出
     *
     * @param flag
     */
    private void dataAnimator(boolean flag) {
        // animator1 and animator3 depend on flag and are assigned in the branches; the two alpha
        // animators are the same for both directions.
        ObjectAnimator animator1;
        ObjectAnimator animator3;
        // Fades the list to transparent after it has slid away, so the slide back to 0 is not
        // seen.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mListView, "alpha", 0.0f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(mListView, "alpha", 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child animator, so each of the four steps lasts
        // 100 ms and the whole sequence takes 400 ms.
        animatorSet.setDuration(100);
        if (flag) {
            // Worked example with mWidth 1080: translationX goes 0 to -1080, alpha goes to 0,
            // translationX returns to 0, alpha returns to 1.
            animator1 = ObjectAnimator.ofFloat(mListView, "translationX", -mWidth);
            animator3 = ObjectAnimator.ofFloat(mListView, "translationX", 0);
            // playSequentially starts each animator when the previous one ends. getTypeData runs
            // right after this call, so the list contents may change while the sequence is still
            // playing.
            animatorSet.playSequentially(animator1, animator2, animator3, animator4);
        } else {
            // Same four steps, but the first slide moves the list by +mWidth to the right.
            animator1 = ObjectAnimator.ofFloat(mListView, "translationX", mWidth);
            animator3 = ObjectAnimator.ofFloat(mListView, "translationX", 0);
            animatorSet.playSequentially(animator1, animator2, animator3, animator4);
        }
        animatorSet.start();
    }

    private void getTypeData(final String type) {
        // Reads the stored uid, with "0" as the fallback when none is saved, and sends it with the
        // type.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        // The loading image is shown for every request. It is hidden again on both the error and
        // the success path of the latest request, so the latest request ends with it hidden.
        mRequestedType = type;
        mGifImageView.setVisibility(View.VISIBLE);
        // The callback captures type, which both handlers compare with mRequestedType.
        mDiseaseBiz.typeDisease(uid, type, new CommonCallback1<List<String>>() {

            @Override
            public void onError(Exception e) {
                // Logged before the stale check, so failures of superseded requests are still
                // recorded.
                Log.i(TAG, "onError: 获取类别下的疾病失败：" + e.toString());
                if (!type.equals(mRequestedType)) {
                    return;
                }
                // Reached only for the newest request; the list keeps the previous category's
                // names.
                mGifImageView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<String> response) {
                // Drops replies for any type other than the most recently requested one.
                if (!type.equals(mRequestedType)) {
                    return;
                }
                // Hidden before the null check, so a null response still removes the loading
                // image.
                mGifImageView.setVisibility(View.GONE);
                // A null response leaves the previous category's names on screen.
                if (response != null) {
                    // Clears and refills the instance the adapter holds instead of assigning a new
                    // list, so the adapter and clickPic read the new names.
                    mDiseaseList.clear();
                    mDiseaseList.addAll(response);
                    if (mDiseaseAdapter == null) {
                        // The first successful load builds the adapter as an anonymous subclass so
                        // row taps can start the detail screen from this activity.
                        mDiseaseAdapter = new DiseaseAdapter(DiseaseConditionActivity.this, mDiseaseList) {
                            @Override
                            public void clickPic(int place) {
                                // Keeps DiseaseAdapter's own clickPic behaviour, then opens the
                                // detail screen.
                                super.clickPic(place);
                                Intent intent = new Intent(DiseaseConditionActivity.this, DiseaseDetailActivity.class);
                                // place is used as an index into mDiseaseList, and the name at
                                // that position is sent under the key "disease".
                                intent.putExtra("disease", mDiseaseList.get(place));
                                startActivity(intent);
                            }
                        };
                    } else {
                        // Later loads only notify, because mDiseaseList was changed in place.
                        mDiseaseAdapter.notifyDataSetChanged();
                    }
                    // Called on every successful load, including when the adapter is already
                    // attached to the list.
                    mListView.setAdapter(mDiseaseAdapter);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any view Animation set on the list after the superclass teardown.
        mListView.clearAnimation();
    }
}
