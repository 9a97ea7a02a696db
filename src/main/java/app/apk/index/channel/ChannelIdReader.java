/*
 * Reads a channel string stored as a trailer at the end of a file, laid out as the comment on
 * readChannelId describes. It checks the last bytes against trailerMagic, then reads the length
 * just before them and the value before that. A missing magic, or a length of zero or less, gives
 * "". Any exception is printed and gives null.
 */
package app.apk.index.channel;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChannelIdReader {
    /**
     * Its length of eight bytes fixes where the length field sits relative to the end of the file.
     */
    public static final byte[] trailerMagic = new byte[]{(byte) 108, (byte) 116, (byte) 108, (byte) 111, (byte) 118, (byte) 101, (byte) 122, (byte) 104};

    /**
     * The length is checked first so the index loop never runs past either array. Bytes are then
     * compared pairwise in order.
     */
    private static boolean matchesMagic(byte[] subject) {
        if (subject.length != trailerMagic.length) {
            return false;
        }
        int i = 0;
        while (i < trailerMagic.length) {
            if (subject[i] != trailerMagic[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * readFully reads exactly two bytes or throws. Little-endian order means the bytes 05 00 give
     * 5. The result is signed, so stored lengths above 32767 come back negative.
     */
    private static short readShortLittleEndian(DataInput in) throws IOException {
        byte[] buf = new byte[2];
        in.readFully(buf);
        return ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    // The file ends with the magic bytes, preceded by a little-endian length and the UTF-8 value of that length.
    public static String readChannelId(File file) {
        RandomAccessFile raf = null;
        String channel = null;
        try {
            raf = new RandomAccessFile(file, "r");
            long length = raf.length();
            byte[] magic = new byte[trailerMagic.length];
            // Example: a 100-byte file puts the magic at offsets 92 to 99 and the length at 90 and
            // 91; for a length of 5, the value sits at 85 to 89. A file shorter than eight bytes
            // makes this negative, seek throws, and the result is null.
            long realLength = length - ((long) trailerMagic.length);
            raf.seek(realLength);
            raf.readFully(magic);
            if (!matchesMagic(magic)) {
                String str = "";
                if (raf != null) {
                    try {
                        raf.close();
                        return str;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return str;
                    }
                }
                return str;
            }
            realLength -= 2;
            raf.seek(realLength);
            short readShort = readShortLittleEndian(raf);
            // Zero and negative values stop here, before they reach the array allocation and the
            // seek below.
            if (readShort <= (short) 0) {
                String str2 = "";
                if (raf != null) {
                    try {
                        raf.close();
                        return str2;
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        return str2;
                    }
                }
                return str2;
            }
            // If the length reaches past the start of the file, seek gets a negative offset and
            // throws IOException, so the method returns null.
            raf.seek(realLength - ((long) readShort));
            byte[] channelIdValue = new byte[readShort];
            raf.readFully(channelIdValue);
            channel = new String(channelIdValue, "UTF-8");
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return channel;
        } catch (UnsupportedEncodingException e4) {
            e4.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        } catch (FileNotFoundException e6) {
            e6.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
        } catch (IOException e8) {
            e8.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
        } catch (Exception e10) {
            e10.printStackTrace();
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e11) {
                    e11.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e12) {
                    e12.printStackTrace();
                }
            }
            throw th;
        }
        // Reached only after a caught exception, while channel is still null.
        return channel;
    }
}
