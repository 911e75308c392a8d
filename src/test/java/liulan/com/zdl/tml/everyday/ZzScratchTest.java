package liulan.com.zdl.tml.everyday;

import android.os.Looper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import liulan.com.zdl.tml.AppTestBase;
import liulan.com.zdl.tml.biz.ReadBiz;
import liulan.com.zdl.tml.biz.TextToSpeech;
import static org.robolectric.Shadows.shadowOf;

public class ZzScratchTest extends AppTestBase {
    @Test
    public void a() throws Exception {
        ReadBiz.mTextToSpeech = new TextToSpeech(RuntimeEnvironment.getApplication(), 0);
        ReadBiz.longTextRead(RuntimeEnvironment.getApplication(), "你好世界");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ReadBiz.pauseText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ReadBiz.resumeText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ReadBiz.mTextToSpeech.getSynthesizer().release();
        ReadBiz.mTextToSpeech = null;
    }
}
