package app.convert.channel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads values stored in an APK's signing block (the block before the ZIP central directory that
 * holds id-value pairs): for each id asked, its value as UTF-8 text ("" when absent). Null when
 * the file is no readable APK with a signing block.
 */
final class ApkSignatureReader {

    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkSignatureReader() {
    }

    static String[] read(File apk, int[] ids) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDir = ApkZip.centralDirectoryOffset(file);
            if (centralDir < 32) {
                return null;
            }
            ByteBuffer footer = ApkZip.read(file, centralDir - 24, 24);
            long blockSize = footer.getLong(0);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI
                    || blockSize < 24 || blockSize > centralDir - 8) {
                return null;
            }
            // size field, pairs, size field and magic; the pairs start after the first size field
            ByteBuffer pairs = ApkZip.read(file, centralDir - blockSize, (int) (blockSize - 24));
            String[] values = new String[ids.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = "";
            }
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    break;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] == id) {
                        values[i] = new String(value, StandardCharsets.UTF_8);
                    }
                }
            }
            return values;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Reading the ZIP end-of-central-directory record. */
    static final class ApkZip {
        private ApkZip() {
        }

        static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
            byte[] bytes = new byte[length];
            file.seek(offset);
            file.readFully(bytes);
            return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        }

        /** The offset of the end-of-central-directory record, or -1. */
        static long eocdOffset(RandomAccessFile file) throws IOException {
            long length = file.length();
            int max = (int) Math.min(length, 22 + 0xFFFF);
            ByteBuffer tail = read(file, length - max, max);
            for (int i = max - 22; i >= 0; i--) {
                if (tail.getInt(i) == 0x06054b50) {
                    return length - max + i;
                }
            }
            return -1;
        }

        static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
            long eocd = eocdOffset(file);
            if (eocd < 0) {
                return -1;
            }
            return read(file, eocd + 16, 4).getInt(0) & 0xFFFFFFFFL;
        }
    }
}
