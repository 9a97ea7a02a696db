// Shared by the ad SDK stand-ins in stubs/ and the stand-in server's PTG ad server (no SDK of its
// own): the plain ad's colour picked from the slot id, and a small PNG of it. Plain Java (no Android
// class), so that the stand-in server runs on a plain JVM too.
package adstandin;

public final class PlainImage {
    private static final int[] COLORS = {0xFF3F51B5, 0xFF00796B, 0xFF6A1B9A, 0xFFAD1457, 0xFF37474F, 0xFF2E7D32};

    private PlainImage() {
    }

    /** The solid colour of the slot's placeholder. */
    public static int color(String slotId) {
        return COLORS[Math.floorMod(slotId == null ? 0 : slotId.hashCode(), COLORS.length)];
    }

    /** A data: URL of a small PNG in the slot's colour, for code that loads images by URL. */
    public static String dataUrl(String slotId) {
        int c = color(slotId);
        int size = 8;
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write((c >> 16) & 0xFF);
                raw.write((c >> 8) & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0D);
        png.write(0x0A);
        png.write(0x1A);
        png.write(0x0A);
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size);
        header.put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(png, "IHDR", header.array());
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[1024];
        int length = deflater.deflate(buffer);
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(typeBytes);
        out.writeBytes(data);
        out.writeBytes(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
