// Stand-in for the SSP standard RTB protocol (its generated protocol-buffer messages): the bid request messages and the bid response read back, in protocol-buffer wire format (field numbers in the order below)
package ssp.standardpb;

import adstandin.Proto;

import java.util.List;

public final class SSRtbBidding {
    private SSRtbBidding() {
    }

    /** Base of the message builders: each setter stores its field. */
    abstract static class MessageBuilder<B extends MessageBuilder<B>> {
        final Proto proto = new Proto();

        @SuppressWarnings("unchecked")
        B put(int number, Object value) {
            proto.set(number, value instanceof Integer ? (Object) (long) (Integer) value : value);
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        B append(int number, Object value) {
            proto.add(number, value);
            return (B) this;
        }
    }

    public static final class BidRequest {
        private final Proto proto;

        private BidRequest(Proto proto) {
            this.proto = proto;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return proto.toByteArray();
        }

        public static final class Builder extends MessageBuilder<Builder> {
            public Builder setId(String id) {
                return put(1, id);
            }

            public Builder setVersion(String version) {
                return put(2, version);
            }

            public Builder setTest(int test) {
                return put(3, test);
            }

            public Builder addImp(Imp imp) {
                return append(4, imp.proto);
            }

            public Builder setApp(App app) {
                return put(5, app.proto);
            }

            public Builder setDevice(Device device) {
                return put(6, device.proto);
            }

            public BidRequest build() {
                return new BidRequest(proto);
            }
        }

        public static final class App {
            private final Proto proto;

            private App(Proto proto) {
                this.proto = proto;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder extends MessageBuilder<Builder> {
                public Builder setAppName(String name) {
                    return put(1, name);
                }

                public Builder setPackageName(String packageName) {
                    return put(2, packageName);
                }

                public Builder setVersion(String version) {
                    return put(3, version);
                }

                public Builder addAllAppList(List<String> apps) {
                    for (String app : apps) {
                        append(4, app);
                    }
                    return this;
                }

                public App build() {
                    return new App(proto);
                }
            }
        }

        public static final class Imp {
            private final Proto proto;

            private Imp(Proto proto) {
                this.proto = proto;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public static final class Builder extends MessageBuilder<Builder> {
                public Builder setId(String id) {
                    return put(1, id);
                }

                public Builder setTagId(String tagId) {
                    return put(2, tagId);
                }

                public Builder setBidType(int type) {
                    return put(3, type);
                }

                public Builder setSecure(int secure) {
                    return put(4, secure);
                }

                public Builder setBidFloor(double floor) {
                    return put(5, floor);
                }

                public Builder addAsset(Asset asset) {
                    return append(6, asset.proto);
                }

                public Imp build() {
                    return new Imp(proto);
                }
            }

            public static final class Asset {
                private final Proto proto;

                private Asset(Proto proto) {
                    this.proto = proto;
                }

                public static Builder newBuilder() {
                    return new Builder();
                }

                public static final class Builder extends MessageBuilder<Builder> {
                    public Builder setId(String id) {
                        return put(1, id);
                    }

                    public Builder setWidth(int width) {
                        return put(2, width);
                    }

                    public Builder setHeight(int height) {
                        return put(3, height);
                    }

                    public Asset build() {
                        return new Asset(proto);
                    }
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

            public static final class Builder extends MessageBuilder<Builder> {
                public Builder setUa(String ua) {
                    return put(1, ua);
                }

                public Builder setIp(String ip) {
                    return put(2, ip);
                }

                public Builder setDeviceType(int type) {
                    return put(3, type);
                }

                public Builder setMake(String make) {
                    return put(4, make);
                }

                public Builder setModel(String model) {
                    return put(5, model);
                }

                public Builder setImei(String imei) {
                    return put(6, imei);
                }

                public Builder setDeviceId(String deviceId) {
                    return put(7, deviceId);
                }

                public Builder setDeviceIdMd5(String md5) {
                    return put(8, md5);
                }

                public Builder setOs(int os) {
                    return put(9, os);
                }

                public Builder setOsVersion(String version) {
                    return put(10, version);
                }

                public Builder setCarrier(int carrier) {
                    return put(11, carrier);
                }

                public Builder setConnectionType(int type) {
                    return put(12, type);
                }

                public Builder setAndroidId(String androidId) {
                    return put(13, androidId);
                }

                public Builder setAndroidIdMd5(String md5) {
                    return put(14, md5);
                }

                public Builder setScreenWidth(int width) {
                    return put(15, width);
                }

                public Builder setScreenHeight(int height) {
                    return put(16, height);
                }

                public Builder setDensity(float density) {
                    return put(17, density);
                }

                public Builder setDensityDpi(int dpi) {
                    return put(18, dpi);
                }

                public Builder setOrientation(int orientation) {
                    return put(19, orientation);
                }

                public Builder setGeo(Geo geo) {
                    return put(20, geo.proto);
                }

                public Builder setBootMark(String mark) {
                    return put(21, mark);
                }

                public Builder setUpdateMark(String mark) {
                    return put(22, mark);
                }

                public Builder setIpv6(String ipv6) {
                    return put(23, ipv6);
                }

                public Builder setBrand(String brand) {
                    return put(24, brand);
                }

                public Builder setHmsVersion(String version) {
                    return put(25, version);
                }

                public Builder setAgVersion(String version) {
                    return put(26, version);
                }

                public Device build() {
                    return new Device(proto);
                }
            }

            public static final class Geo {
                private final Proto proto;

                private Geo(Proto proto) {
                    this.proto = proto;
                }

                public static Builder newBuilder() {
                    return new Builder();
                }

                public static final class Builder extends MessageBuilder<Builder> {
                    public Builder setLatitude(double latitude) {
                        return put(1, latitude);
                    }

                    public Geo build() {
                        return new Geo(proto);
                    }
                }
            }
        }
    }

    /** The answer to a bid request: id 1, seat bids 2 (repeated), no-bid reason 3 (0 when there are bids). */
    public static final class BidResponse {
        private final Proto proto;

        private BidResponse(Proto proto) {
            this.proto = proto;
        }

        /** Reads a response; throws on malformed bytes. */
        public static BidResponse parseFrom(byte[] bytes) {
            return new BidResponse(Proto.parse(bytes));
        }

        public String getId() {
            return proto.getString(1);
        }

        public List<SeatBid> getSeatBidList() {
            List<SeatBid> list = new java.util.ArrayList<>();
            for (Object value : proto.all(2)) {
                list.add(new SeatBid(value instanceof byte[] ? Proto.parse((byte[]) value) : new Proto()));
            }
            return list;
        }

        public int getNbr() {
            return (int) proto.getLong(3);
        }

        /** One bidder's bids: bid 1 (repeated). */
        public static final class SeatBid {
            private final Proto proto;

            private SeatBid(Proto proto) {
                this.proto = proto;
            }

            public List<Bid> getBidList() {
                List<Bid> list = new java.util.ArrayList<>();
                for (Object value : proto.all(1)) {
                    list.add(new Bid(value instanceof byte[] ? Proto.parse((byte[]) value) : new Proto()));
                }
                return list;
            }
        }

        /**
         * One ad: id 1, imp id 2, price 3 (double, per mille, the request's floor unit), win notice url 4,
         * title 5, description 6, icon 7, images 8 (repeated), video url 9, landing url 10, deep link 11,
         * download url 12, app name 13, package name 14, impression trackers 15 and click trackers 16
         * (repeated), width 17, height 18, action 19 (1 web page, 2 download, 3 deep link).
         */
        public static final class Bid {
            private final Proto proto;

            private Bid(Proto proto) {
                this.proto = proto;
            }

            public String getId() {
                return proto.getString(1);
            }

            public String getImpId() {
                return proto.getString(2);
            }

            public double getPrice() {
                Object v = proto.first(3);
                return v instanceof Number ? ((Number) v).doubleValue() : 0d;
            }

            public String getNurl() {
                return proto.getString(4);
            }

            public String getTitle() {
                return proto.getString(5);
            }

            public String getDesc() {
                return proto.getString(6);
            }

            public String getIcon() {
                return proto.getString(7);
            }

            public List<String> getImageList() {
                return strings(8);
            }

            public String getVideoUrl() {
                return proto.getString(9);
            }

            public String getLandingUrl() {
                return proto.getString(10);
            }

            public String getDeeplink() {
                return proto.getString(11);
            }

            public String getDownloadUrl() {
                return proto.getString(12);
            }

            public String getAppName() {
                return proto.getString(13);
            }

            public String getPackageName() {
                return proto.getString(14);
            }

            public List<String> getImpTrackerList() {
                return strings(15);
            }

            public List<String> getClickTrackerList() {
                return strings(16);
            }

            public int getWidth() {
                return (int) proto.getLong(17);
            }

            public int getHeight() {
                return (int) proto.getLong(18);
            }

            public int getAction() {
                return (int) proto.getLong(19);
            }

            private List<String> strings(int number) {
                List<String> list = new java.util.ArrayList<>();
                for (Object value : proto.all(number)) {
                    list.add(value instanceof byte[] ? new String((byte[]) value, java.nio.charset.StandardCharsets.UTF_8) : String.valueOf(value));
                }
                return list;
            }
        }
    }
}
