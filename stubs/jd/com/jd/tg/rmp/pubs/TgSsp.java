// Stand-in for the JD TG SSP protocol (its generated protocol-buffer messages): the request and response messages, in protocol-buffer wire format (field numbers in the order below)
package com.jd.tg.rmp.pubs;

import adstandin.Proto;

import java.util.ArrayList;
import java.util.List;

public final class TgSsp {
    private TgSsp() {
    }

    public enum IdentifierType {
        IMEI, OAID
    }

    public static final class Request {
        private final Proto proto;

        private Request(Proto proto) {
            this.proto = proto;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return proto.toByteArray();
        }

        public static final class Builder {
            private final Proto proto = new Proto();

            /** The source (field 1). */
            public Builder qp(Source source) {
                proto.set(1, source.proto);
                return this;
            }

            /** The device (field 2). */
            public Builder qn(Device device) {
                proto.set(2, device.proto);
                return this;
            }

            public Request build() {
                return new Request(proto);
            }
        }

        public static final class Source {
            private final Proto proto;

            private Source(Proto proto) {
                this.proto = proto;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {
                private final Proto proto = new Proto();

                /** Tag (slot) id, field 1. */
                public Builder qt(String tagId) {
                    proto.set(1, tagId);
                    return this;
                }

                /** Site id, field 2. */
                public Builder qp(String siteId) {
                    proto.set(2, siteId);
                    return this;
                }

                /** Secure, field 3. */
                public Builder qs(boolean secure) {
                    proto.set(3, secure);
                    return this;
                }

                /** Width, field 4. */
                public Builder qv(int width) {
                    proto.set(4, (long) width);
                    return this;
                }

                /** Height, field 5. */
                public Builder qo(int height) {
                    proto.set(5, (long) height);
                    return this;
                }

                /** Full screen (splash), field 6. */
                public Builder qr(boolean fullScreen) {
                    proto.set(6, fullScreen);
                    return this;
                }

                public Source build() {
                    return new Source(proto);
                }
            }
        }

        public static final class Device {
            private final Proto proto;

            private Device(Proto proto) {
                this.proto = proto;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder {
                private final Proto proto = new Proto();

                private Builder put(int number, Object value) {
                    proto.set(number, value instanceof Integer ? (long) (Integer) value : value);
                    return this;
                }

                /** Ip, field 1. */
                public Builder A(String ip) {
                    return put(1, ip);
                }

                /** Identifier type, field 2. */
                public Builder z(IdentifierType type) {
                    return put(2, (long) type.ordinal());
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
                    return new Device(proto);
                }
            }
        }
    }

    public static final class Response {
        private final Proto proto;

        private Response(Proto proto) {
            this.proto = proto;
        }

        /** Reads a response (status field 1, msg 2, ad 3); throws on malformed bytes. */
        public static Response parseFrom(byte[] bytes) {
            return new Response(Proto.parse(bytes));
        }

        public int getStatus() {
            return (int) proto.getLong(1);
        }

        public String getMsg() {
            return proto.getString(2);
        }

        public Ad getAd() {
            return new Ad(proto.getMessage(3));
        }

        public static final class Ad {
            private final Proto proto;

            private Ad(Proto proto) {
                this.proto = proto;
            }

            public String getTitle() {
                return proto.getString(1);
            }

            public String getSubTitle() {
                return proto.getString(2);
            }

            public String getSourceAvatar() {
                return proto.getString(3);
            }

            public String getClickUrl() {
                return proto.getString(4);
            }

            public String getImpressionUrl() {
                return proto.getString(5);
            }

            public String getJdClickUrl() {
                return proto.getString(6);
            }

            public String getJdImpUrl() {
                return proto.getString(7);
            }

            public String getJdOpenUrl() {
                return proto.getString(8);
            }

            public String getCreativeDomain() {
                return proto.getString(9);
            }

            /** The creatives (field 10, repeated). */
            public List<Creative> getCreativeList() {
                List<Creative> list = new ArrayList<>();
                for (Object value : proto.all(10)) {
                    list.add(new Creative(value instanceof byte[] ? Proto.parse((byte[]) value) : new Proto()));
                }
                return list;
            }

            public Creative getCreative(int index) {
                return getCreativeList().get(index);
            }
        }

        public static final class Creative {
            private final Proto proto;

            private Creative(Proto proto) {
                this.proto = proto;
            }

            public boolean hasCreativeUrl() {
                return proto.first(1) != null;
            }

            public String getCreativeUrl() {
                return proto.getString(1);
            }
        }
    }
}
