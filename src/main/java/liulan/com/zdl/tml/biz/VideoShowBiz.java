/*
 * Client-side helper for the video screens. It sends paged list, video update, comment fetch,
 * comment upload and report requests to one fixed server through OkHttpUtils, and hands each
 * result to a caller-supplied CommonCallback1. videoData plays a local copy kept under Movies/ on
 * external storage; if there is none, it shows a thumbnail and downloads the file on a new thread,
 * then posts playback through the caller's Handler. shareVideo opens a bottom dialog that sends
 * the user to SMS, WeChat chat, WeChat timeline or QQ, and sets the static mshareVideo flag to 1
 * whenever one of these is launched.
 */
package liulan.com.zdl.tml.biz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import liulan.com.zdl.tml.App;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.PhoneNumberActivity;
import liulan.com.zdl.tml.activity.VideoViewActivity;
import liulan.com.zdl.tml.bean.Item;
import liulan.com.zdl.tml.bean.Video;
import liulan.com.zdl.tml.bean.VideoComment;
import liulan.com.zdl.tml.listener.OnItemClickListener;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.FileUtil;
import liulan.com.zdl.tml.util.GsonUtil;
import liulan.com.zdl.tml.util.HttpDownloader;
import liulan.com.zdl.tml.util.T;
import liulan.com.zdl.tml.view.BottomDialog;

public class VideoShowBiz {

    //标记是否分享了视频
    public static int mshareVideo = 0;
    //用于下载文件存储地址
    private String filePath = "Movies/";

    /**
     * 获取视频数据
     *
     * @param start
     * @param callback
     */
    public void videoList(int start, CommonCallback1<List<Video>> callback) {
        // Asks for one page of six videos beginning at offset start, so paging goes 0, 6, 12 and
        // so on; tag(this) groups every request from this instance under one tag.
        OkHttpUtils.post().url("https://www.video-host.example/Tmall/getPageVideo")
                .addParams("start", String.valueOf(start))
                .addParams("limit", String.valueOf(6))
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 上传视频信息给服务器
     *
     * @param video
     * @param callback
     */
    public void updateVideo(Video video, CommonCallback1<String> callback) {
        // The whole Video object goes to the server as a single JSON string in the "video" form
        // field.
        OkHttpUtils.post().url("https://www.video-host.example/Tmall/updateVideoUserInfo")
                .addParams("video", GsonUtil.getGson().toJson(video))
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 播放视频，本地不存在时先下载
     *
     * @param handler
     * @param mContext
     * @param iv
     * @param video
     */
    public void videoData(final Handler handler, final Context mContext, final ImageView iv, final Video video) {
        //判断文件是否存在
        //文件地址
        final String path = filePath + video.getTitle() + ".mp4";

        // The path is relative to the SD root, so a title "a" gives SDPATH + "Movies/a.mp4".
        File file = new File(FileUtil.getSDPATH() + path);
        // The title comes from server data, and a title containing segments such as "../" would
        // resolve outside Movies/. Such files are refused with only a log line, and nothing is
        // shown or played.
        if (!isInsideFolder(new File(FileUtil.getSDPATH() + filePath), file)) {
            Log.i("JPush", "videoData: 视频文件名无效：" + video.getTitle());
            return;
        }
        //如果存在就直接进行播放，若是不存在就要先下载
        if (file.exists()) {
            // A cached file plays at once, and no thumbnail is loaded.
            VideoViewActivity.playVideo(FileUtil.getSDPATH() + path);
        } else {
            // The thumbnail stays visible while the download runs; nothing here hides it again.
            iv.setVisibility(View.VISIBLE);
            //显示视频的加载图片
            Picasso.with(mContext).load("https://www.video-host.example/Tmall/" + video.getPicurl()).into(iv);
            //后台线程下载
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The download runs off the caller's thread because network I/O blocks. Any
                    // return value other than 0 ends silently, without playback.
                    HttpDownloader httpDownloader = new HttpDownloader();
                    int i = httpDownloader.downlaodFile("https://www.video-host.example/Tmall/" + video.getUrl(), filePath, video.getTitle() + ".mp4");
                    //0说明下载成功
                    if (i == 0) {
                        // Playback is posted to the Handler's thread, normally the UI thread,
                        // instead of running on the download thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                VideoViewActivity.playVideo(FileUtil.getSDPATH() + path);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Canonical paths resolve "..", so the prefix test reflects the real location. The appended
     * separator stops a sibling such as /sd/Movies2/x.mp4 from matching the prefix /sd/Movies. A
     * failed resolution counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The QQ bundle is built once, before the dialog opens, and is reused by the click handler.
     */
    public void shareVideo(final Context mContext, final String title, final String url, final Bitmap bitmap, final IUiListener mIUiListener) {
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        final BottomDialog bottomDialog = new BottomDialog(mContext);
        //0代表水平排列
        bottomDialog.title("分享到:").orientation(0).inflateMenu(R.menu.menu_share, new OnItemClickListener() {
            @Override
            public void click(Item item) {
                // The dialog is dismissed first, for every choice, including unknown ids that fall
                // to default.
                bottomDialog.cancelDialog();
                // The WeChat request is built on every click but is sent only in the wechat and
                // moments branches. A null bitmap simply sends no thumbnail.
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = title;
                if (bitmap != null) {
                    Bitmap newBitMap = FileUtil.createBitmapThumbnail(bitmap, false);
                    msg.setThumbImage(newBitMap);
                }
                SendMessageToWX.Req request = new SendMessageToWX.Req();
                request.transaction = buildTransaction("webpage");
                request.message = msg;
                switch (item.getId()) {
                    // The SMS path sets the flag as soon as the phone-number screen opens; nothing
                    // confirms that a message was actually sent.
                    case R.id.message:
                        //分享给手机
                        PhoneNumberActivity.startActivity(mContext);
                        //标记用户已分享视频
                        mshareVideo = 1;
                        Log.i("JPush", "click: 选择了发送短信分享视频");
                        break;
                    case R.id.wechat:
                        // If WeChat is not installed, only a toast appears and mshareVideo keeps
                        // its previous value; the same holds for the moments and QQ branches.
                        boolean isInstall = App.mWxApi.isWXAppInstalled();
                        if (!isInstall) {
                            T.showToast("您手机没有安装微信，不能进行微信分享");
                        } else {
                            //0代表朋友，1代表朋友圈，2代表收藏
                            request.scene = SendMessageToWX.Req.WXSceneSession;
                            App.mWxApi.sendReq(request);
                            mshareVideo = 1;
                            Log.i("JPush", "click: 选择了微信分享视频：" + isInstall);
                        }
                        break;
                    case R.id.moments:
                        boolean isInstall1 = App.mWxApi.isWXAppInstalled();
                        if (!isInstall1) {
                            T.showToast("您手机没有安装微信，不能进行朋友圈分享");
                        } else {
                            //0代表朋友，1代表朋友圈，2代表收藏
                            request.scene = SendMessageToWX.Req.WXSceneTimeline;
                            App.mWxApi.sendReq(request);
                            mshareVideo = 1;
                        }
                        break;
                    case R.id.qq:
                        boolean isInstall2 = App.mTencent.isQQInstalled(mContext);
                        if (!isInstall2) {
                            T.showToast("您手机没有安装QQ，不能进行QQ分享");
                        } else {
                            // mContext is cast to Activity here, so shareVideo must be called with
                            // an Activity context before QQ can be chosen.
                            App.mTencent.shareToQQ((Activity) mContext, params, mIUiListener);
                            mshareVideo = 1;
                            Log.i("JPush", "click: 选择了QQ分享视频，QQ安装结果：" + isInstall2);
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * 构建一个唯一的分享标签
     *
     * @param type 分享的类型
     * @return
     */
    private String buildTransaction(final String type) {
        // The result is the type followed by the current milliseconds, for example "webpage" plus
        // the millisecond digits. Two calls in the same millisecond produce the same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 获取视频评论的内容数据
     *
     * @param videoId
     * @param uid
     * @param callback
     */
    public void commentData(long videoId, String uid, CommonCallback1<List<VideoComment>> callback) {
        // The uid goes to the server as the caller's string unchanged, next to the numeric video
        // id.
        OkHttpUtils.post().url("https://www.video-host.example/Tmall/getVideoComments")
                .addParams("videoId", String.valueOf(videoId))
                .addParams("uid", uid)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * 上传视频评论的相关内容
     *
     * @param uid
     * @param videoComments
     * @param callback
     */
    public void commentUpload(long uid, List<VideoComment> videoComments, CommonCallback1<String> callback) {
        // The whole list is serialized into one JSON array and sent as the "commentData" field.
        String videoCommentStr = GsonUtil.getGson().toJson(videoComments);
        OkHttpUtils.post().url("https://www.video-host.example/Tmall/uploadVideoComments")
                .addParams("uid", String.valueOf(uid))
                .addParams("commentData", videoCommentStr)
                .tag(this)
                .build()
                .execute(callback);
        // execute is asynchronous, so this log runs right after the request is queued, whether or
        // not the upload later succeeds.
        Log.i("JPush", "commentUpload: 视频评论数据：" + videoCommentStr);
    }

    /**
     * 举报视频评论内容
     *
     * @param type
     * @param videoComment
     * @param userId
     * @param reason
     * @param callback
     */
    public void reportDataUpload(String type, VideoComment videoComment, long userId, String reason, CommonCallback1<String> callback) {
        // The reported comment goes as JSON, while type and reason pass through as raw strings.
        String videoCommentStr = GsonUtil.getGson().toJson(videoComment);
        OkHttpUtils.post().url("https://www.video-host.example/Tmall/reportVideoComment")
                .addParams("type", type)
                .addParams("videoComment", videoCommentStr)
                .addParams("uid", String.valueOf(userId))
                .addParams("reason", reason)
                .tag(this)
                .build()
                .execute(callback);
    }
}
