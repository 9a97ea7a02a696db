package app.convert.channel.apk;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads the channel written into an APK's ZIP comment (the channel text, trimmed); null when the
 * APK has no comment or cannot be read.
 */
public final class ApkChannelParser {

    private ApkChannelParser() {
    }

    public static String parseChannel(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            int max = (int) Math.min(length, 22 + 0xFFFF);
            byte[] tailBytes = new byte[max];
            file.seek(length - max);
            file.readFully(tailBytes);
            ByteBuffer tail = ByteBuffer.wrap(tailBytes).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = max - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    int commentLength = tail.getShort(i + 20) & 0xFFFF;
                    if (commentLength == 0 || i + 22 + commentLength > max) {
                        return null;
                    }
                    String comment = new String(tailBytes, i + 22, commentLength, StandardCharsets.UTF_8).trim();
                    return comment.isEmpty() ? null : comment;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
