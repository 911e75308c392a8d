/*
 * Checks the server for a newer APK and, once the user confirms in a dialog, installs or downloads
 * it. getApkInfo runs only while a network is connected. It compares the server's version number
 * with the installed one and shows the dialog with the release notes joined. On confirm, updateApk
 * installs xiang/apk/health.apk from public external storage if VersionUtils.compareApk accepts
 * it, or else deletes it and queues a fresh download with the system DownloadManager.
 */
package liulan.com.zdl.tml.biz;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.zhy.http.okhttp.OkHttpUtils;

import face.com.zdl.cctools.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

import liulan.com.zdl.tml.bean.ApkInfo;
import liulan.com.zdl.tml.dialogfragment.UpdateApkDialogFragment;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.util.VersionUtils;

public class UpdateAppBiz {
    private String TAG = "JPush";
    /**
     * Absolute folder used for file checks and installs; it ends with a separator so "health.apk"
     * can be appended directly.
     */
    public final static String APK_PATH_ABSOLUTE = Environment.getExternalStoragePublicDirectory("") + File.separator + "xiang" + File.separator + "apk" + File.separator;
    /**
     * The same folder relative to public external storage, passed to DownloadManager as the
     * directory argument.
     */
    private final String APK_PATH = "xiang" + File.separator + "apk" + File.separator;
    /*
   获取最新apk信息，有新版本时提示更新
     */
    public void getApkInfo(final AppCompatActivity context) {
        // Without a connection nothing happens and no request is made.
        if (NetworkUtils.isConnected(context)) {
            getNewestApk(new CommonCallback1<ApkInfo>() {
                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "onError: 获取apk信息失败：" + e.toString());
                }

                @Override
                public void onSuccess(ApkInfo response) {
                    // A null response, or a server version not above the local one, shows nothing:
                    // local 12 and server 13 open the dialog, while 13 and 13 do not.
                    if (null != response) {
                        final int localVersion = VersionUtils.getVersion(context);
                        final int apkVersion = response.getVersionnumber();
                        if (localVersion < apkVersion) {
                            ArrayList<String> updateinfo = response.getUpdateinfo();
                            String versionName = response.getVersionname();
                            StringBuffer sb = new StringBuffer();
                            int i = 0;
                            // Each release note goes on its own line; a null list gives an empty
                            // message.
                            if (null != updateinfo) {
                                for (i = 0; i < updateinfo.size(); i++) {
                                    sb.append(updateinfo.get(i));
                                    sb.append("\n");
                                }
                            }
                            UpdateApkDialogFragment mDialogFragment = UpdateApkDialogFragment.newInstance(sb.toString(), versionName);
                            mDialogFragment.setmListener(new UpdateApkDialogFragment.InputContentListener() {
                                @Override
                                public void inputContent(int check) {
                                    // Only a check value of 1 starts the update; other values do
                                    // nothing here.
                                    if (check == 1) {
                                        //点击确定按钮进行下载
                                        updateApk(context);
                                    }
                                }
                            });
                            // The dialog is shown through the activity's support fragment manager,
                            // which is why the parameter is an AppCompatActivity.
                            mDialogFragment.show(context.getSupportFragmentManager(), "apk");
                        }
                    }
                }
            });
        }
    }

    private void updateApk(Context context) {
        final String appPath = APK_PATH_ABSOLUTE + "health.apk";
        final File file = new File(appPath);
        // A leftover file is installed only if compareApk accepts its package info; otherwise the
        // APK is downloaded again.
        if (file.exists()) {
            if (VersionUtils.compareApk(VersionUtils.getApkInfo(context, appPath), context)) {
                //安装
                installApk(context);
            } else {
                //下载
                downloadApk(context);
            }
        } else {
            //下载
            downloadApk(context);
        }
    }

    /*获取最新的apk信息*/
    private void getNewestApk(CommonCallback1<ApkInfo> mCommonCallback1) {
        OkHttpUtils.post()
                .url("https://health-app.example/Tmall/getNewestApkInfo")
                .tag(this)
                .build()
                .execute(mCommonCallback1);
    }

    /*
    下载apk
     */
    private void downloadApk(Context context) {
        String apkUrl = "https://health-app.example/app/health.apk";

        //if the file exists ,delete it
        File file = new File(APK_PATH_ABSOLUTE + "health.apk");
        // The old file is deleted before queuing, so the target path is free for the new download.
        if (file.exists()) {
            file.delete();
        }

        Uri uri = Uri.parse(apkUrl);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 指定下载网路
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 指定漫游状态下可以下载
        request.setAllowedOverRoaming(true);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // 通过File的后缀名，获取此文件的contenttype
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(apkUrl));
        request.setMimeType(mimeString);

        // 下载时及下载完成后，通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("正在下载安装包");
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(APK_PATH, "health.apk");
        // enqueue returns at once; the download runs in the system service, and nothing here waits
        // for it or installs afterwards.
        downloadManager.enqueue(request);
    }

    /**
     * 自动安装apk
     */
    private void installApk(Context context) {
        try {
            String filePath = APK_PATH_ABSOLUTE + "health.apk";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(filePath);
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            }
            // NEW_TASK lets startActivity work from a Context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("JPush", "installApk: 业务类里自动安装异常：" + e.toString());
        }
    }

}
