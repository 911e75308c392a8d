/*
 * Calls four EverydayBiz methods directly, without any screen, and gathers each reply into its own
 * list through Into. The calls run concurrently, so the test waits until the four lists together
 * hold four replies before asserting.
 */
package liulan.com.zdl.tml.everyday;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.bean.TaskOfDay;
import liulan.com.zdl.tml.biz.EverydayBiz;
import liulan.com.zdl.tml.net.CommonCallback1;
import liulan.com.zdl.tml.stub.Store;

import static org.junit.Assert.assertEquals;

/** EverydayBiz calls no screen makes: the day's records of one user, the task list and the figure's line. */
public class EverydayCallsTest extends AppTestBase {

    /** Collects the replies; anonymous per call so the callback keeps its type argument (CommonCallback1 parses by it). */
    private abstract static class Into<T> extends CommonCallback1<T> {
        /**
         * Receives every successful reply; onError drops failures, so a failing call leaves its
         * list empty and the total never reaches 4.
         */
        private final List<T> mOut;

        Into(List<T> out) {
            mOut = out;
        }

        @Override
        public void onError(Exception e) {
        }

        @Override
        public void onSuccess(T response) {
            mOut.add(response);
        }
    }

    @Test
    public void recordsTasksAndTalk() throws Exception {
        // Two sport rows for different users: only the uid 7 row should come back, so the list has
        // size 1 with the value 35.5.
        Store.add("day_sport", "uid", "7", "value", 35.5);
        Store.add("day_sport", "uid", "8", "value", 10);
        Store.add("day_menses", "uid", "7", "value", 5);
        // The task and talk rows carry no uid, so they are not tied to the user passed to
        // taskData.
        Store.add("task_of_day", "name", "写一篇心情日记", "url", "/Tmall/task/diary");
        Store.add("everyday_rule", "talk", "今天也要开心哦");
        EverydayBiz biz = new EverydayBiz();
        final List<List<Float>> sport = new ArrayList<>();
        final List<List<Integer>> menses = new ArrayList<>();
        final List<List<TaskOfDay>> tasks = new ArrayList<>();
        final List<String> talk = new ArrayList<>();
        biz.sportTime("7", new Into<List<Float>>(sport) {
        });
        biz.mensesData("7", new Into<List<Integer>>(menses) {
        });
        biz.taskData("7", new Into<List<TaskOfDay>>(tasks) {
        });
        biz.talkInfo(new Into<String>(talk) {
        });
        until(() -> sport.size() + menses.size() + tasks.size() + talk.size() == 4);
        assertEquals(1, sport.get(0).size());
        // The sport value comes back as a Float, so it is compared with a tolerance.
        assertEquals(35.5f, sport.get(0).get(0), 0.001f);
        assertEquals(Integer.valueOf(5), menses.get(0).get(0));
        assertEquals("/Tmall/task/diary", tasks.get(0).get(0).getUrl());
        assertEquals("今天也要开心哦", talk.get(0));
    }
}
