/*
 * Each open* entry point turns its input into an InputStream for open. open parses the header and
 * block stream into an Info and files it under a new pointer in a static concurrent map. The
 * getters look that pointer up, and free removes it. A pointer the map does not hold, whether
 * freed or never issued, reads as a fresh Info: 0×0, no frames, total duration 0, loop count 1,
 * opaque. Parse failures surface as GifIOException carrying a GifError code.
 */
package liulan.com.zdl.tml.shadow;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifIOException;

/**
 * Takes the place of android-gif-drawable's native decoder (built for devices only) under
 * Robolectric: the GIF input (file, file descriptor, stream, bytes) is read block by block for its
 * size, frames, frame delays, transparency and loop count. No pixels are decoded: renderFrame
 * draws nothing and schedules no next frame.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /**
     * Shared by every handle in the JVM, keyed by the values open returns. Entries stay until free
     * is called.
     */
    private static final Map<Long, Info> INFOS = new ConcurrentHashMap<>();
    /**
     * The counter starts at 1, so 0 is never issued. getAndIncrement keeps pointers unique when
     * handles are opened concurrently.
     */
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private static class Info {
        int width;
        int height;
        /**
         * Stays 1 unless a NETSCAPE application extension sets it.
         */
        int loopCount = 1;
        /**
         * Becomes false once any frame's graphic control extension has its transparency bit set.
         */
        boolean opaque = true;
        /**
         * Holds one entry per image descriptor, in milliseconds. Its size is the frame count.
         */
        final List<Integer> durations = new ArrayList<>();
    }

    /**
     * Left empty so the library class's own static initialization does not run under Robolectric.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor) throws IOException {
        // Reading starts at the given offset within the descriptor's file.
        FileChannel channel = new FileInputStream(fd).getChannel();
        channel.position(offset);
        return open(Channels.newInputStream(channel));
    }

    @Implementation
    protected static long openFile(String filePath) throws IOException {
        // The file is closed whether parsing succeeds or fails.
        try (InputStream in = new FileInputStream(filePath)) {
            return open(in);
        } catch (GifIOException e) {
            // The first catch lets parse errors keep their own GifError code, so the broader
            // IOException catch below does not relabel them as OPEN_FAILED.
            throw e;
        } catch (IOException e) {
            throw error(GifError.OPEN_FAILED, e.getMessage());
        }
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        // The duplicate is read instead of the buffer so the caller's position is untouched. Only
        // the bytes between position and limit are copied.
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return open(new ByteArrayInputStream(bytes));
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(stream);
    }

    @Implementation
    protected static void free(long gifFileInPtr) {
        INFOS.remove(gifFileInPtr);
    }

    @Implementation
    protected static int getWidth(long gifFileInPtr) {
        return info(gifFileInPtr).width;
    }

    @Implementation
    protected static int getHeight(long gifFileInPtr) {
        return info(gifFileInPtr).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long gifFileInPtr) {
        return info(gifFileInPtr).durations.size();
    }

    @Implementation
    protected static int getDuration(long gifFileInPtr) {
        // Sums the per-frame delays. For example, frames of 100, 50 and 100 ms give 250.
        int duration = 0;
        for (int d : info(gifFileInPtr).durations) {
            duration += d;
        }
        return duration;
    }

    @Implementation
    protected static int getFrameDuration(long gifFileInPtr, int index) {
        // An index outside the frame list throws IndexOutOfBoundsException from the list.
        return info(gifFileInPtr).durations.get(index);
    }

    @Implementation
    protected static int getLoopCount(long gifFileInPtr) {
        return info(gifFileInPtr).loopCount;
    }

    @Implementation
    protected static boolean isOpaque(long gifFileInPtr) {
        return info(gifFileInPtr).opaque;
    }

    @Implementation
    protected static long renderFrame(long gifFileInPtr, Bitmap frameBuffer) {
        return -1;
    }

    private static Info info(long pointer) {
        Info info = INFOS.get(pointer);
        return info != null ? info : new Info();
    }

    private static long open(InputStream stream) throws IOException {
        // Buffering the stream matters because parsing reads one byte at a time.
        Info info = parse(new BufferedInputStream(stream));
        // The pointer is taken only after parse returns, so a GIF that fails to parse stores
        // nothing and uses no pointer.
        long pointer = NEXT_POINTER.getAndIncrement();
        INFOS.put(pointer, info);
        return pointer;
    }

    private static Info parse(InputStream in) throws IOException {
        Info info = new Info();
        byte[] header = new byte[6];
        try {
            // Fewer than 6 bytes raises EOFException, which the catch below turns into
            // EOF_TOO_SOON because no frames exist yet.
            readFully(in, header);
            String signature = new String(header, "US-ASCII");
            if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
                throw error(GifError.NOT_GIF_FILE, signature);
            }
            // These are the logical screen width and height, little-endian.
            info.width = readShort(in);
            info.height = readShort(in);
            // The packed byte is followed by the background colour index and the pixel aspect
            // ratio, both of which are read and dropped.
            int packed = read(in);
            read(in);
            read(in);
            // Bit 0x80 flags a global colour table of 3 × 2^(n+1) bytes, where n is the low three
            // bits. For example, n = 7 gives 3 × 256 = 768 bytes to skip.
            if ((packed & 0x80) != 0) {
                skip(in, 3 * (1 << ((packed & 7) + 1)));
            }
            // The delay and transparency from the latest graphic control extension belong to the
            // next image descriptor and are reset after it.
            int delay = 0;
            boolean transparent = false;
            while (true) {
                // Plain in.read() is used here, so end of input yields -1 and leaves the loop as a
                // normal end rather than an EOFException.
                int block = in.read();
                // 0x21 introduces an extension. The next byte labels its kind.
                if (block == 0x21) {
                    int label = read(in);
                    // Graphic control extension: bit 0 of the first byte is the transparency flag,
                    // and bytes 1–2 hold the delay in hundredths of a second, low byte first. For
                    // example, 0x0A 0x00 gives 10, which becomes 100 ms.
                    if (label == 0xF9) {
                        byte[] control = readSubBlock(in);
                        if (control != null && control.length >= 3) {
                            transparent = (control[0] & 1) != 0;
                            delay = (control[1] & 0xFF) | (control[2] & 0xFF) << 8;
                        }
                        // This consumes the rest of the extension through its zero terminator.
                        skipSubBlocks(in);
                    } else if (label == 0xFF) {
                        byte[] id = readSubBlock(in);
                        byte[] data;
                        while ((data = readSubBlock(in)) != null) {
                            // Only a NETSCAPE identifier with a sub-block whose first byte is 1
                            // sets the loop count, taken from the next two bytes low first. For
                            // example, 0x03 0x00 gives 3.
                            if (id != null && new String(id, "US-ASCII").startsWith("NETSCAPE") && data.length >= 3 && data[0] == 1) {
                                info.loopCount = (data[1] & 0xFF) | (data[2] & 0xFF) << 8;
                            }
                        }
                    } else {
                        skipSubBlocks(in);
                    }
                } else if (block == 0x2C) {
                    skip(in, 8);
                    int imagePacked = read(in);
                    // A local colour table, when flagged, is sized with the same 3 × 2^(n+1) rule
                    // as the global one.
                    if ((imagePacked & 0x80) != 0) {
                        skip(in, 3 * (1 << ((imagePacked & 7) + 1)));
                    }
                    // This byte is the LZW minimum code size. The image data sub-blocks are
                    // skipped after it, so no pixels are decoded.
                    read(in);
                    skipSubBlocks(in);
                    // Delays under 20 ms are shown at 100 ms, as browsers do.
                    info.durations.add(delay < 2 ? 100 : delay * 10);
                    if (transparent) {
                        info.opaque = false;
                    }
                    delay = 0;
                    transparent = false;
                } else {
                    // 0x3B (trailer), end of input or an unknown block: the frames read so far count.
                    break;
                }
            }
        } catch (EOFException e) {
            // Running out of input inside a block after at least one complete frame keeps the
            // frames read. Running out before any frame is EOF_TOO_SOON.
            if (info.durations.isEmpty()) {
                throw error(GifError.EOF_TOO_SOON, e.getMessage());
            }
        }
        // This is reached when a trailer, end of input or unknown block comes before any image
        // descriptor.
        if (info.durations.isEmpty()) {
            throw error(GifError.NO_FRAMES, null);
        }
        return info;
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private static int readShort(InputStream in) throws IOException {
        // Java evaluates the operands left to right, so the first byte is the low one. For
        // example, 0x40 0x01 gives 320.
        return read(in) | read(in) << 8;
    }

    private static void readFully(InputStream in, byte[] buffer) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) read(in);
        }
    }

    /**
     * Reading byte by byte makes a stream that ends mid-skip raise EOFException instead of
     * skipping short without notice.
     */
    private static void skip(InputStream in, int count) throws IOException {
        for (int i = 0; i < count; i++) {
            read(in);
        }
    }

    /** One data sub-block, or null at the block terminator. */
    private static byte[] readSubBlock(InputStream in) throws IOException {
        // The size runs from 0 to 255, and 0 is the block terminator.
        int size = read(in);
        if (size == 0) {
            return null;
        }
        byte[] data = new byte[size];
        readFully(in, data);
        return data;
    }

    private static void skipSubBlocks(InputStream in) throws IOException {
        int size;
        // The loop ends after consuming the zero-length terminator, leaving the stream at the next
        // block.
        while ((size = read(in)) != 0) {
            skip(in, size);
        }
    }

    private static GifIOException error(GifError error, String message) {
        try {
            // The (int, String) constructor is reached by reflection and made accessible so the
            // GifError's numeric code can be passed in. If it is not found, the result is an
            // IllegalStateException instead.
            Constructor<GifIOException> constructor = GifIOException.class.getDeclaredConstructor(int.class, String.class);
            constructor.setAccessible(true);
            return constructor.newInstance(error.getErrorCode(), message);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
