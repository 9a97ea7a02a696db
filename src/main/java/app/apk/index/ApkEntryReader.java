/*
 * Reads byte entries keyed by integer id out of a file and returns copies of the requested ones as
 * byte arrays or UTF-8 strings. mapEntries opens the file and has EntryIndexReader read and parse
 * the index into an id-to-buffer map. It closes the channel and the file on every path.
 * readEntryBytes copies out each requested entry, and readStrings decodes those copies.
 */
package app.apk.index;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public final class ApkEntryReader {
    private ApkEntryReader() {
    }

    /**
     * Returns null when opening or reading throws IOException. Any other throwable is rethrown
     * after both handles are closed. Close failures are ignored so they cannot replace the result.
     */
    private static Map<Integer, ByteBuffer> mapEntries(File apkFile) {
        Map<Integer, ByteBuffer> idToBuffer;
        RandomAccessFile fp = null;
        FileChannel chan = null;
        try {
            fp = new RandomAccessFile(apkFile, "r");
            chan = fp.getChannel();
            idToBuffer = EntryIndexReader.parse(EntryIndexReader.readIndex(chan).getBuffer());
        } catch (IOException e) {
            idToBuffer = null;
            if (chan != null) {
                try {
                    chan.close();
                } catch (IOException e2) {
                }
            }
            if (fp != null) {
                try {
                    fp.close();
                } catch (IOException e3) {
                }
            }
            return idToBuffer;
        } catch (Throwable th) {
            if (chan != null) {
                try {
                    chan.close();
                } catch (IOException e4) {
                }
            }
            if (fp != null) {
                try {
                    fp.close();
                } catch (IOException e5) {
                }
            }
            throw th;
        }
        if (chan != null) {
            try {
                chan.close();
            } catch (IOException e6) {
            }
        }
        if (fp == null) {
            return idToBuffer;
        }
        try {
            fp.close();
            return idToBuffer;
        } catch (IOException e7) {
            return idToBuffer;
        }
    }

    /**
     * Slot i of the result answers keys[i], and entries that are missing become "" rather than
     * null. Returns null whenever readEntryBytes does.
     */
    public static String[] readStrings(File file, int[] keys) {
        byte[][] vals = readEntryBytes(file, keys);
        if (vals == null) {
            return null;
        }
        String[] ret = new String[keys.length];
        int i = 0;
        try {
            while (i < keys.length) {
                if (vals[i] != null) {
                    ret[i] = new String(vals[i], "UTF-8");
                } else {
                    ret[i] = "";
                }
                i++;
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to run;
            // if it did, the remaining slots would stay null.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies only the bytes between position and limit. The buffer must be array-backed, since
     * array() throws otherwise. Example: arrayOffset 4, position 2 and limit 10 copy backing
     * indices 6 up to 14, which is eight bytes.
     */
    private static byte[] toByteArray(ByteBuffer buf) {
        byte[] ret = buf.array();
        int offset = buf.arrayOffset();
        return Arrays.copyOfRange(ret, buf.position() + offset, offset + buf.limit());
    }

    public static byte[][] readEntryBytes(File file, int[] keys) {
        Map<Integer, ByteBuffer> idToBuffer = mapEntries(file);
        // An empty key array or an unreadable index gives null rather than an empty result. Ids
        // absent from the map leave a null slot.
        if (idToBuffer != null && keys.length > 0) {
            byte[][] ret = new byte[keys.length][];
            for (int i = 0; i < keys.length; i++) {
                ByteBuffer buf = idToBuffer.get(keys[i]);
                if (buf != null) {
                    ret[i] = toByteArray(buf);
                }
            }
            return ret;
        }
        return null;
    }
}
