package liulan.com.zdl.tml.shadow;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TmpSdksGifTest {
    static byte[] gif() {
        int[] b = {'G','I','F','8','9','a', 3,0, 2,0, 0x80, 0, 0, 0,0,0, 255,255,255,
            0x21,0xFF,11,'N','E','T','S','C','A','P','E','2','.','0',3,1,0,0,0,
            0x21,0xF9,4,1,5,0,0,0, 0x2C,0,0,0,0,3,0,2,0,0, 2,2,0x4C,0x01,0,
            0x21,0xF9,4,0,0,0,0,0, 0x2C,0,0,0,0,3,0,2,0,0, 2,2,0x4C,0x01,0,
            0x3B};
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = (byte) b[i];
        return r;
    }

    @Test
    public void all() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.gif");
        FileOutputStream out = new FileOutputStream(f);
        out.write(gif());
        out.close();
        GifDrawable d = new GifDrawable(f);
        assertEquals(3, d.getIntrinsicWidth());
        assertEquals(2, d.getIntrinsicHeight());
        assertEquals(150, d.getDuration());
        assertEquals(2, d.getNumberOfFrames());
        assertEquals(0, d.getLoopCount());
        assertEquals(android.graphics.PixelFormat.TRANSPARENT, d.getOpacity());
        GifDrawable d2 = new GifDrawable(gif());
        assertEquals(150, d2.getDuration());
        AssetFileDescriptor afd = new AssetFileDescriptor(ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY), 0, f.length());
        GifDrawable d3 = new GifDrawable(afd);
        assertEquals(3, d3.getIntrinsicWidth());
        GifImageView v = new GifImageView(RuntimeEnvironment.getApplication());
        v.setImageDrawable(d);
        d.start();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        d.recycle();
        try {
            new GifDrawable(new byte[]{1, 2, 3, 4, 5, 6, 7});
            throw new AssertionError("no error");
        } catch (java.io.IOException e) {
            System.out.println("OK error: " + e);
        }
    }
}
