/*
 * Shows one show-room item of a wish: its time and text, either a video thumbnail with a play
 * button or up to six images, a like and dislike bar, and its comments with nested replies in an
 * expandable list. onCreate runs initView, then initEvent, which reads the ids from the intent and
 * fetches the item asynchronously; on success showData fills the screen. getUserData separately
 * loads the current user's profile into mUser, mPortraitUrl and mNickname, and new comments and
 * replies are only composed after that load has succeeded. mWishShowComments is the same list the
 * adapter displays, so each append or removal is followed by notifyDataSetChanged. Likes,
 * dislikes, comments and replies change the screen first and then send the request.
 */
package liulan.com.zdl.tml.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.adapter.WishExpandableListViewAdapter;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.bean.WishShowComReply;
import liulan.com.zdl.tml.bean.WishShowComment;
import liulan.com.zdl.tml.bean.WishShowRoom;
import liulan.com.zdl.tml.biz.RemindBiz;
import liulan.com.zdl.tml.biz.WishBiz;
import liulan.com.zdl.tml.dialogfragment.ReplyDialogFragment2;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.DeviceUtil;
import liulan.com.zdl.tml.util.ImagPagerUtil;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.MyExpandableListView;

/**
 * 许愿展播评论页
 */
public class WishShowCommentActivity extends AppCompatActivity {
    /**
     * Log tag used by every message this screen writes.
     */
    private String TAG = "JPush";
    private RelativeLayout mParentLayout;
    private ImageView mIvBack;
    private TextView mTvTime;
    private TextView mTvContent;
    private ImageView mIvPic1;
    private ImageView mIvPlay;   // 播放按钮
    private ImageView mIvPic2;
    private ImageView mIvPic3;
    private ImageView mIvPic4;
    private ImageView mIvPic5;
    private ImageView mIvPic6;
    private MyExpandableListView mExpandableListView;
    private LinearLayout mSayLayout;
    private ImageView mIvLike;
    private TextView mTvLikeNum;
    private ImageView mIvDislike;
    private TextView mTvDislikeNum;
    private LinearLayout mInputLayout;
    private EditText mEtCommentInput;
    private TextView mTvCommnetSend;
    private WishBiz mWishBiz;
    private RemindBiz mRemindBiz;   // 获取当前用户信息
    private WishShowRoom mWishShowRoom;
    /**
     * Holds the list object taken from the fetched item and handed to the adapter, so changes made
     * here show up after the adapter is notified.
     */
    private List<WishShowComment> mWishShowComments; // 展播间评论

    private ScrollView mScrollView;
    private SimpleDateFormat mSdf;  // 时间格式

    /**
     * Screen size in pixels, set in initView from the display metrics; mHeight sets the threshold
     * that mLayoutChangeListener uses to detect the soft keyboard.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Both ids stay -1 when the intent lacks the extras; with mShowContentId at -1 nothing is
     * fetched, so mWishShowRoom stays null and the like, dislike and comment handlers do nothing.
     */
    private long mShowContentId = -1;
    private long mWishId = -1;
    /**
     * Baseline visible window height, captured on the first global layout callback; 0 means it has
     * not been captured yet.
     */
    private int mRootViewVisibleHeight = 0;

    /**
     * Created once, on the first showData call that has a comment list; later calls only notify
     * it.
     */
    private WishExpandableListViewAdapter mExpandableAdapter = null;
    /**
     * Becomes non-null once getUserData succeeds and serves as the gate for composing comments and
     * replies.
     */
    private User mUser = null;          // 当前用户信息
    private String mPortraitUrl = null; // 当前用户头像
    private String mNickname = "";      // 当前用户昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_show_comment);

        StatusBarUtil.fullScreen(this);
        StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
        // initView must run before initEvent, because initEvent uses mWishBiz, mRemindBiz and the
        // views that initView assigns; the reverse order would fail with a NullPointerException.
        initView();
        initEvent();
    }

    private void initEvent() {
        // The uid comes from shared preferences and falls back to "0" when none is stored; it is
        // final so the listeners below can capture it, and it is later passed to Long.parseLong,
        // so a non-numeric value would throw NumberFormatException.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        if (getIntent() != null) {
            mShowContentId = getIntent().getLongExtra("showContentId", -1);
            mWishId = getIntent().getLongExtra("wishId", -1);
            if (mShowContentId != -1) {
                // 获取某条展播间内容
                mWishBiz.oneRoomContent(String.valueOf(mShowContentId), uid, new CommonCallback1<WishShowRoom>() {
                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "onError: 获取某条展播间内容失败：" + e.toString());
                    }

                    @Override
                    public void onSuccess(WishShowRoom response) {
                        Log.i(TAG, "onError: 获取某条展播间内容成功：" + response);
                        if (response != null) {
                            mWishShowRoom = response;
                            // The comment list is kept as returned; showData gives this same
                            // object to the adapter.
                            mWishShowComments = response.getCommentlist();
                            showData(response);
                        }
                    }
                });
            }
        }

        // The profile request runs alongside the content request and neither waits for the other.
        getUserData();  // 获取当前用户头像等信息

        // 返回按钮
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 我也说一句
        mSayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWishShowRoom != null) {
                    final ReplyDialogFragment2 dialogFragment = new ReplyDialogFragment2();
                    dialogFragment.show(getSupportFragmentManager(), "input");
                    // 输入评论后发表
                    dialogFragment.setmListener(new ReplyDialogFragment2.InputContentListener() {
                        @Override
                        public void inputContent(String content) {
                            // mUser serves as the "user data loaded" flag. While it is null, the
                            // typed text is not sent: a new fetch starts and the user is asked to
                            // send again once it succeeds.
                            if (mUser == null) {
                                getUserData();
                                T.showToast("正在获取用户信息，请稍后再试");
                            } else {
                                // 拼装成WishShowComment对象
                                final WishShowComment comment = new WishShowComment();
                                // The comment combines the ids from the intent, the current user's
                                // uid and profile, and a local time string from mSdf in the
                                // pattern yyyy-MM-dd HH:mm:ss; a user without an avatar gets an
                                // empty portrait path.
                                comment.setWishid(mWishId);
                                comment.setShowroomid(mShowContentId);
                                comment.setUid(Long.parseLong(uid));
                                comment.setTime(mSdf.format(new Date()));
                                comment.setContent(content);
                                comment.setName(mNickname);
                                comment.setPortraiturl(mPortraitUrl != null ? mPortraitUrl : "");   //无头像的用户给空路径

                                // 更新UI
                                mWishShowComments.add(comment);
                                mExpandableAdapter.notifyDataSetChanged();
                                mScrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });

                                // 把评论发送到服务端
                                mWishBiz.showRoomComment(uid, comment, new CommonCallback1<String>() {
                                    @Override
                                    public void onError(Exception e) {
                                        Log.i(TAG, "onError: 展播间评论的失败：" + e.toString());
                                        // On failure the entry added above is taken out of the
                                        // shared list and the adapter refreshed, so the failed
                                        // comment does not stay on screen.
                                        mWishShowComments.remove(comment);
                                        mExpandableAdapter.notifyDataSetChanged();
                                        T.showToast("评论发送失败，请重试");
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        Log.i(TAG, "onSuccess: 展播间评论成功：" + response);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        // 点赞或取消点赞后先更新UI，再把数据发送至服务端
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWishShowRoom != null) {
                    final Long showRoomId = mWishShowRoom.getId();
                    int islike = mWishShowRoom.getIslike();
                    int isdislike = mWishShowRoom.getIsdislike();
                    // Like and dislike exclude each other: while disliked, a like tap only shows a
                    // toast. Otherwise the state toggles between 1 and -1 and the count moves by
                    // one; for example islike -1 with likenum 5 becomes islike 1, likenum 6 and
                    // the zan2 icon.
                    if (isdislike == 1) {
                        T.showToast("您已踩，不能点赞哦");
                    } else {
                        if (islike == 1) {
                            mIvLike.setImageResource(R.mipmap.zan1);
                            mWishShowRoom.setIslike(-1);
                            mWishShowRoom.setLikenum(mWishShowRoom.getLikenum() - 1);
                        } else {
                            mIvLike.setImageResource(R.mipmap.zan2);
                            mWishShowRoom.setIslike(1);
                            mWishShowRoom.setLikenum(mWishShowRoom.getLikenum() + 1);
                        }
                        mTvLikeNum.setText(mWishShowRoom.getLikenum() + "");

                        // 发送点赞请求到服务器
                        mWishBiz.showRoomLike(mWishId, showRoomId, uid, mWishShowRoom.getIslike(), new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 展播间评论界面点赞等失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.i(TAG, "onSuccess: 展播间评论界面点赞成功：" + response);
                            }
                        });
                    }
                }
            }
        });
        // 踩之后先更新UI，再把数据发送至服务端
        mIvDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWishShowRoom != null) {
                    final Long showRoomId = mWishShowRoom.getId();
                    int islike = mWishShowRoom.getIslike();
                    int isdislike = mWishShowRoom.getIsdislike();
                    // Mirror of the like handler: while liked, a dislike tap only shows a toast,
                    // otherwise isdislike toggles between 1 and -1 and dislikenum moves by one,
                    // e.g. isdislike 1 with dislikenum 3 becomes -1 with 2 and the cai1 icon.
                    if (islike == 1) {
                        T.showToast("您已点赞，不能踩哦");
                    } else {
                        if (isdislike == 1) {
                            mIvDislike.setImageResource(R.mipmap.cai1);
                            mWishShowRoom.setIsdislike(-1);
                            mWishShowRoom.setDislikenum(mWishShowRoom.getDislikenum() - 1);
                        } else {
                            mIvDislike.setImageResource(R.mipmap.cai2);
                            mWishShowRoom.setIsdislike(1);
                            mWishShowRoom.setDislikenum(mWishShowRoom.getDislikenum() + 1);
                        }
                        mTvDislikeNum.setText(mWishShowRoom.getDislikenum() + "");

                        // 发送踩请求到服务器
                        mWishBiz.showRoomDislike(mWishId, showRoomId, uid, mWishShowRoom.getIsdislike(), new CommonCallback1<String>() {
                            @Override
                            public void onError(Exception e) {
                                Log.i(TAG, "onError: 展播间评论界面踩失败：" + e.toString());
                            }

                            @Override
                            public void onSuccess(String response) {
                                Log.i(TAG, "onSuccess: 展播间评论界面踩成功：" + response);
                            }
                        });
                    }
                }
            }
        });
    }

    private void initView() {
        mParentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mIvPic1 = (ImageView) findViewById(R.id.iv_pic1);
        mIvPlay = (ImageView) findViewById(R.id.iv_play);
        mIvPic2 = (ImageView) findViewById(R.id.iv_pic2);
        mIvPic3 = (ImageView) findViewById(R.id.iv_pic3);
        mIvPic4 = (ImageView) findViewById(R.id.iv_pic4);
        mIvPic5 = (ImageView) findViewById(R.id.iv_pic5);
        mIvPic6 = (ImageView) findViewById(R.id.iv_pic6);
        mExpandableListView = (MyExpandableListView) findViewById(R.id.expandableListView);
        mSayLayout = (LinearLayout) findViewById(R.id.say_layout);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mTvLikeNum = (TextView) findViewById(R.id.tv_likeNum);
        mIvDislike = (ImageView) findViewById(R.id.iv_dislike);
        mTvDislikeNum = (TextView) findViewById(R.id.tv_dislikeNum);
        mInputLayout = (LinearLayout) findViewById(R.id.input_layout);
        mEtCommentInput = (EditText) findViewById(R.id.et_input);
        mTvCommnetSend = (TextView) findViewById(R.id.tv_send);

        mWishBiz = new WishBiz();
        mRemindBiz = new RemindBiz();

        // Starts the page at the top so the item header is visible first.
        mScrollView.smoothScrollTo(0, 0);   // scrollview初始滚动位置
        // Times for new comments and replies use this pattern, the same layout that showData
        // slices when it shows the item time.
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        initImageLoader();  // 初始化图片下载器

        // 获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics with the default display size in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;

        // 下拉列表末端添加一个高度为12dp的空视图
        View footView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.Dp2Px(this, 12.0F));
        footView.setLayoutParams(params);
        mExpandableListView.addFooterView(footView);
    }

    /**
     * 获取当前用户头像
     */
    private void getUserData() {
        // Same preference lookup as in initEvent, with "0" as fallback, parsed to a long for the
        // request.
        String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");
        mRemindBiz.userData(Long.parseLong(uid), new CommonCallback1<User>() {
            @Override
            public void onError(Exception e) {
                Log.i(TAG, "onError: 获取当前用户信息失败：" + e.toString());
            }

            @Override
            public void onSuccess(User response) {
                if (response != null) {
                    mUser = response;

                    String avatar = response.getAvatar();   // 头像url
                    if (avatar != null) {
                        // An avatar starting with "http" or "HTTP" is used as is; anything else is
                        // treated as a relative path and appended after a base path that ends with
                        // a slash, e.g. "img/a.png" becomes that base followed by "img/a.png".
                        if (avatar.startsWith("http") || avatar.startsWith("HTTP")) {
                            mPortraitUrl = avatar;
                        } else {
                            mPortraitUrl = "https://www.app-host.example/Tmall/" + avatar;
                        }
                    }

                    // The nickname stays an empty string when the profile has no name.
                    if (response.getName() != null) {
                        mNickname = response.getName();
                    }
                }
            }
        });
    }

    /**
     * 展示界面数据
     *
     * @param showRoom
     */
    private void showData(WishShowRoom showRoom) {
        // Kept as a string because commentClick compares it with each commenter's uid in string
        // form.
        final String uid = (String) SPUtils.getInstance().get(Contents.UID, "0");

        // 时间
        String time = showRoom.getTime();
        if (time != null) {
            // For a time in the pattern yyyy-MM-dd HH:mm:ss, characters 5 to 15 keep "MM-dd
            // HH:mm", dropping the year and seconds; a string shorter than 16 characters would
            // throw StringIndexOutOfBoundsException.
            mTvTime.setText(time.substring(5, 16)); // 精确到分钟就好了
        }

        // 文字
        String content = showRoom.getContent();
        if (content != null) {
            mTvContent.setText(content);
        }

        // Type 1 selects the video layout and any other value the image layout. In the video
        // branch startsWith is called on videopic and videourl without a null check, so both must
        // be present when type is 1.
        int type = showRoom.getType();  // 内容类型，1-视频，其它-图片
        if (type == 1) {
            // 视频
            String videopic = showRoom.getVideopic();
            String videourl = showRoom.getVideourl();
            if (videopic.startsWith("http") || videopic.startsWith("HTTP")) {
                Picasso.with(this)
                        .load(videopic)
                        .into(mIvPic1);
            } else {
                // A relative thumbnail path is appended after a host prefix that ends with a
                // slash, while a relative video path below is appended to a host with no slash, so
                // it must begin with "/", e.g. "/v/a.mp4".
                videopic = "https://www.app-host.example/" + videopic;
                Picasso.with(this)
                        .load(videopic)
                        .into(mIvPic1);
            }

            if (!videourl.startsWith("http") && !videourl.startsWith("HTTP")) {
                videourl = "https://www.app-host.example" + videourl;
            }

            // Final copies are needed because the click listener below captures them.
            final String finalVideourl = videourl;
            final String finalVideopic = videopic;
            // The first image slot doubles as the video thumbnail; the other five slots are
            // hidden.
            mIvPic1.setVisibility(View.VISIBLE);    // 缩略图
            mIvPlay.setVisibility(View.VISIBLE);    // 播放按钮
            mIvPic2.setVisibility(View.GONE);
            mIvPic3.setVisibility(View.GONE);
            mIvPic4.setVisibility(View.GONE);
            mIvPic5.setVisibility(View.GONE);
            mIvPic6.setVisibility(View.GONE);

            // 点击播放
            mIvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到播放视频界面
                    VideoView3Activity.startActivity(WishShowCommentActivity.this, finalVideourl, finalVideopic, false);
                }
            });

        } else {
            // 图片
            showPic(showRoom);
        }

        if (mWishShowComments != null) {
            if (mExpandableAdapter == null) {
                // The adapter is subclassed inline so that taps on a comment, reported by group
                // index place, open a reply dialog for that comment in mWishShowComments.
                mExpandableAdapter = new WishExpandableListViewAdapter(this, mWishShowComments) {
                    @Override
                    public void commentClick(final int place) {
                        Long comUid = mWishShowComments.get(place).getUid();
                        final Long id = mWishShowComments.get(place).getId();   // 评论id
                        // The commenter's uid is compared as a string with the stored uid, so
                        // tapping one's own comment only shows a toast.
                        if (comUid.toString().equals(uid)) {
                            T.showToast("无需回复自己哟~");
                        } else {
                            // Same gate as for new comments: without the user data no dialog
                            // opens and only a fetch starts.
                            if (mUser == null) {
                                getUserData();
                                T.showToast("正在获取用户信息，请稍后再试");
                                return;
                            }
                            final ReplyDialogFragment2 dialogFragment = ReplyDialogFragment2.newInstance("写个回复吧");
                            dialogFragment.show(getSupportFragmentManager(), "input");
                            dialogFragment.setmListener(new ReplyDialogFragment2.InputContentListener() {
                                @Override
                                public void inputContent(String content) {
                                    // 拼装回复
                                    final WishShowComReply comReply = new WishShowComReply();
                                    // The reply links to the tapped comment through its id and
                                    // reuses the intent ids, uid, local time and nickname; no
                                    // portrait is set on it.
                                    comReply.setCommentid(id);
                                    comReply.setShowroomid(mShowContentId);
                                    comReply.setWishid(mWishId);
                                    comReply.setUid(Long.parseLong(uid));
                                    comReply.setTime(mSdf.format(new Date()));
                                    comReply.setContent(content);
                                    comReply.setName(mNickname);

                                    // The reply is appended to the comment's replies list, which
                                    // must be non-null here, before any server response.
                                    mWishShowComments.get(place).getReplies().add(comReply);

                                    // 展开评论列表并更新
                                    mExpandableListView.expandGroup(place);
                                    mExpandableAdapter.notifyDataSetChanged();
                                    // Only a reply to the last comment lands at the bottom of the
                                    // list, so only then does the page scroll down; for earlier
                                    // groups the scroll position stays.
                                    if (place == mWishShowComments.size() - 1) {
                                        mScrollView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                            }
                                        });
                                    }

                                    // 把回复发送到服务端
                                    mWishBiz.showRoomComReply(uid, comReply, new CommonCallback1<String>() {
                                        @Override
                                        public void onError(Exception e) {
                                            // A failed reply is only logged; it stays in the list.
                                            Log.i(TAG, "onError: 展播间回复失败：" + e.toString());
                                        }

                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i(TAG, "onSuccess: 展播间回复成功：" + response);
                                        }
                                    });

                                }
                            });
                        }
                    }
                };
                mExpandableListView.setAdapter(mExpandableAdapter);
            } else {
                // With an adapter already in place, a refresh is enough.
                mExpandableAdapter.notifyDataSetChanged();
            }
        }

        // 展开分组
        if (mWishShowComments != null) {
            // Every group is expanded so all replies show without a tap.
            for (int i = 0; i < mWishShowComments.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }

        // 主评论不能点击
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups can never be collapsed by tapping
                // them.
                return true;    // 返回true，点击事件失效
            }
        });

        // 点赞数量
        int likenum = showRoom.getLikenum();
        // Only the value 1 shows the active icon; -1 or any other value shows the inactive one.
        int islike = showRoom.getIslike();  // 点赞 1-已赞，-1未赞
        if (islike == 1) {
            mIvLike.setImageResource(R.mipmap.zan2);
        } else {
            mIvLike.setImageResource(R.mipmap.zan1);
        }
        mTvLikeNum.setText(likenum + "");

        // 踩数量
        int dislikenum = showRoom.getDislikenum();
        int isdislike = showRoom.getIsdislike();    // 踩 1-踩，-1-未踩
        if (isdislike == 1) {
            mIvDislike.setImageResource(R.mipmap.cai2);
        } else {
            mIvDislike.setImageResource(R.mipmap.cai1);
        }
        mTvDislikeNum.setText(dislikenum + "");
    }

    /**
     * 展示图片
     *
     * @param showRoom 展播间内容
     */
    private void showPic(WishShowRoom showRoom) {
        // The play button belongs to video items only.
        mIvPlay.setVisibility(View.GONE);

        String picurl = showRoom.getPicurl();
        final ArrayList<String> mPicUrl = new ArrayList<>();
        int start = 0;
        if (picurl != null) {
            for (int i = 0; i < picurl.length(); i++) {
                if (picurl.charAt(i) == ',' && start < picurl.length()) {
                    String temp = picurl.substring(start, i);
                    if (temp.startsWith("http") || temp.startsWith("HTTP")) {
                        mPicUrl.add(temp);
                    } else {
                        temp = "https://www.app-host.example" + temp;
                        mPicUrl.add(temp);
                    }
                    start = i + 1;
                }
            }
        }

        // Six fixed slots map to list indexes 0 to 5: a slot is shown and loaded when its index is
        // below the list size, otherwise hidden; with three URLs, slots 1 to 3 show and 4 to 6 are
        // gone. A tap opens the image pager on the full list at that slot's index.
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    if (i < mPicUrl.size()) {
                        mIvPic1.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load(mPicUrl.get(0))
                                .into(mIvPic1);
                        mIvPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowCommentActivity.this, mPicUrl);
                                imagPagerUtil.setPicPosition(0);
                                imagPagerUtil.show();
                            }
                        });
                    } else {
                        mIvPic1.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (i < mPicUrl.size()) {
                        mIvPic2.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load(mPicUrl.get(1))
                                .into(mIvPic2);
                        mIvPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowCommentActivity.this, mPicUrl);
                                imagPagerUtil.setPicPosition(1);
                                imagPagerUtil.show();
                            }
                        });
                    } else {
                        mIvPic2.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    if (i < mPicUrl.size()) {
                        mIvPic3.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load(mPicUrl.get(2))
                                .into(mIvPic3);
                        mIvPic3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowCommentActivity.this, mPicUrl);
                                imagPagerUtil.setPicPosition(2);
                                imagPagerUtil.show();
                            }
                        });
                    } else {
                        mIvPic3.setVisibility(View.GONE);
                    }
                    break;

                case 3:
                    if (i < mPicUrl.size()) {
                        mIvPic4.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load(mPicUrl.get(3))
                                .into(mIvPic4);
                        mIvPic4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowCommentActivity.this, mPicUrl);
                                imagPagerUtil.setPicPosition(3);
                                imagPagerUtil.show();
                            }
                        });
                    } else {
                        mIvPic4.setVisibility(View.GONE);
                    }
                    break;

                case 4:
                    if (i < mPicUrl.size()) {
                        mIvPic5.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load(mPicUrl.get(4))
                                .into(mIvPic5);
                        mIvPic5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowCommentActivity.this, mPicUrl);
                                imagPagerUtil.setPicPosition(4);
                                imagPagerUtil.show();
                            }
                        });
                    } else {
                        mIvPic5.setVisibility(View.GONE);
                    }
                    break;

                case 5:
                    if (i < mPicUrl.size()) {
                        mIvPic6.setVisibility(View.VISIBLE);
                        Picasso.with(this)
                                .load(mPicUrl.get(5))
                                .into(mIvPic6);
                        mIvPic6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImagPagerUtil imagPagerUtil = new ImagPagerUtil(WishShowCommentActivity.this, mPicUrl);
                                imagPagerUtil.setPicPosition(5);
                                imagPagerUtil.show();
                            }
                        });
                    } else {
                        mIvPic6.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 初始化图片下载器
     */
    public void initImageLoader() {
        // Configures the shared ImageLoader instance: worker threads at NORM_PRIORITY - 2, that is
        // 3, one cached size per image in memory, MD5-named disk cache files, last-in-first-out
        // task order so the newest requests load first, and debug logging.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Detects the soft keyboard by comparing the window's visible height on each layout pass with
     * the first height seen.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            mParentLayout.getRootView().getHeight();
            int visibleHeight = r.height();

            // The first callback sets the baseline, so the keyboard is taken as hidden at that
            // moment.
            if (mRootViewVisibleHeight == 0) {
                mRootViewVisibleHeight = visibleHeight;
            }

            //difference between the initial visible height and the current one.
            int heightDiff = mRootViewVisibleHeight - visibleHeight;

            //if the difference is more than 1/3 of the screen, its probably a keyboard.
            boolean isKeyboardShowing = heightDiff > mHeight / 3;

            if (isKeyboardShowing) {
                // The input bar slides up by heightDiff over 200 ms so it sits above the keyboard;
                // when the keyboard goes away it slides back to 0 and is hidden.
                mInputLayout.animate()
                        .translationY(-heightDiff)
                        .setDuration(200)
                        .start();
                mInputLayout.setVisibility(View.VISIBLE);
            } else {
                mInputLayout.animate()
                        .translationY(0)
                        .start();
                mInputLayout.setVisibility(View.GONE);
            }
        }
    };

}
