// Stand-in for the JD TG SSP protocol (its generated protocol-buffer messages): the request and response messages, written and read with the protobuf runtime's CodedOutputStream and CodedInputStream (field numbers in the order below)
package com.jd.tg.rmp.pubs;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TgSsp {
    private TgSsp() {
    }

    public enum IdentifierType {
        IMEI, OAID
    }

    /** Base of the builders: the fields set, by number (Integer, Boolean, String, or a message's bytes). */
    abstract static class MessageBuilder<B extends MessageBuilder<B>> {
        private final Map<Integer, Object> fields = new TreeMap<>();

        @SuppressWarnings("unchecked")
        B put(int number, Object value) {
            if (value == null) {
                fields.remove(number);
            } else {
                fields.put(number, value);
            }
            return (B) this;
        }

        /** The fields in the protocol-buffer wire format, in field order. */
        byte[] bytes() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            try {
                for (Map.Entry<Integer, Object> field : fields.entrySet()) {
                    Object value = field.getValue();
                    if (value instanceof Integer) {
                        out.writeInt32(field.getKey(), (Integer) value);
                    } else if (value instanceof Boolean) {
                        out.writeBool(field.getKey(), (Boolean) value);
                    } else if (value instanceof String) {
                        out.writeString(field.getKey(), (String) value);
                    } else {
                        out.writeByteArray(field.getKey(), (byte[]) value);
                    }
                }
                out.flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
    }

    public static final class Request {
        private final byte[] bytes;

        private Request(byte[] bytes) {
            this.bytes = bytes;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return bytes.clone();
        }

        public static final class Builder extends MessageBuilder<Builder> {
            /** The source (field 1). */
            public Builder qp(Source source) {
                return put(1, source.bytes);
            }

            /** The device (field 2). */
            public Builder qn(Device device) {
                return put(2, device.bytes);
            }

            public Request build() {
                return new Request(bytes());
            }
        }

        public static final class Source {
            private final byte[] bytes;

            private Source(byte[] bytes) {
                this.bytes = bytes;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder extends MessageBuilder<Builder> {
                /** Tag (slot) id, field 1. */
                public Builder qt(String tagId) {
                    return put(1, tagId);
                }

                /** Site id, field 2. */
                public Builder qp(String siteId) {
                    return put(2, siteId);
                }

                /** Secure, field 3. */
                public Builder qs(boolean secure) {
                    return put(3, secure);
                }

                /** Width, field 4. */
                public Builder qv(int width) {
                    return put(4, width);
                }

                /** Height, field 5. */
                public Builder qo(int height) {
                    return put(5, height);
                }

                /** Full screen (splash), field 6. */
                public Builder qr(boolean fullScreen) {
                    return put(6, fullScreen);
                }

                public Source build() {
                    return new Source(bytes());
                }
            }
        }

        public static final class Device {
            private final byte[] bytes;

            private Device(byte[] bytes) {
                this.bytes = bytes;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder extends MessageBuilder<Builder> {
                /** Ip, field 1. */
                public Builder A(String ip) {
                    return put(1, ip);
                }

                /** Identifier type, field 2. */
                public Builder z(IdentifierType type) {
                    return put(2, type.ordinal());
                }

                /** Identifier, field 3. */
                public Builder x(String identifier) {
                    return put(3, identifier);
                }

                /** Device id, field 4. */
                public Builder r(String deviceId) {
                    return put(4, deviceId);
                }

                /** Android id, field 5. */
                public Builder l(String androidId) {
                    return put(5, androidId);
                }

                /** Device type, field 6. */
                public Builder t(int type) {
                    return put(6, type);
                }

                /** Brand, field 7. */
                public Builder n(String brand) {
                    return put(7, brand);
                }

                /** Model, field 8. */
                public Builder C(String model) {
                    return put(8, model);
                }

                /** Os, field 9. */
                public Builder J(String os) {
                    return put(9, os);
                }

                /** Os version, field 10. */
                public Builder L(String version) {
                    return put(10, version);
                }

                /** Network type, field 11. */
                public Builder E(int network) {
                    return put(11, network);
                }

                /** Operator, field 12. */
                public Builder H(int operator) {
                    return put(12, operator);
                }

                /** Screen width, field 13. */
                public Builder P(int width) {
                    return put(13, width);
                }

                /** Screen height, field 14. */
                public Builder w(int height) {
                    return put(14, height);
                }

                /** Density dpi, field 15. */
                public Builder N(int dpi) {
                    return put(15, dpi);
                }

                /** Orientation, field 16. */
                public Builder I(int orientation) {
                    return put(16, orientation);
                }

                public Device build() {
                    return new Device(bytes());
                }
            }
        }
    }

    /** The answer: status field 1, msg 2, ad 3. */
    public static final class Response {
        private int status;
        private String msg = "";
        private Ad ad = new Ad();

        /** Reads a response; throws on malformed bytes. */
        public static Response parseFrom(byte[] bytes) throws IOException {
            Response response = new Response();
            CodedInputStream in = CodedInputStream.newInstance(bytes);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                if (tag == 8) {
                    response.status = in.readInt32();
                } else if (tag == 18) {
                    response.msg = in.readString();
                } else if (tag == 26) {
                    response.ad = Ad.parseFrom(in.readByteArray());
                } else {
                    in.skipField(tag);
                }
            }
            return response;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public Ad getAd() {
            return ad;
        }

        /**
         * One ad: title 1, sub title 2, source avatar 3, click url 4, impression url 5, JD click url 6,
         * JD impression url 7, JD open url 8, creative domain 9 (text fields), creatives 10 (repeated).
         */
        public static final class Ad {
            private final String[] texts = new String[10];
            private final List<Creative> creatives = new ArrayList<>();

            static Ad parseFrom(byte[] bytes) throws IOException {
                Ad ad = new Ad();
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    int number = tag >>> 3;
                    if (tag == 82) {
                        ad.creatives.add(Creative.parseFrom(in.readByteArray()));
                    } else if (number <= 9 && (tag & 7) == 2) {
                        ad.texts[number] = in.readString();
                    } else {
                        in.skipField(tag);
                    }
                }
                return ad;
            }

            private String text(int number) {
                return texts[number] == null ? "" : texts[number];
            }

            public String getTitle() {
                return text(1);
            }

            public String getSubTitle() {
                return text(2);
            }

            public String getSourceAvatar() {
                return text(3);
            }

            public String getClickUrl() {
                return text(4);
            }

            public String getImpressionUrl() {
                return text(5);
            }

            public String getJdClickUrl() {
                return text(6);
            }

            public String getJdImpUrl() {
                return text(7);
            }

            public String getJdOpenUrl() {
                return text(8);
            }

            public String getCreativeDomain() {
                return text(9);
            }

            public List<Creative> getCreativeList() {
                return creatives;
            }

            public Creative getCreative(int index) {
                return creatives.get(index);
            }
        }

        /** A creative: url field 1. */
        public static final class Creative {
            private String creativeUrl;

            static Creative parseFrom(byte[] bytes) throws IOException {
                Creative creative = new Creative();
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    if (tag == 10) {
                        creative.creativeUrl = in.readString();
                    } else {
                        in.skipField(tag);
                    }
                }
                return creative;
            }

            public boolean hasCreativeUrl() {
                return creativeUrl != null;
            }

            public String getCreativeUrl() {
                return creativeUrl == null ? "" : creativeUrl;
            }
        }
    }
}
