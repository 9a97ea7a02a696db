/*
 * Parses JVM type and method descriptor strings into small values that hold a sort code and a view
 * into a character buffer. Primitives and void are shared constants with no buffer. Arrays and
 * object types keep the parsed buffer plus an offset and length, and for object types the view
 * excludes the leading L and trailing semicolon. getArgumentTypes and getReturnType walk a method
 * descriptor with parseType, while getClassName and getDescriptor turn a value back into a Java
 * name or a descriptor.
 */
package com.elravo.sdk.iso;

public class TypeDescriptor {
    // For primitive types the descriptor character is packed into the high byte of offset
    public static final TypeDescriptor VOID = new TypeDescriptor(0, null, 0x56050000, 1);
    public static final TypeDescriptor BOOLEAN = new TypeDescriptor(1, null, 0x5A000501, 1);
    public static final TypeDescriptor CHAR = new TypeDescriptor(2, null, 0x43000601, 1);
    public static final TypeDescriptor BYTE = new TypeDescriptor(3, null, 0x42000501, 1);
    public static final TypeDescriptor SHORT = new TypeDescriptor(4, null, 0x53000701, 1);
    public static final TypeDescriptor INT = new TypeDescriptor(5, null, 0x49000001, 1);
    public static final TypeDescriptor FLOAT = new TypeDescriptor(6, null, 0x46020201, 1);
    public static final TypeDescriptor LONG = new TypeDescriptor(7, null, 0x4A010102, 1);
    public static final TypeDescriptor DOUBLE = new TypeDescriptor(8, null, 0x44030302, 1);

    /**
     * Sort codes: 0 void, 1 to 8 the primitives from boolean to double, 9 array, 10 object, 11
     * anything parseType cannot classify.
     */
    private final int sort;
    private final char[] buf;
    private final int offset;
    /**
     * For arrays len counts the whole descriptor, brackets included; for objects it counts only
     * the internal name, e.g. 16 for Ljava/lang/String;.
     */
    private final int len;
    private TypeDescriptor(final int sort, final char[] buf, final int offset, final int len) {
        this.sort = sort;
        this.buf = buf;
        this.offset = offset;
        this.len = len;
    }
    /**
     * buf must hold a well-formed descriptor from offset onward, as the scans look for a closing
     * ';' or a non-bracket character without a bounds check.
     */
    private static TypeDescriptor parseType(final char[] buf, final int offset) {
        int length;
        switch(buf[offset]) {
            case 'V':
                return VOID;
            case 'Z':
                return BOOLEAN;
            case 'C':
                return CHAR;
            case 'B':
                return BYTE;
            case 'S':
                return SHORT;
            case 'I':
                return INT;
            case 'F':
                return FLOAT;
            case 'J':
                return LONG;
            case 'D':
                return DOUBLE;
            case '[':
                length = 1;
                while (buf[offset + length] == '[') {
                    ++length;
                }
                if (buf[offset + length] == 'L') {
                    ++length;
                    while (buf[offset + length] != ';') {
                        ++length;
                    }
                }
                return new TypeDescriptor(9, buf, offset, length + 1);
            case 'L':
                length = 1;
                while (buf[offset + length] != ';') {
                    ++length;
                }
                // Offset skips the L and length - 1 drops the ';', so the view holds only the
                // internal name.
                return new TypeDescriptor(10, buf, offset + 1, length - 1);
            default:
                // An unrecognised leading character takes the rest of the buffer as the view.
                return new TypeDescriptor(11, buf, offset, buf.length - offset);
        }
    }
    public static TypeDescriptor getType(final String typeDescriptor) {
        return parseType(typeDescriptor.toCharArray(), 0);
    }
    /**
     * Works in two passes. The first counts arguments to size the array: it skips object names
     * through their ';' and does not count '[', because the element after the bracket is counted.
     * The second parses each type and advances past it. For (I[Ljava/lang/String;J)V the count is
     * 3 and the offsets visited are 1, 2 and 21.
     */
    public static TypeDescriptor[] getArgumentTypes(final String methodDescriptor) {
        char[] buf = methodDescriptor.toCharArray();
        int off = 1;
        int size = 0;
        while (true) {
            char car = buf[off++];
            if (car == ')') {
                break;
            } else if (car == 'L') {
                while (buf[off++] != ';') {
                    // nothing to do
                }
                ++size;
            } else if (car != '[') {
                ++size;
            }
        }
        TypeDescriptor[] args = new TypeDescriptor[size];
        off = 1;
        size = 0;
        while (buf[off] != ')') {
            args[size] = parseType(buf, off);
            // Object views omit their L and ';', so two is added back; every other len already
            // spans its full descriptor text.
            off += (args[size].sort == 10) ? args[size].len + 2 : args[size].len;
            size += 1;
        }
        return args;
    }
    /**
     * Scans to the ')' that ends the argument list, jumping over object names whole, and parses
     * the type after it; for (I)V that is the V at index 3.
     */
    public static TypeDescriptor getReturnType(final String methodDescriptor) {
        char[] buf = methodDescriptor.toCharArray();
        int off = 1;
        while (true) {
            char car = buf[off++];
            if (car == ')') {
                return parseType(buf, off);
            } else if (car == 'L') {
                while (buf[off++] != ';') {
                    // nothing to do
                }
            }
        }
    }
    public TypeDescriptor getElementType() {
        return parseType(buf, offset + getDimensions());
    }
    public int getSort() {
        return sort;
    }
    /**
     * Counts leading '[' characters, starting at 1 because buf[offset] is taken to be the first
     * bracket; it needs an array value, whose buf is not null.
     */
    public int getDimensions() {
        int i = 1;
        while (buf[offset + i] == '[') {
            ++i;
        }
        return i;
    }
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeDescriptor)) {
            return false;
        }
        TypeDescriptor t = (TypeDescriptor) o;
        // Sorts below 9 are shared constants identified by sort alone; arrays and objects also
        // compare their viewed characters, so descriptors parsed from different strings are equal
        // when their text matches.
        if (sort != t.sort) {
            return false;
        }
        if (sort >= 9) {
            if (len != t.len) {
                return false;
            }
            int begin = offset;
            int otherBegin = t.offset;
            for (int i = begin, j = otherBegin; i < begin + len; i++, j++) {
                if (buf[i] != t.buf[j]) {
                    return false;
                }
            }
        }
        return true;
    }
    public String getClassName() {
        switch (sort) {
            case 0:
                return "void";
            case 1:
                return "boolean";
            case 2:
                return "char";
            case 3:
                return "byte";
            case 4:
                return "short";
            case 5:
                return "int";
            case 6:
                return "float";
            case 7:
                return "long";
            case 8:
                return "double";
            case 9:
                StringBuilder sb = new StringBuilder(getElementType().getClassName());
                for (int i = getDimensions(); i > 0; --i) {
                    sb.append("[]");
                }
                return sb.toString();
            case 10:
                // Converts the internal name's slashes to dots, so java/lang/String becomes
                // java.lang.String.
                return new String(buf, offset, len).replace('/', '.');
            default:
                return null;
        }
    }

    public String getDescriptor() {
        StringBuilder buf = new StringBuilder();
        appendDescriptor(buf);
        return buf.toString();
    }
    @Override
    public int hashCode() {
        // Mirrors equals: primitives hash by sort alone, while arrays and objects also fold in
        // each viewed character.
        int hc = 13 * sort;
        if (sort >= 9) {
            for (int i = offset, end = i + len; i < end; i++) {
                hc = 17 * (hc + buf[i]);
            }
        }
        return hc;
    }
    @Override
    public String toString() {
        return getDescriptor();
    }
    /**
     * Only primitives have a null buffer, and their descriptor letter is read back from the top
     * byte of offset. Object views get their L and ';' restored, and other sorts copy their view
     * as is. The parameter buf shadows the field, hence this.buf for the view.
     */
    private void appendDescriptor(final StringBuilder buf) {
        if (this.buf == null) {
            buf.append((char) ((offset & 0xFF000000) >>> 24));
        } else if (sort == 10) {
            buf.append('L');
            buf.append(this.buf, offset, len);
            buf.append(';');
        } else {
            buf.append(this.buf, offset, len);
        }
    }
}
