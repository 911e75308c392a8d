/**
 * Stand-in for the maker's cctools library permission helper (written from its callers). It asks
 * Android for the permissions not yet granted (through a headless support Fragment, so the result
 * comes back without the Activity's help) and reports to the callback: onPerAllAllow when all are
 * granted, otherwise onPerAllowList with the granted ones and onPerNegativeAndRemind /
 * onPerNegativeAndNoRemind with the refused ones, split by whether Android would ask again.
 */
package face.com.zdl.cctools.Permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    private static final String TAG = "cctools.PermissionUtil";
    private static final int REQUEST_CODE = 0x7e;
    private static PermissionUtil instance;

    private PermissionUtil() {
    }

    public static synchronized PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public void request(Activity activity, String[] permissions, PermissionResultCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onPerAllAllow();
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        fragment.mMissing = missing.toArray(new String[0]);
        fragment.mCallBack = callBack;
        manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    static void report(Activity activity, String[] permissions, String[] asked, int[] grantResults, PermissionResultCallBack callBack) {
        List<String> allowed = new ArrayList<>();
        List<String> remind = new ArrayList<>();
        List<String> noRemind = new ArrayList<>();
        for (String permission : permissions) {
            int index = asked.length;
            for (int i = 0; i < asked.length; i++) {
                if (asked[i].equals(permission)) {
                    index = i;
                    break;
                }
            }
            boolean granted = index >= asked.length || (index < grantResults.length && grantResults[index] == PackageManager.PERMISSION_GRANTED);
            if (granted) {
                allowed.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                remind.add(permission);
            } else {
                noRemind.add(permission);
            }
        }
        if (remind.isEmpty() && noRemind.isEmpty()) {
            callBack.onPerAllAllow();
            return;
        }
        if (!allowed.isEmpty()) {
            callBack.onPerAllowList(allowed.toArray(new String[0]));
        }
        if (!noRemind.isEmpty()) {
            callBack.onPerNegativeAndNoRemind(noRemind.toArray(new String[0]));
        }
        if (!remind.isEmpty()) {
            callBack.onPerNegativeAndRemind(remind.toArray(new String[0]));
        }
    }

    public static class RequestFragment extends Fragment {
        String[] mPermissions;
        String[] mMissing;
        PermissionResultCallBack mCallBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mMissing != null) {
                requestPermissions(mMissing, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mCallBack == null) {
                return;
            }
            Activity activity = getActivity();
            PermissionResultCallBack callBack = mCallBack;
            mCallBack = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (activity != null) {
                report(activity, mPermissions, permissions, grantResults, callBack);
            }
        }
    }
}
