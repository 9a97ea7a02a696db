package app.apk.index;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the signing block of an APK (the id-value pairs stored just before the ZIP central
 * directory, ended by its size and the "APK Sig Block 42" magic) and splits it into entries.
 */
final class EntryIndexReader {

    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private EntryIndexReader() {
    }

    /** The pairs area of a signing block, little-endian, from the first pair to the trailing size field. */
    static final class IndexBlock {
        private final ByteBuffer buffer;

        IndexBlock(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        ByteBuffer getBuffer() {
            return buffer;
        }
    }

    /**
     * Reads the signing block before the central directory; throws IOException when the file has
     * no end-of-central-directory record or no signing block.
     */
    static IndexBlock readIndex(FileChannel chan) throws IOException {
        long centralDir = centralDirectoryOffset(chan);
        if (centralDir < 32) {
            throw new IOException("no APK signing block");
        }
        ByteBuffer footer = read(chan, centralDir - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI
                || blockSize < 24 || blockSize > centralDir - 8) {
            throw new IOException("no APK signing block");
        }
        // The block starts with its size (8 bytes, not counted in blockSize); the pairs follow it
        // and end before the second size field and the magic (24 bytes).
        return new IndexBlock(read(chan, centralDir - blockSize, (int) (blockSize - 24)));
    }

    /**
     * Splits the pairs (8-byte length, 4-byte id, value) into id -> value; the values share the
     * block's array. A later pair with the same id replaces the earlier one.
     */
    static Map<Integer, ByteBuffer> parse(ByteBuffer pairs) throws IOException {
        Map<Integer, ByteBuffer> entries = new LinkedHashMap<>();
        ByteBuffer in = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (in.remaining() >= 12) {
            long length = in.getLong();
            if (length < 4 || length > in.remaining()) {
                throw new IOException("bad APK signing block entry length " + length);
            }
            int id = in.getInt();
            ByteBuffer value = in.slice();
            value.limit((int) length - 4);
            entries.put(id, value);
            in.position(in.position() + (int) length - 4);
        }
        return entries;
    }

    private static ByteBuffer read(FileChannel chan, long offset, int length) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            if (chan.read(buf, offset + buf.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buf.flip();
        return buf;
    }

    private static long centralDirectoryOffset(FileChannel chan) throws IOException {
        long size = chan.size();
        int max = (int) Math.min(size, EOCD_MIN_SIZE + 0xFFFF);
        if (max < EOCD_MIN_SIZE) {
            throw new IOException("not a ZIP file");
        }
        ByteBuffer tail = read(chan, size - max, max);
        for (int i = max - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        throw new IOException("no end of central directory");
    }
}
