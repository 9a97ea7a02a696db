// Shared by the stand-ins in stubs/ of generated protocol-buffer messages (no SDK of its own): a
// message as numbered fields, written and read in the protocol-buffer wire format (varint,
// 64-bit, length-delimited, 32-bit).
package adstandin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Proto {
    private final Map<Integer, List<Object>> fields = new LinkedHashMap<>();

    /** Adds a value (Long, Double, Float, Boolean, String, byte[] or Proto) to field number. */
    public Proto add(int number, Object value) {
        if (value != null) {
            fields.computeIfAbsent(number, k -> new ArrayList<>()).add(value);
        }
        return this;
    }

    /** Replaces the values of field number. */
    public Proto set(int number, Object value) {
        fields.remove(number);
        return add(number, value);
    }

    public List<Object> all(int number) {
        List<Object> values = fields.get(number);
        return values == null ? new ArrayList<>() : values;
    }

    public Object first(int number) {
        List<Object> values = fields.get(number);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public long getLong(int number) {
        Object v = first(number);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    /** A length-delimited field as text ("" when absent). */
    public String getString(int number) {
        Object v = first(number);
        if (v instanceof byte[]) {
            return new String((byte[]) v, StandardCharsets.UTF_8);
        }
        return v == null ? "" : v.toString();
    }

    /** A length-delimited field read as a message (empty when absent). */
    public Proto getMessage(int number) {
        Object v = first(number);
        return v instanceof byte[] ? parse((byte[]) v) : v instanceof Proto ? (Proto) v : new Proto();
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<Integer, List<Object>> field : fields.entrySet()) {
            int number = field.getKey();
            for (Object v : field.getValue()) {
                if (v instanceof Double) {
                    varint(out, ((long) number << 3) | 1);
                    out.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble((Double) v).array());
                } else if (v instanceof Float) {
                    varint(out, ((long) number << 3) | 5);
                    out.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat((Float) v).array());
                } else if (v instanceof Number || v instanceof Boolean) {
                    varint(out, (long) number << 3);
                    varint(out, v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Number) v).longValue());
                } else {
                    byte[] bytes = v instanceof Proto ? ((Proto) v).toByteArray()
                            : v instanceof byte[] ? (byte[]) v : v.toString().getBytes(StandardCharsets.UTF_8);
                    varint(out, ((long) number << 3) | 2);
                    varint(out, bytes.length);
                    out.writeBytes(bytes);
                }
            }
        }
        return out.toByteArray();
    }

    /** Reads a message; length-delimited fields are kept as byte[]. Throws on malformed input. */
    public static Proto parse(byte[] data) {
        Proto proto = new Proto();
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        while (in.hasRemaining()) {
            long key = readVarint(in);
            int number = (int) (key >>> 3);
            switch ((int) (key & 7)) {
                case 0:
                    proto.add(number, readVarint(in));
                    break;
                case 1:
                    proto.add(number, in.getDouble());
                    break;
                case 2:
                    byte[] bytes = new byte[(int) readVarint(in)];
                    in.get(bytes);
                    proto.add(number, bytes);
                    break;
                case 5:
                    proto.add(number, in.getFloat());
                    break;
                default:
                    throw new IllegalArgumentException("unsupported wire type in field " + number);
            }
        }
        return proto;
    }

    private static long readVarint(ByteBuffer in) {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalArgumentException("malformed varint");
    }
}
