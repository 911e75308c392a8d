/*
 * Builds a post for a wish from a text description plus either up to six pictures or one mp4
 * video, then uploads it. The picker result arrives in onActivityResult. It sorts the paths by
 * extension, shows pictures in six preview slots or a video cover, and fills mPicFiles or mPath.
 * checkInfo then recomputes mIsPublish from those fields and the text. Publishing calls
 * uploadData, which compresses the media on a background thread and hands it to VideoUploadUtil;
 * view changes from its callbacks go through mHandler. mHaveVideo selects the picture or video
 * branch throughout, and fields written while picking (mPath, mImgPath, mVideoWidth/Height) are
 * read while uploading.
 */
package liulan.com.zdl.tml.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iceteck.silicompressorr.SiliCompressor;
import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.bean.WishShowRoom;
import liulan.com.zdl.tml.listener.ProgressListener;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.MediaUtils;
import liulan.com.zdl.tml.util.SPUtils;
import liulan.com.zdl.tml.util.StatusBarUtil;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.util.VideoUploadUtil;
import liulan.com.zdl.tml.view.GlideLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifImageView;

/**
 * 许愿屏添加视频或者图片
 */

public class WishRoomAddActivity extends AppCompatActivity {
	private String TAG = "JPush";
	private ImageView mIvBack;
	private ScrollView mScrollView;
	private EditText mEtContent;
	private LinearLayout mCameraLayout;
	/**
	 * Six preview slots: slot n shows the n-th picked picture and mPicFiles holds its file at the
	 * same index. In video mode only mIvPic1 is used, showing the cover.
	 */
	private ImageView mIvPic1, mIvPic2, mIvPic3, mIvPic4, mIvPic5, mIvPic6;
	private ImageView mIvPlay;
	private TextView mTvPublish;
	private GifImageView mGifImageView; // 加载动画
	/**
	 * -1 means no wishId came with the intent, and the publish click does nothing while it stays
	 * -1.
	 */
	private long mWishId = -1;
	// 压缩文件保存目录
	private String mCompressDir =
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
	/**
	 * mPath is set from the first accepted mp4 and read by checkInfo, the play button and
	 * uploadData.
	 */
	private String mPath; // 视频源路径
	private String mPathCompress; // 压缩后视频路径
	/**
	 * Stored as text by getVideoDuration and parsed with Integer.parseInt only when the video is
	 * compressed to explicit dimensions.
	 */
	private String mVideoWidth; // 视频宽
	private String mVideoHeight; // 视频高
	private String mImgPath; // 封面图路径
	/**
	 * Chooses the picture or video branch in checkInfo and uploadData. It is reset to false at the
	 * start of each picker result and after a successful video upload.
	 */
	private boolean mHaveVideo = false; // 是否存在视频
	// 存储用户选中的文件路径
	private ArrayList<String> mImageVideoPath = new ArrayList<>();

	// 用户选中的图片
	private List<File> mPicFiles = new ArrayList<>();
	/**
	 * Recomputed by checkInfo; the publish click uploads only while it is true.
	 */
	private boolean mIsPublish = false; // 是否发布
	/**
	 * Set when the fourth picture slot is filled; the global layout listener then scrolls to the
	 * bottom once and clears it.
	 */
	private boolean mIsScroll = false; // 表示是否需要滚动
	private SimpleDateFormat mSdf;
	/**
	 * Created with the activity on the main thread, so runnables posted from the upload thread and
	 * the upload callbacks run where views may be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Pictures are posted to mPostPicUrl; a video and its cover are posted to mPostUrl.
	 */
	private String mPostPicUrl = "https://www.upload-server.example/app/wish/addWishShowRoomClient";
	private String mPostUrl = "https://www.upload-server.example/app/wish/uploadWishShowRoomVedio";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wish_room_add);
		StatusBarUtil.fullScreen(this);
		StatusBarUtil.addStatusViewWithColor(this, R.color.wish_red);
		// initView must run before initEvent, because initEvent attaches listeners to the views
		// initView looks up.
		initView();
		initEvent();
	}

	// 初始化监听事件
	private void initEvent() {
		if (getIntent() != null) {
			// Without a wishId extra the default -1 remains, which keeps the publish click inert.
			mWishId = getIntent().getLongExtra("wishId", -1);
		}
		// 监听scrollView的布局变化，需要时滚动到底部
		mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Runs after every layout pass, for example when a new preview slot becomes
					// visible and the content grows. fullScroll is posted rather than called
					// directly, so it runs after the current layout pass.
					@Override
					public void onGlobalLayout() {
						// mIsScroll为true表示需要滚动到底部
						if (mIsScroll) {
							// 控制滚动到底部
							mScrollView.post(new Runnable() {
								@Override
								public void run() {
									mScrollView.fullScroll(View.FOCUS_DOWN);
								}
							});
							mIsScroll = false; // 滚动之后要将mIsScroll还原
						}
					}
				});
		// 返回
		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WishRoomAddActivity.this.finish();
			}
		});
		// 解决嵌套滚动冲突
		mEtContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// While the description field still has text to scroll, the enclosing ScrollView
				// is told not to intercept, so a drag scrolls the field; on ACTION_UP interception
				// is allowed again. Returning false leaves the event to the EditText's own
				// handling.
				if (view.getId() == R.id.et_describe) {
					if (canVerticalScroll(mEtContent)) {
						view.getParent().requestDisallowInterceptTouchEvent(true);
						if (event.getAction() == MotionEvent.ACTION_UP) {
							view.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
				}
				return false;
			}
		});
		// 监听EditText,对其输入状态进行监听
		mEtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-evaluates whether publishing is allowed.
				checkInfo();
			}
		});
		// 查找照片
		mCameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		// Every preview slot reopens the picker; a picture or video result rebuilds the previews
		// instead of adding to them.
		mIvPic1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		mIvPic2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		mIvPic3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		mIvPic4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		mIvPic5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		mIvPic6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAlbum();
			}
		});
		mIvPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback needs both the source path and the cover path produced by MediaUtils,
				// and is ignored in picture mode.
				if (mPath != null && mImgPath != null && mHaveVideo == true) {
					// 播放视频
					VideoView3Activity.startActivity(WishRoomAddActivity.this,mPath,mImgPath,true);
				}
			}
		});
		// 发布
		mTvPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no wish id the click is ignored. Otherwise mIsPublish, kept current by
				// checkInfo, decides whether uploadData runs.
				if (mWishId != -1) {
					if (mIsPublish == true) {
						uploadData();
					} else {
						T.showToast("请将信息补充完整");
					}
				}
			}
		});
	}

	// 初始化控件
	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mScrollView = (ScrollView) findViewById(R.id.scrollView);
		mEtContent = (EditText) findViewById(R.id.et_describe);
		mCameraLayout = (LinearLayout) findViewById(R.id.camera_layout);
		mIvPic1 = (ImageView) findViewById(R.id.iv_pic1);
		mIvPic2 = (ImageView) findViewById(R.id.iv_pic2);
		mIvPic3 = (ImageView) findViewById(R.id.iv_pic3);
		mIvPic4 = (ImageView) findViewById(R.id.iv_pic4);
		mIvPic5 = (ImageView) findViewById(R.id.iv_pic5);
		mIvPic6 = (ImageView) findViewById(R.id.iv_pic6);
		mIvPlay = (ImageView) findViewById(R.id.iv_play);
		mTvPublish = (TextView) findViewById(R.id.tv_publish);
		mGifImageView = (GifImageView) findViewById(R.id.gif_view);
		// Used by uploadData to stamp the post time as year-month-day hour:minute:second.
		mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	// 调用相册选择图片或视频
	private void openAlbum() {
		// onActivityResult checks for request code 100. The maximum of six matches the six preview
		// slots.
		ImagePicker.getInstance()
				//设置标题
				.setTitle("相册")
				//设置是否显示拍照按钮
				.showCamera(false)
				//设置显示图片模块
				.showImage(true)
				//设置显示视频模块
				.showVideo(true)
				//设置是否单选
				.setSingleType(true)
				//设置图片最大可选数量
				.setMaxCount(6)
				//设置自定义ImageLoader
				.setImageLoader(new GlideLoader())
				//启动ImagePicker的首页
				.start(WishRoomAddActivity.this, 100);
	}

	// 判断用户是否填写正确信息
	private void checkInfo() {
		// In video mode the text plus a non-null mPath is required; in picture mode the text plus
		// at least one entry in mPicFiles. Whitespace-only text counts as empty because of trim.
		// The result is shown by switching the button background between two drawables; the button
		// itself stays clickable.
		String content = mEtContent.getText().toString().trim();
		if (mHaveVideo == true) {
			if (mPath != null && content.length() > 0) {
				mIsPublish = true;
				mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg54));
			} else {
				mIsPublish = false;
				mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
			}
		} else {
			if (mPicFiles != null && mPicFiles.size() > 0 && content.length() > 0) {
				mIsPublish = true;
				mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg54));
			} else {
				mIsPublish = false;
				mTvPublish.setBackground(getResources().getDrawable(R.drawable.textview_bg27));
			}
		}
	}

	// 可以竖直滚动
	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText
				.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// With content height 500 and visible height 300 the difference is 200, so scrollY 0
		// passes 0 < 199, and any positive scrollY passes the first test. With content 200 and
		// visible 300 the difference is -100, and an unscrolled field returns false.
		if (scrollDifference == 0) {
			return false;
		}
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	// 依据实际大小，计算缩放比例
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		// 初始化一个采样率
		int inSampleSize = 1;
		// 判断源图片宽或者高大于所需的宽或者高
		if (height > reqHeight || width > reqWidth) {
			// Starts at 2 and keeps doubling while both scaled sides still exceed the request. For
			// a 4000x3000 image and 1920x1280: after 2, 3000/2=1500>1280 and 2000>1920, giving 4;
			// then 750 is not greater than 1280, so 4 is returned. For a 2000x1000 image the
			// result is 2.
			inSampleSize *= 2;
			while ((height / inSampleSize) > reqHeight && (width / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// 获取视频时长(返回值为毫秒)
	private String getVideoDuration(String path) {
		// Besides the duration, this also stores the width and height that video compression reads
		// later, as long as no video has been accepted yet.
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		// Stays "0" if setDataSource throws IllegalArgumentException; the caller treats 0 as an
		// unreadable video. extractMetadata can also return null, which the caller maps to 0 as
		// well.
		String duration = "0";
		try {
			mmr.setDataSource(path);
			// 视频播放时长
			duration = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
			// onActivityResult sets mHaveVideo only after this call accepts a video. So the
			// accepted video's dimensions are the ones kept, and later mp4s in the same selection
			// do not overwrite them.
			if (!mHaveVideo) {
				// 视频宽
				mVideoWidth = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
				// 视频高
				mVideoHeight = mmr.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.i(TAG,"getVideoDuration: 获取视频时长异常："+e.toString());
		} finally {
			try {
				// release runs in finally so the retriever is freed on both paths; a failure of
				// release itself is only printed.
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	// 负责将用户编写的内容以及发布的文件上传至服务器
	private void uploadData() {
		// The stored uid defaults to the string "0". It is parsed to a long for the post object
		// and also passed as text to the upload helper.
		final String uid = (String) SPUtils.getInstance().get(Contents.UID,"0");
		String content = mEtContent.getText().toString().trim();
		// 构建WishShowRoom对象
		final WishShowRoom showRoom = new WishShowRoom();
		showRoom.setWishid(mWishId);
		showRoom.setUid(Long.parseLong(uid));
		showRoom.setTime(mSdf.format(new Date()));
		showRoom.setContent(content);
		if (mHaveVideo == false) {
			// type 0 表示图片
			showRoom.setType(0);
		} else {
			// type 1 表示视频
			showRoom.setType(1);
		}
		// Picture branch: the button is disabled and the loading animation shown until a callback
		// re-enables the button or closes the screen.
		if (mHaveVideo == false) {
			// 设置按钮不可用
			mTvPublish.setEnabled(false);
			mGifImageView.setVisibility(View.VISIBLE);
			// Six slots mirror the picker limit. Indexes past the chosen count stay null, and the
			// array is passed as is to wishPicFile. picFiles is a copy, so the thread works on the
			// selection as it was when publish was tapped.
			final File[] files = new File[6];
			final List<File> picFiles = new ArrayList<>(mPicFiles);
			new Thread() {
				@Override
				public void run() {
					super.run();
					// Each index is compressed into mCompressDir, and the result is recorded at
					// the same index only after a two-second sleep. If that sleep is interrupted,
					// the slot stays null.
					for (int i = 0; i < picFiles.size(); i++) {
						// 图片0
						if (i == 0) {
							String imgPath = SiliCompressor.with(WishRoomAddActivity.this).compress(picFiles.get
									(i).getAbsolutePath(),new File(mCompressDir));
							try {
								Thread.sleep(2000);
								files[i] = new File(imgPath);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 图片1
						if (i == 1) {
							String imgPath = SiliCompressor.with(WishRoomAddActivity.this).compress(picFiles.get
									(i).getAbsolutePath(),new File(mCompressDir));
							try {
								Thread.sleep(2000);
								files[i] = new File(imgPath);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 图片2
						if (i == 2) {
							String imgPath = SiliCompressor.with(WishRoomAddActivity.this).compress(picFiles.get
									(i).getAbsolutePath(),new File(mCompressDir));
							try {
								Thread.sleep(2000);
								files[i] = new File(imgPath);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 图片3
						if (i == 3) {
							String imgPath = SiliCompressor.with(WishRoomAddActivity.this).compress(picFiles.get
									(i).getAbsolutePath(),new File(mCompressDir));
							try {
								Thread.sleep(2000);
								files[i] = new File(imgPath);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 图片4
						if (i == 4) {
							String imgPath = SiliCompressor.with(WishRoomAddActivity.this).compress(picFiles.get
									(i).getAbsolutePath(),new File(mCompressDir));
							try {
								Thread.sleep(2000);
								files[i] = new File(imgPath);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// 图片5
						if (i == 5) {
							String imgPath = SiliCompressor.with(WishRoomAddActivity.this).compress(picFiles.get
									(i).getAbsolutePath(),new File(mCompressDir));
							try {
								Thread.sleep(2000);
								files[i] = new File(imgPath);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					// Called on the worker thread once all compressions finish. View changes in
					// its callbacks are posted to mHandler.
					VideoUploadUtil.wishPicFile(uid, showRoom, mPostPicUrl, new ProgressListener() {
						@Override
						public void onProgress(long currentBytes, final long contentLength, final boolean done) {
							final int progress = (int) (currentBytes * 100 / contentLength);
						}
					}, new Callback() {
						@Override
						public void onFailure(Call call, final IOException e) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									T.showToast("上传失败");
									// 停止加载动画
									mGifImageView.setVisibility(View.GONE);
									// 设置按钮可用
									mTvPublish.setEnabled(true);
									Log.i(TAG, "onFailure: 上传失败原因：" + e.toString());
								}
							});
						}

						@Override
						public void onResponse(Call call, Response response) throws IOException {
							// A null or non-2xx response counts as failure. The view update is
							// posted first; the body is then read and logged on the callback
							// thread whatever the outcome.
							final boolean success = response != null && response.isSuccessful();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// The compressed copies are deleted and the screen closed only
									// when the server answers successfully. The picked
									// originals are never touched.
									mGifImageView.setVisibility(View.GONE);
									if (success) {
										mPicFiles.clear();
										for (int i = 0; i < files.length; i++) {
											if (files[i] != null) {
												files[i].delete();
											}
										}
										T.showToast("发布成功");
										WishRoomAddActivity.this.finish();
									} else {
										T.showToast("上传失败");
										mTvPublish.setEnabled(true);
									}
								}
							});
							if (response != null) {
								ResponseBody body = response.body();
								if (body != null) {
									String string = body.string();
									Log.i(TAG, "onResponse: 图片或者视频上传结果：" + string);
								}
							}
						}
					}, files);
				}
			}.start();

		} else {
			// Video branch: the same disable-and-animate pattern as pictures. The button is
			// re-enabled only on the failure paths; success closes the screen.
			mTvPublish.setEnabled(false);
			T.showToast("相关文件上传中，请耐心等待几分钟");
			mGifImageView.setVisibility(View.VISIBLE);

			// 开启一个新的线程对视频进行压缩处理
			new Thread() {
				@Override
				public void run() {
					super.run();
					Log.i(TAG, "run: 开始压缩视频");
					try {
						// A path containing DCIM whose file name has 3 to 7 ASCII letters,
						// extension included, uses the default compressVideo call. Every other
						// path is compressed to the stored width and height. For example, clip.mp4
						// counts c, l, i, p, m, p = 6 and takes the default call, while
						// holiday_trip.mp4 counts 13 and takes the sized call.
						if (mPath.indexOf("DCIM") != -1) {
							// 提取出文件名
							String name = new File(mPath).getName();
							// 记录name字符串中a-z和A-Z的个数
							int count = 0;
							for (int j = 0; j < name.length(); j++) {
								char c = name.charAt(j);
								if ((c >= 97 && c <= 122) || (c >= 65 && c <= 90)) {
									count++;
								}
							}
							if (count <= 7 && count >= 3) {
								Log.i(TAG, "run: 本地视频压缩");
								mPathCompress = SiliCompressor.with(WishRoomAddActivity.this).compressVideo(mPath,
										mCompressDir);
							} else {
								// Width and height are the strings getVideoDuration stored for the
								// selected video. Integer.parseInt throws NumberFormatException on
								// null or non-numeric text, which is caught below together with
								// URISyntaxException.
								int width = Integer.parseInt(mVideoWidth);
								int height = Integer.parseInt(mVideoHeight);
								mPathCompress = SiliCompressor.with(WishRoomAddActivity.this).compressVideo(mPath,
										mCompressDir, width, height, 1048576);
							}
						} else {
							int width = Integer.parseInt(mVideoWidth);
							int height = Integer.parseInt(mVideoHeight);
							mPathCompress = SiliCompressor.with(WishRoomAddActivity.this).compressVideo(mPath,
									mCompressDir, width, height, 1048576);
						}
						Log.i(TAG, "run: 压缩后视频路径：" + mPathCompress);
						// 封装文件
						File fileVideo = new File(mPathCompress);
						File filePic = new File(mImgPath);
						final File[] file = new File[]{fileVideo, filePic};
						VideoUploadUtil.wishVideoFile(uid, showRoom, mPostUrl, new ProgressListener() {
							@Override
							public void onProgress(long currentBytes, long contentLength, boolean done) {
								final int progress = (int) (currentBytes * 100 / contentLength);
							}
						}, new Callback() {
							@Override
							public void onFailure(final Call call, final IOException e) {
								Log.i(TAG, "onFailure: 上传失败的原因：" + e.toString());
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// 动画停止
										mGifImageView.setVisibility(View.INVISIBLE);
										T.showToast("上传失败");
										// 设置按钮可用
										mTvPublish.setEnabled(true);
									}
								});
							}

							@Override
							public void onResponse(Call call, Response response) throws IOException {
								// The body is read and logged before the status is checked.
								if (response.body() != null) {
									String string = response.body().string();
									Log.i(TAG, "onResponse: 视频上传结果：" + string);
								}
								if (response.isSuccessful()) {
									// The success work runs on the callback thread. mHaveVideo is
									// cleared, the cover file is deleted (mImgPath is nulled only
									// if deletion succeeds) and the compressed video is removed;
									// only the final view changes are posted. The picked source
									// video is left in place.
									mHaveVideo = false;
									if (mImgPath != null) {
										// 删除图片
										File file = new File(mImgPath);
										if (file.exists()) {
											if (file.delete()) {
												mImgPath = null;
											}
										}
									}
									// 删除视频
									File fileCompress = new File(mPathCompress);
									if (fileCompress.exists()) {
										fileCompress.delete();
									}
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											// 动画停止
											mGifImageView.setVisibility(View.INVISIBLE);
											T.showToast("发布成功");
											WishRoomAddActivity.this.finish();
										}
									});
								} else {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											// 动画停止
											mGifImageView.setVisibility(View.INVISIBLE);
											T.showToast("上传失败");
											// 设置按钮可用
											mTvPublish.setEnabled(true);
										}
									});
								}
							}
						}, file);
					} catch (URISyntaxException | NumberFormatException e) {
						// A compression or dimension-parsing failure ends this attempt with the
						// animation hidden and the button enabled again, so publishing can be
						// retried.
						e.printStackTrace();
						// 输出错误原因
						Log.i(TAG, "run: 视频文件压缩失败：" + e.toString());
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// 动画停止
								mGifImageView.setVisibility(View.INVISIBLE);
								T.showToast("视频文件压缩失败");
								// 设置按钮可用
								mTvPublish.setEnabled(true);
							}
						});
					}
				}
			}.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code from openAlbum. A null data intent leaves the current selection
		// untouched.
		if (requestCode == 100) {
			if (data != null) {
				// State is reset before the new selection is examined: no video, no compressed
				// path, and mImageVideoPath replaced by the picker's selectItems list.
				mHaveVideo = false;
				boolean isPic = false;
				mPathCompress = null;
				mImageVideoPath.clear();
				// 将用户选中的图片或者视频路径保存到mImageVideoPath中
				mImageVideoPath = data.getStringArrayListExtra("selectItems");
				// 处理视频或者多张图片
				for (int i = 0; i < mImageVideoPath.size(); i++) {
					// Paths are sorted by their trimmed, lowercased extension. isPic ends up
					// reflecting the last picture or mp4 path seen, because unsupported paths
					// leave it unchanged. It alone decides whether the picture slots are rebuilt
					// below.
					if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".jpg") || mImageVideoPath.get(i).trim()
							.toLowerCase().endsWith(".jpeg") || mImageVideoPath.get(i).trim().toLowerCase().endsWith
							(".png")) {
						isPic = true;
					} else if (mImageVideoPath.get(i).trim().toLowerCase().endsWith(".mp4")) {
						isPic = false;
						// 获取视频时长
						String duration = getVideoDuration(mImageVideoPath.get(i));
						// A null duration is treated as 0, and 0 means this device could not read
						// the video. The branch taken depends on whether it was the only selected
						// item.
						long time = duration == null ? 0 : Long.parseLong(duration);
						// 说明这个手机无法解析此视频
						if (time == 0) {
							if (mImageVideoPath.size() == 1) {
								T.showToast("此视频解析无法解析");
							} else if (mImageVideoPath.size() > 1) {
								T.showToast("每次只能上传一个mp4视频");
							}
							checkInfo();
						} else {
							// 605 * 1000 = 605000 ms, so a video of 605 seconds or more is
							// refused, while 604.9 seconds still passes.
							if (time >= 605 * 1000) {
								T.showToast("只能选择最长10分钟的mp4视频");
								checkInfo();
							} else {
								// Only the first acceptable mp4 becomes mPath; any later mp4 in
								// the same result is refused.
								if (mHaveVideo == false) {
									mHaveVideo = true;
									mPath = mImageVideoPath.get(i).trim();
									// 生成视频封面
									MediaUtils.getImageForVideo(mPath, new MediaUtils.OnLoadVideoImageListener() {
										@Override
										public void onLoadImage(File file) {
											// 显示视频封面
											mImgPath = file.getAbsolutePath();
											mIvPic1.setVisibility(View.VISIBLE);
											mIvPic1.setImageURI(Uri.parse(mImgPath));
											mIvPlay.setVisibility(View.VISIBLE);
											mCameraLayout.setVisibility(View.GONE);
											mPicFiles.clear();
											mIvPic2.setVisibility(View.GONE);
											mIvPic3.setVisibility(View.GONE);
											mIvPic4.setVisibility(View.GONE);
											mIvPic5.setVisibility(View.GONE);
											mIvPic6.setVisibility(View.GONE);
											checkInfo();
										}
									});
								} else {
									T.showToast("每次只能上传一个mp4视频");
								}
							}
						}
					} else {
						T.showToast("只能上传jpg、JPEG、png图片或者mp4视频");
					}
				}
				// 保存1-6张图片
				if (isPic == true) {
					// Pictures are laid out slot by slot. Each slot first decodes only the bounds,
					// computes a power-of-two sample size for 1920 by 1280, then decodes the
					// scaled bitmap. A null bitmap removes that path and steps i back, so the next
					// path moves into the same slot. With [a, bad, c], bad is dropped at i = 1, i
					// returns to 1 on the next pass and c fills slot two. A slot past the list
					// size is hidden, and an empty slot one brings back the camera layout.
					if (mImageVideoPath != null && mImageVideoPath.size() > 0) {
						mPicFiles.clear();
						for (int i = 0; i < 6; i++) {
							// 显示选中的图片
							if (i == 0) {
								if (i < mImageVideoPath.size()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
									// 计算缩放比例为2的幂次方
									int sacle = calculateInSampleSize(options, 1920, 1280);
									BitmapFactory.Options options1 = new BitmapFactory.Options();
									options1.inJustDecodeBounds = false;
									options1.inSampleSize = sacle;
									Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
									if (bitmap1 == null) {
										mImageVideoPath.remove(i);
										i--;
										T.showToast("图片画质有损，无法显示");
									} else {
										mIvPic1.setVisibility(View.VISIBLE);
										mIvPic1.setImageBitmap(bitmap1);
										mIvPlay.setVisibility(View.GONE);
										mCameraLayout.setVisibility(View.GONE);
										// mPicFiles indexes match the slots, because each add
										// lands at the current size; a failed slot adds nothing
										// and is refilled on the retry.
										mPicFiles.add(0, new File(mImageVideoPath.get(i)));
									}
								} else {
									mIvPic1.setVisibility(View.GONE);
									mIvPlay.setVisibility(View.GONE);
									mCameraLayout.setVisibility(View.VISIBLE);
								}
							}
							if (i == 1) {
								if (i < mImageVideoPath.size()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
									// 计算缩放比例为2的幂次方
									int sacle = calculateInSampleSize(options, 1920, 1280);
									BitmapFactory.Options options1 = new BitmapFactory.Options();
									options1.inJustDecodeBounds = false;
									options1.inSampleSize = sacle;
									Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
									if (bitmap1 == null) {
										mImageVideoPath.remove(i);
										i--;
										T.showToast("图片画质有损，无法显示");
									} else {
										mIvPic2.setVisibility(View.VISIBLE);
										mIvPic2.setImageBitmap(bitmap1);
										mPicFiles.add(1, new File(mImageVideoPath.get(i)));
									}
								} else {
									mIvPic2.setVisibility(View.GONE);
								}
							}
							if (i == 2) {
								if (i < mImageVideoPath.size()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
									// 计算缩放比例为2的幂次方
									int sacle = calculateInSampleSize(options, 1920, 1280);
									BitmapFactory.Options options1 = new BitmapFactory.Options();
									options1.inJustDecodeBounds = false;
									options1.inSampleSize = sacle;
									Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
									if (bitmap1 == null) {
										mImageVideoPath.remove(i);
										i--;
										T.showToast("图片画质有损，无法显示");
									} else {
										mIvPic3.setVisibility(View.VISIBLE);
										mIvPic3.setImageBitmap(bitmap1);
										mPicFiles.add(2, new File(mImageVideoPath.get(i)));
									}
								} else {
									mIvPic3.setVisibility(View.GONE);
								}
							}
							if (i == 3) {
								if (i < mImageVideoPath.size()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
									// 计算缩放比例为2的幂次方
									int sacle = calculateInSampleSize(options, 1920, 1280);
									BitmapFactory.Options options1 = new BitmapFactory.Options();
									options1.inJustDecodeBounds = false;
									options1.inSampleSize = sacle;
									Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
									if (bitmap1 == null) {
										mImageVideoPath.remove(i);
										i--;
										T.showToast("图片画质有损，无法显示");
									} else {
										mIvPic4.setVisibility(View.VISIBLE);
										mIvPic4.setImageBitmap(bitmap1);
										// 表示需要滚动
										mIsScroll = true;
										mPicFiles.add(3, new File(mImageVideoPath.get(i)));
									}
								} else {
									mIvPic4.setVisibility(View.GONE);
								}
							}
							if (i == 4) {
								if (i < mImageVideoPath.size()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
									// 计算缩放比例为2的幂次方
									int sacle = calculateInSampleSize(options, 1920, 1280);
									BitmapFactory.Options options1 = new BitmapFactory.Options();
									options1.inJustDecodeBounds = false;
									options1.inSampleSize = sacle;
									Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
									if (bitmap1 == null) {
										mImageVideoPath.remove(i);
										i--;
										T.showToast("图片画质有损，无法显示");
									} else {
										mIvPic5.setVisibility(View.VISIBLE);
										mIvPic5.setImageBitmap(bitmap1);
										mPicFiles.add(4, new File(mImageVideoPath.get(i)));
									}
								} else {
									mIvPic5.setVisibility(View.GONE);
								}
							}
							if (i == 5) {
								if (i < mImageVideoPath.size()) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(mImageVideoPath.get(i), options);
									// 计算缩放比例为2的幂次方
									int sacle = calculateInSampleSize(options, 1920, 1280);
									BitmapFactory.Options options1 = new BitmapFactory.Options();
									options1.inJustDecodeBounds = false;
									options1.inSampleSize = sacle;
									Bitmap bitmap1 = BitmapFactory.decodeFile(mImageVideoPath.get(i), options1);
									if (bitmap1 == null) {
										mImageVideoPath.remove(i);
										i--;
										T.showToast("图片画质有损，无法显示");
									} else {
										mIvPic6.setVisibility(View.VISIBLE);
										mIvPic6.setImageBitmap(bitmap1);
										mPicFiles.add(5, new File(mImageVideoPath.get(i)));
									}
								} else {
									mIvPic6.setVisibility(View.GONE);
								}
							}
						}
						// Runs once after all six slots, so the publish state reflects the final
						// picture list.
						checkInfo();
					}
				}
			}
		}
	}
}
