package face.com.zdl.cctools.Permission;

/**
 * Stand-in for the maker's cctools library permission callback (written from its callers): all
 * granted; the granted ones; the refused ones the system will not ask again; the refused ones it
 * may ask again.
 */
public interface PermissionResultCallBack {
    void onPerAllAllow();

    void onPerAllowList(String... allAllowPermission);

    void onPerNegativeAndNoRemind(String... negativeAndNoRemind);

    void onPerNegativeAndRemind(String... negativeAndRemind);
}
