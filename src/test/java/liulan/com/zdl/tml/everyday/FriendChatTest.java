/*
 * Exercises ChatRoomActivity with a Friends entry fetched from EverydayBiz.friendData, passed to
 * the chat through its startActivity helper. Setup seeds two users and a friendship from uid 7 to
 * uid 9. The test then seeds messages and opens the chat. It checks the history's filtering and
 * time order, a sent message reaching the Store, and a message pushed by the stub Server over the
 * chat's WebSocket.
 */
package liulan.com.zdl.tml.everyday;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.R;
import liulan.com.zdl.tml.activity.ChatRoomActivity;
import liulan.com.zdl.tml.bean.ComMessages1;
import liulan.com.zdl.tml.bean.Friends;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Server;
import liulan.com.zdl.tml.stub.Store;
import liulan.com.zdl.tml.util.Contents;
import liulan.com.zdl.tml.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Chat with an everyday friend: the history in time order, sending, and messages pushed over the socket. */
public class FriendChatTest extends AppTestBase {
    private Application mApp;

    @Before
    public void signIn() {
        // The application context is kept for building intents and reading started activities.
        mApp = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put(Contents.UID, "7");
        // The user rows give the names and avatars; the chat title shows the friend's name from
        // the uid 9 row.
        Store.add("user", "uid", 7L, "name", "小王", "avatar", "avatar/7.png");
        Store.add("user", "uid", 9L, "name", "李阿姨", "avatar", "avatar/9.png");
        Store.add("day_friend", "uid", "7", "friendid", 9L);
    }

    /**
     * Fetches the friend list for uid 7 and returns its first entry once the asynchronous reply
     * arrives; one friend is seeded, so that is the chat partner.
     */
    private Friends friend() throws Exception {
        final List<Friends> friends = new ArrayList<>();
        new EverydayBiz().friendData("7", new CommonCallback1<List<Friends>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(List<Friends> response) {
                friends.addAll(response);
            }
        });
        until(() -> !friends.isEmpty());
        return friends.get(0);
    }

    /**
     * Formats an adapter item as type:message; as the assertions show, type 1 is a message from
     * the friend and type 2 one from the user.
     */
    private static String row(ListView list, int i) {
        return ((ComMessages1) list.getAdapter().getItem(i)).getType() + ":" + ((ComMessages1) list.getAdapter().getItem(i)).getMessage();
    }

    @Test
    public void historySendAndReceive() throws Exception {
        // Messages are inserted out of time order, with a third between other users. The history
        // must keep only this pair and sort by time: 10:00 before 10:05, and the message to uid 8
        // is left out, giving 2 rows.
        Store.add("day_message", "fromuserid", "7", "touserid", "9", "message", "明天几点到？", "time", "2024-05-01 10:05:00");
        Store.add("day_message", "fromuserid", "9", "touserid", "7", "message", "在吗", "time", "2024-05-01 10:00:00");
        Store.add("day_message", "fromuserid", "9", "touserid", "8", "message", "别人的", "time", "2024-05-01 09:00:00");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // startActivity only builds and starts the intent; the chat screen itself is built from
        // the recorded intent.
        ChatRoomActivity.startActivity(host, friend());
        Intent intent = shadowOf(host).getNextStartedActivity();
        final ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
        assertEquals("李阿姨", ((TextView) chat.findViewById(R.id.tv_name)).getText().toString());
        final ListView list = chat.findViewById(R.id.chat_listView);
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("1:在吗", row(list, 0));
        assertEquals("2:明天几点到？", row(list, 1));

        ((EditText) chat.findViewById(R.id.et_input)).setText("八点");
        chat.findViewById(R.id.tv_send).performClick();
        // The sent text is appended to the list at once as type 2, before the server has stored
        // it.
        assertEquals("2:八点", row(list, 2));
        until(() -> Store.one("day_message", "message", "八点") != null);
        Map<String, Object> sent = Store.one("day_message", "message", "八点");
        assertEquals("7", sent.get("fromuserid"));
        // The stored message carries the user as sender and the friend as recipient.
        assertEquals("9", sent.get("touserid"));

        // 好友发来的消息经 WebSocket 推到本机
        until(() -> Server.isOpen("7"));
        Server.push("7", "好的，八点见");
        // Four rows are the two history messages, the sent one and the pushed one, which shows as
        // received (type 1) at index 3.
        until(() -> list.getAdapter().getCount() == 4);
        assertEquals("1:好的，八点见", row(list, 3));
    }
}
