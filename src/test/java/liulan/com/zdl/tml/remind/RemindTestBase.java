package liulan.com.zdl.tml.remind;

import android.app.Application;
import android.content.ComponentName;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.biz.CompanyRemindBiz;
import liulan.com.zdl.tml.service.RemindService;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.robolectric.Shadows.shadowOf;

/** Signed in as uid 7; media plays (Robolectric's player knows every source); the reminder caches start empty. */
public abstract class RemindTestBase extends AppTestBase {
    protected Application mApp;

    @Before
    public void signIn() {
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        CompanyRemindBiz.mScheduleList.clear();
        CompanyRemindBiz.mSimplePlanLists.clear();
        CompanyRemindBiz.mMyBinder = null;
    }

    @After
    public void resetBinder() {
        CompanyRemindBiz.mMyBinder = null;
    }

    /** Creates the reminder service and lets bindService hand its binder over, as the device would. */
    protected RemindService remindService() {
        RemindService service = Robolectric.buildService(RemindService.class).create().get();
        shadowOf(mApp).setComponentNameAndServiceForBindService(new ComponentName(mApp, RemindService.class), service.onBind(null));
        return service;
    }
}
