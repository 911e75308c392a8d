/*
 * Checks that RemindBiz.userData asks the server for one user by uid and hands that user to the
 * callback; two users are stored, so a lookup that ignored the uid or took the first row would
 * fail the name and avatar checks.
 */
package liulan.com.zdl.tml.biz;

import org.junit.Test;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.bean.User;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;

public class RemindBizTest extends AppTestBase {
    private User mUser;

    @Test
    public void userDataGetsTheUserOfTheUid() throws Exception {
        Store.add("user", "uid", 7, "name", "张三", "avatar", "upload/7.png");
        Store.add("user", "uid", 8, "name", "李四", "avatar", "upload/8.png");
        new RemindBiz().userData(8, new CommonCallback1<User>() {
            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public void onSuccess(User response) {
                mUser = response;
            }
        });
        // onSuccess runs on the main looper after OkHttp's thread gets the reply, so until keeps
        // idling that looper until mUser is set, or fails after 10 s.
        until(() -> mUser != null);
        assertEquals("李四", mUser.getName());
        assertEquals("upload/8.png", mUser.getAvatar());
        assertEquals("8", Store.received("/Tmall/getAlarmUser").get(0).p("uid"));
    }
}
