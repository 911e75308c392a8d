/*
 * Holds permission name strings as constants: three Android system permissions and this app's own
 * JPush message permission.
 */
package liulan.com.zdl.tml;

public final class Manifest {
    public static final class permission {
        public static final String CHANGE_CONFIGURATION = "android.permission.CHANGE_CONFIGURATION";
        public static final String JPUSH_MESSAGE = "liulan.com.zdl.tml.permission.JPUSH_MESSAGE";
        public static final String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
        public static final String WRITE_SETTINGS = "android.permission.WRITE_SETTINGS";
    }
}
