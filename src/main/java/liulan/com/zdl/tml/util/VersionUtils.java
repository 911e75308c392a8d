/*
 * Decides whether a downloaded APK is an update for this app. getApkInfo reads the package info
 * stored in the file. compareApk accepts it only when its package name equals this app's and its
 * versionCode is greater than the installed one reported by getVersion.
 */
package liulan.com.zdl.tml.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    /**
     * 当前应用的版本号
     */
    public static int getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A return value of 0 makes any archive with a positive versionCode count as newer in
            // compareApk.
            return 0;
        }
    }

    /**
     * 已下载安装包的信息，不是安装包时为 null
     */
    public static PackageInfo getApkInfo(Context context, String path) {
        // Only the package name and versionCode of the result are used by compareApk.
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 安装包是本应用且版本比当前的新
     */
    public static boolean compareApk(PackageInfo apkInfo, Context context) {
        if (apkInfo == null) {
            return false;
        }
        return context.getPackageName().equals(apkInfo.packageName) && apkInfo.versionCode > getVersion(context);
    }
}
