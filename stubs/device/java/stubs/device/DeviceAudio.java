/*
 * Stands in for Android's sound hardware in the host. An AudioRecord hears only zero bytes, and a
 * recording on stop holds only an AMR header and one silent frame per 20 ms since start. Android's
 * recorder instead encodes what the microphone heard.
 */
package stubs.device;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's microphone and player, of which the host (Robolectric) gives the app's code only a part:
 * its AudioRecord hands back each buffer at once, its MediaRecorder writes no file and its MediaPlayer knows no file.
 * install() (the start, and a test that needs it) gives AudioRecord a microphone that hears silence at the sample
 * rate as the device's clock (SystemClock) moves, and MediaPlayer the length of a recorded file (WAV, AMR): it
 * prepares it, reports its duration and completes after it as the clock moves. As MediaRecorder's shadow (named in
 * the @Config of the start and of such a test), a recording from start to stop writes silence of that length to its
 * output file, as AMR (the app records AMR-NB).
 */
@Implements(MediaRecorder.class)
public class DeviceAudio extends ShadowMediaRecorder {

    /** The header of an AMR file, and each frame's size by its type (a NO_DATA frame, type 15, is its header alone). */
    private static final byte[] AMR = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
    private static final int[] FRAME = {13, 14, 16, 18, 20, 21, 27, 32, 6, 1, 1, 1, 1, 1, 1, 1};

    private long started;

    public static void install() {
        // each recording's start on the clock and the bytes it has heard
        Map<AudioRecord, long[]> heard = Collections.synchronizedMap(new WeakHashMap<AudioRecord, long[]>());
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                long[] at = heard.computeIfAbsent(record, r -> new long[] {SystemClock.uptimeMillis(), 0});
                // Android's AudioRecord returns microphone samples as they arrive. Here a read
                // returns zero bytes, only as many as 2-byte samples at the record's rate and
                // channel count allow for the time since its first read. For example, 100 ms at
                // 8000 Hz mono gives 1600 bytes.
                long due = (SystemClock.uptimeMillis() - at[0]) * record.getSampleRate() * record.getChannelCount() * 2 / 1000;
                int n = (int) Math.min(size, due - at[1]) & ~1;
                if (n <= 0) {
                    // nothing more heard yet: a moment, while the clock moves
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return 0;
                }
                Arrays.fill(buffer, offset, offset + n, (byte) 0);
                at[1] += n;
                return n;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            int length = length(ReflectionHelpers.getField(source, "dataSource"));
            return length < 0 ? null : new ShadowMediaPlayer.MediaInfo(length, 0);
        });
    }

    /** The length in ms of a recorded file (WAV or AMR), or -1 for another source. */
    static int length(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[44];
            file.readFully(head, 0, 6);
            if (Arrays.equals(Arrays.copyOf(head, 6), AMR)) {
                int frames = 0;
                for (long at = 6; at < file.length(); frames++) {
                    file.seek(at);
                    at += FRAME[(file.readUnsignedByte() >> 3) & 0x0f];
                }
                return frames * 20;
            }
            file.readFully(head, 6, 38);
            int byteRate = head[28] & 0xff | (head[29] & 0xff) << 8 | (head[30] & 0xff) << 16 | (head[31] & 0xff) << 24;
            return new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF") && byteRate > 0
                    ? (int) ((file.length() - 44) * 1000 / byteRate) : -1;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(AMR);
            byte[] silence = new byte[(int) (SystemClock.uptimeMillis() - started) / 20];
            Arrays.fill(silence, (byte) 0x7c); // NO_DATA frames of 20 ms each
            out.write(silence);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
