/*
 * Inflates a gzip stream fully into memory and returns the bytes, or null when opening or reading
 * the stream throws.
 */
package app.ad.sdk.api.source.tg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipDecompressor {

    public static byte[] decompress(InputStream is) {
        ByteArrayOutputStream baos = null;
        GZIPInputStream gis = null;
        byte[] returnByte = null;
        try {
            gis = new GZIPInputStream(is);
            byte[] buff = new byte[1024];
            baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, and writes only the count actually
            // read, since a chunk may be partly filled.
            while (true) {
                int read = gis.read(buff, 0, buff.length);
                if (read == -1) {
                    break;
                }
                baos.write(buff, 0, read);
            }
            baos.flush();
            returnByte = baos.toByteArray();
        } catch (Exception e) {
            // decompression failed; null is returned
        } finally {
            // Closing gis also closes the wrapped input stream; if the constructor threw, gis is
            // null and the caller's stream stays open.
            try {
                if (gis != null) {
                    gis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnByte;
    }
}
