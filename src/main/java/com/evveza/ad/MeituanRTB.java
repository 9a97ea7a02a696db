package com.evveza.ad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of the Meituan RTB protocol (request and bid response), in the protocol-buffer wire
 * format: {@code newBuilder()...build()}, {@code toByteArray()} and {@code parseFrom(byte[])}.
 * Field numbers are those of the schema below; unknown fields are skipped when parsing.
 * <pre>
 * message RtbRequest { String requestId = 1; App app = 2; String mediaId = 3; Device device = 4; LocationInfo location = 5; UserInfo user = 6; repeated AdSlot adSlot = 7; boolean requestFlag = 8; String token = 9; }
 * message App { String appName = 1; String packageName = 2; String appVersion = 3; }
 * message Device { repeated DeviceId deviceId = 1; DevicePlatformType platformType = 2; DeviceOperatorType operatorType = 3; NetworkType networkType = 4; String brand = 5; String model = 6; String osVersion = 7; int deviceType = 8; Size screenSize = 9; String userAgent = 10; }
 * message DeviceId { String id = 1; DeviceIdType type = 2; EncryptionType encryptionType = 3; }
 * message Size { int width = 1; int height = 2; }
 * message LocationInfo { String ip = 1; String ipv6 = 2; }
 * message UserInfo {  }
 * message AdSlot { String slotId = 1; int bidFloor = 2; boolean slotFlag = 3; repeated TemplateInfo template = 4; PriceType priceType = 5; }
 * message TemplateInfo { String templateId = 1; Video video = 2; }
 * message Video { repeated VideoType videoType = 1; String coverUrl = 2; String videoUrl = 3; int duration = 4; }
 * message RtbResponse { String requestId = 1; repeated Bid bids = 2; boolean blockDeviceId = 3; }
 * message Bid { String slotId = 1; repeated Ad ads = 2; }
 * message Ad { String adId = 1; String title = 2; String description = 3; String icon = 4; repeated String imageUrls = 5; Size imageSize = 6; Video video = 7; String targetUrl = 8; String deeplinkUrl = 9; String downloadUrl = 10; repeated PromotionType promotionTypes = 11; int bidPrice = 12; repeated String impUrls = 13; repeated String clickUrls = 14; repeated String winNoticeUrls = 15; repeated Tracking tracking = 16; }
 * message Tracking { Event event = 1; repeated String urls = 2; }
 * </pre>
 */
public final class MeituanRTB {

    private MeituanRTB() {
    }

    /** A protocol enum value with its wire number. */
    public interface ProtoEnum {
        int getNumber();
    }

    /** Base of the messages: serialisation to bytes. */
    public abstract static class Message {
        abstract void writeTo(Writer out);

        public byte[] toByteArray() {
            Writer out = new Writer();
            writeTo(out);
            return out.toByteArray();
        }

        public int getSerializedSize() {
            return toByteArray().length;
        }
    }

    /** Malformed bytes. */
    public static class InvalidProtocolBufferException extends IOException {
        public InvalidProtocolBufferException(String message) {
            super(message);
        }
    }

    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        void varint(long v) {
            while ((v & ~0x7FL) != 0) {
                out.write((int) ((v & 0x7F) | 0x80));
                v >>>= 7;
            }
            out.write((int) v);
        }

        void tag(int number, int wireType) {
            varint(((long) number << 3) | wireType);
        }

        void writeInt(int number, int value) {
            if (value != 0) {
                tag(number, 0);
                varint(value);
            }
        }

        void writeBool(int number, boolean value) {
            if (value) {
                tag(number, 0);
                varint(1);
            }
        }

        void writeEnum(int number, ProtoEnum value) {
            if (value != null && value.getNumber() != 0) {
                tag(number, 0);
                varint(value.getNumber());
            }
        }

        void writeEnumAlways(int number, ProtoEnum value) {
            if (value != null) {
                tag(number, 0);
                varint(value.getNumber());
            }
        }

        void writeString(int number, String value) {
            if (value != null && !value.isEmpty()) {
                writeBytes(number, value.getBytes(StandardCharsets.UTF_8));
            }
        }

        void writeStringAlways(int number, String value) {
            writeBytes(number, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        }

        void writeBytes(int number, byte[] bytes) {
            tag(number, 2);
            varint(bytes.length);
            out.write(bytes, 0, bytes.length);
        }

        void writeMessage(int number, Message message) {
            if (message != null) {
                writeBytes(number, message.toByteArray());
            }
        }

        byte[] toByteArray() {
            return out.toByteArray();
        }
    }

    static final class Reader {
        private final byte[] buf;
        private int pos;
        int wireType;

        Reader(byte[] buf) {
            this.buf = buf == null ? new byte[0] : buf;
        }

        boolean atEnd() {
            return pos >= buf.length;
        }

        long varint() throws InvalidProtocolBufferException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= buf.length) {
                    throw new InvalidProtocolBufferException("truncated varint");
                }
                byte b = buf[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new InvalidProtocolBufferException("malformed varint");
        }

        /** Next field number (wire type in {@link #wireType}). */
        int next() throws InvalidProtocolBufferException {
            long tag = varint();
            wireType = (int) (tag & 7);
            int number = (int) (tag >>> 3);
            if (number <= 0) {
                throw new InvalidProtocolBufferException("bad field number");
            }
            return number;
        }

        byte[] bytes() throws InvalidProtocolBufferException {
            int len = (int) varint();
            if (len < 0 || pos + len > buf.length) {
                throw new InvalidProtocolBufferException("truncated field");
            }
            byte[] b = new byte[len];
            System.arraycopy(buf, pos, b, 0, len);
            pos += len;
            return b;
        }

        String string() throws InvalidProtocolBufferException {
            return new String(bytes(), StandardCharsets.UTF_8);
        }

        int int32() throws InvalidProtocolBufferException {
            return (int) varint();
        }

        /** Reads varints of a field that may be packed (wire type 2) or not. */
        List<Integer> ints() throws InvalidProtocolBufferException {
            List<Integer> list = new ArrayList<>();
            if (wireType == 2) {
                Reader packed = new Reader(bytes());
                while (!packed.atEnd()) {
                    list.add(packed.int32());
                }
            } else {
                list.add(int32());
            }
            return list;
        }

        void skip() throws InvalidProtocolBufferException {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    pos += 8;
                    break;
                case 2:
                    bytes();
                    break;
                case 5:
                    pos += 4;
                    break;
                default:
                    throw new InvalidProtocolBufferException("unsupported wire type " + wireType);
            }
            if (pos > buf.length) {
                throw new InvalidProtocolBufferException("truncated field");
            }
        }
    }

    public enum VideoType implements ProtoEnum {
        VT_UNKNOWN(0),
        VT_AVI(1),
        VT_MP4(2),
        VT_FLV(3);

        private final int number;

        VideoType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static VideoType forNumber(int number) {
            for (VideoType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return VT_UNKNOWN;
        }
    }

    public enum PriceType implements ProtoEnum {
        UNKNOWN_PRICE(0),
        CPM_PRICE(1),
        CPC_PRICE(2);

        private final int number;

        PriceType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static PriceType forNumber(int number) {
            for (PriceType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return UNKNOWN_PRICE;
        }
    }

    public enum DeviceIdType implements ProtoEnum {
        UNKNOWN_ID(0),
        IMEI(1),
        OAID(2),
        ANDROID_ID(3),
        IDFA(4);

        private final int number;

        DeviceIdType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static DeviceIdType forNumber(int number) {
            for (DeviceIdType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return UNKNOWN_ID;
        }
    }

    public enum EncryptionType implements ProtoEnum {
        PLAINTEXT(0),
        MD5(1),
        SHA1(2);

        private final int number;

        EncryptionType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static EncryptionType forNumber(int number) {
            for (EncryptionType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return PLAINTEXT;
        }
    }

    public enum DevicePlatformType implements ProtoEnum {
        DPT_UNKNOWN(0),
        DPT_ANDROID(1),
        DPT_IOS(2);

        private final int number;

        DevicePlatformType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static DevicePlatformType forNumber(int number) {
            for (DevicePlatformType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return DPT_UNKNOWN;
        }
    }

    public enum NetworkType implements ProtoEnum {
        NETWORK_UNKNOWN(0),
        NETWORK_WIFI(1),
        NETWORK_2G(2),
        NETWORK_3G(3),
        NETWORK_4G(4),
        NETWORK_5G(5);

        private final int number;

        NetworkType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static NetworkType forNumber(int number) {
            for (NetworkType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return NETWORK_UNKNOWN;
        }
    }

    public enum DeviceOperatorType implements ProtoEnum {
        DOT_UNKNOWN(0),
        DOT_MOBILE(1),
        DOT_UNICOM(2),
        DOT_TELECOM(3);

        private final int number;

        DeviceOperatorType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static DeviceOperatorType forNumber(int number) {
            for (DeviceOperatorType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return DOT_UNKNOWN;
        }
    }

    public enum PromotionType implements ProtoEnum {
        PT_UNKNOWN(0),
        WEB(1),
        DOWNLOAD(2),
        DEEPLINK(3);

        private final int number;

        PromotionType(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static PromotionType forNumber(int number) {
            for (PromotionType v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return PT_UNKNOWN;
        }
    }

    public enum Event implements ProtoEnum {
        EVENT_UNKNOWN(0),
        VIDEO_PLAY_START(1),
        VIDEO_PLAY_END(2),
        START_DOWNLOAD(3),
        FINISH_DOWNLOAD(4),
        START_INSTALL(5),
        FINISH_INSTALL(6);

        private final int number;

        Event(int number) {
            this.number = number;
        }

        @Override
        public int getNumber() {
            return number;
        }

        /** The value of a wire number; unknown numbers give the 0 value. */
        public static Event forNumber(int number) {
            for (Event v : values()) {
                if (v.number == number) {
                    return v;
                }
            }
            return EVENT_UNKNOWN;
        }
    }

    public static final class RtbRequest extends Message {
        private String requestId = "";
        private App app = null;
        private String mediaId = "";
        private Device device = null;
        private LocationInfo location = null;
        private UserInfo user = null;
        private List<AdSlot> adSlot = Collections.emptyList();
        private boolean requestFlag = false;
        private String token = "";

        private RtbRequest() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static RtbRequest getDefaultInstance() {
            return new RtbRequest();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.requestId = requestId;
            b.m.app = app;
            b.m.mediaId = mediaId;
            b.m.device = device;
            b.m.location = location;
            b.m.user = user;
            b.m.adSlot = new ArrayList<>(adSlot);
            b.m.requestFlag = requestFlag;
            b.m.token = token;
            return b;
        }

        public String getRequestId() {
            return requestId;
        }

        public App getApp() {
            return app == null ? App.getDefaultInstance() : app;
        }

        public boolean hasApp() {
            return app != null;
        }

        public String getMediaId() {
            return mediaId;
        }

        public Device getDevice() {
            return device == null ? Device.getDefaultInstance() : device;
        }

        public boolean hasDevice() {
            return device != null;
        }

        public LocationInfo getLocation() {
            return location == null ? LocationInfo.getDefaultInstance() : location;
        }

        public boolean hasLocation() {
            return location != null;
        }

        public UserInfo getUser() {
            return user == null ? UserInfo.getDefaultInstance() : user;
        }

        public boolean hasUser() {
            return user != null;
        }

        public List<AdSlot> getAdSlotList() {
            return Collections.unmodifiableList(adSlot);
        }

        public int getAdSlotCount() {
            return adSlot.size();
        }

        public AdSlot getAdSlot(int index) {
            return adSlot.get(index);
        }

        public boolean getRequestFlag() {
            return requestFlag;
        }

        public String getToken() {
            return token;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, requestId);
            out.writeMessage(2, app);
            out.writeString(3, mediaId);
            out.writeMessage(4, device);
            out.writeMessage(5, location);
            out.writeMessage(6, user);
            for (AdSlot v : adSlot) {
                out.writeMessage(7, v);
            }
            out.writeBool(8, requestFlag);
            out.writeString(9, token);
        }

        public static RtbRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            RtbRequest m = new RtbRequest();
            List<AdSlot> adSlotAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.requestId = in.string();
                        break;
                    case 2:
                        m.app = App.parseFrom(in.bytes());
                        break;
                    case 3:
                        m.mediaId = in.string();
                        break;
                    case 4:
                        m.device = Device.parseFrom(in.bytes());
                        break;
                    case 5:
                        m.location = LocationInfo.parseFrom(in.bytes());
                        break;
                    case 6:
                        m.user = UserInfo.parseFrom(in.bytes());
                        break;
                    case 7:
                        adSlotAcc.add(AdSlot.parseFrom(in.bytes()));
                        break;
                    case 8:
                        m.requestFlag = in.varint() != 0;
                        break;
                    case 9:
                        m.token = in.string();
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.adSlot = adSlotAcc;
            return m;
        }

        public static final class Builder {
            private final RtbRequest m = new RtbRequest();

            private Builder() {
            }

            public Builder setRequestId(String value) {
                m.requestId = value == null ? "" : value;
                return this;
            }

            public Builder setApp(App value) {
                m.app = value;
                return this;
            }

            public Builder setMediaId(String value) {
                m.mediaId = value == null ? "" : value;
                return this;
            }

            public Builder setDevice(Device value) {
                m.device = value;
                return this;
            }

            public Builder setLocation(LocationInfo value) {
                m.location = value;
                return this;
            }

            public Builder setUser(UserInfo value) {
                m.user = value;
                return this;
            }

            public Builder addAdSlot(AdSlot value) {
                if (m.adSlot.isEmpty()) {
                    m.adSlot = new ArrayList<>();
                }
                m.adSlot.add(value);
                return this;
            }

            public Builder addAllAdSlot(Iterable<? extends AdSlot> values) {
                for (AdSlot v : values) {
                    addAdSlot(v);
                }
                return this;
            }

            public Builder setRequestFlag(boolean value) {
                m.requestFlag = value;
                return this;
            }

            public Builder setToken(String value) {
                m.token = value == null ? "" : value;
                return this;
            }

            public RtbRequest build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class App extends Message {
        private String appName = "";
        private String packageName = "";
        private String appVersion = "";

        private App() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static App getDefaultInstance() {
            return new App();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.appName = appName;
            b.m.packageName = packageName;
            b.m.appVersion = appVersion;
            return b;
        }

        public String getAppName() {
            return appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getAppVersion() {
            return appVersion;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, appName);
            out.writeString(2, packageName);
            out.writeString(3, appVersion);
        }

        public static App parseFrom(byte[] data) throws InvalidProtocolBufferException {
            App m = new App();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.appName = in.string();
                        break;
                    case 2:
                        m.packageName = in.string();
                        break;
                    case 3:
                        m.appVersion = in.string();
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            return m;
        }

        public static final class Builder {
            private final App m = new App();

            private Builder() {
            }

            public Builder setAppName(String value) {
                m.appName = value == null ? "" : value;
                return this;
            }

            public Builder setPackageName(String value) {
                m.packageName = value == null ? "" : value;
                return this;
            }

            public Builder setAppVersion(String value) {
                m.appVersion = value == null ? "" : value;
                return this;
            }

            public App build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class Device extends Message {
        private List<DeviceId> deviceId = Collections.emptyList();
        private DevicePlatformType platformType = DevicePlatformType.forNumber(0);
        private DeviceOperatorType operatorType = DeviceOperatorType.forNumber(0);
        private NetworkType networkType = NetworkType.forNumber(0);
        private String brand = "";
        private String model = "";
        private String osVersion = "";
        private int deviceType = 0;
        private Size screenSize = null;
        private String userAgent = "";

        private Device() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Device getDefaultInstance() {
            return new Device();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.deviceId = new ArrayList<>(deviceId);
            b.m.platformType = platformType;
            b.m.operatorType = operatorType;
            b.m.networkType = networkType;
            b.m.brand = brand;
            b.m.model = model;
            b.m.osVersion = osVersion;
            b.m.deviceType = deviceType;
            b.m.screenSize = screenSize;
            b.m.userAgent = userAgent;
            return b;
        }

        public List<DeviceId> getDeviceIdList() {
            return Collections.unmodifiableList(deviceId);
        }

        public int getDeviceIdCount() {
            return deviceId.size();
        }

        public DeviceId getDeviceId(int index) {
            return deviceId.get(index);
        }

        public DevicePlatformType getPlatformType() {
            return platformType;
        }

        public DeviceOperatorType getOperatorType() {
            return operatorType;
        }

        public NetworkType getNetworkType() {
            return networkType;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public Size getScreenSize() {
            return screenSize == null ? Size.getDefaultInstance() : screenSize;
        }

        public boolean hasScreenSize() {
            return screenSize != null;
        }

        public String getUserAgent() {
            return userAgent;
        }

        @Override
        void writeTo(Writer out) {
            for (DeviceId v : deviceId) {
                out.writeMessage(1, v);
            }
            out.writeEnum(2, platformType);
            out.writeEnum(3, operatorType);
            out.writeEnum(4, networkType);
            out.writeString(5, brand);
            out.writeString(6, model);
            out.writeString(7, osVersion);
            out.writeInt(8, deviceType);
            out.writeMessage(9, screenSize);
            out.writeString(10, userAgent);
        }

        public static Device parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Device m = new Device();
            List<DeviceId> deviceIdAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        deviceIdAcc.add(DeviceId.parseFrom(in.bytes()));
                        break;
                    case 2:
                        m.platformType = DevicePlatformType.forNumber(in.int32());
                        break;
                    case 3:
                        m.operatorType = DeviceOperatorType.forNumber(in.int32());
                        break;
                    case 4:
                        m.networkType = NetworkType.forNumber(in.int32());
                        break;
                    case 5:
                        m.brand = in.string();
                        break;
                    case 6:
                        m.model = in.string();
                        break;
                    case 7:
                        m.osVersion = in.string();
                        break;
                    case 8:
                        m.deviceType = in.int32();
                        break;
                    case 9:
                        m.screenSize = Size.parseFrom(in.bytes());
                        break;
                    case 10:
                        m.userAgent = in.string();
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.deviceId = deviceIdAcc;
            return m;
        }

        public static final class Builder {
            private final Device m = new Device();

            private Builder() {
            }

            public Builder addDeviceId(DeviceId value) {
                if (m.deviceId.isEmpty()) {
                    m.deviceId = new ArrayList<>();
                }
                m.deviceId.add(value);
                return this;
            }

            public Builder addAllDeviceId(Iterable<? extends DeviceId> values) {
                for (DeviceId v : values) {
                    addDeviceId(v);
                }
                return this;
            }

            public Builder setPlatformType(DevicePlatformType value) {
                m.platformType = value;
                return this;
            }

            public Builder setOperatorType(DeviceOperatorType value) {
                m.operatorType = value;
                return this;
            }

            public Builder setNetworkType(NetworkType value) {
                m.networkType = value;
                return this;
            }

            public Builder setBrand(String value) {
                m.brand = value == null ? "" : value;
                return this;
            }

            public Builder setModel(String value) {
                m.model = value == null ? "" : value;
                return this;
            }

            public Builder setOsVersion(String value) {
                m.osVersion = value == null ? "" : value;
                return this;
            }

            public Builder setDeviceType(int value) {
                m.deviceType = value;
                return this;
            }

            public Builder setScreenSize(Size value) {
                m.screenSize = value;
                return this;
            }

            public Builder setUserAgent(String value) {
                m.userAgent = value == null ? "" : value;
                return this;
            }

            public Device build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class DeviceId extends Message {
        private String id = "";
        private DeviceIdType type = DeviceIdType.forNumber(0);
        private EncryptionType encryptionType = EncryptionType.forNumber(0);

        private DeviceId() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static DeviceId getDefaultInstance() {
            return new DeviceId();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.id = id;
            b.m.type = type;
            b.m.encryptionType = encryptionType;
            return b;
        }

        public String getId() {
            return id;
        }

        public DeviceIdType getType() {
            return type;
        }

        public EncryptionType getEncryptionType() {
            return encryptionType;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, id);
            out.writeEnum(2, type);
            out.writeEnum(3, encryptionType);
        }

        public static DeviceId parseFrom(byte[] data) throws InvalidProtocolBufferException {
            DeviceId m = new DeviceId();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.id = in.string();
                        break;
                    case 2:
                        m.type = DeviceIdType.forNumber(in.int32());
                        break;
                    case 3:
                        m.encryptionType = EncryptionType.forNumber(in.int32());
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            return m;
        }

        public static final class Builder {
            private final DeviceId m = new DeviceId();

            private Builder() {
            }

            public Builder setId(String value) {
                m.id = value == null ? "" : value;
                return this;
            }

            public Builder setType(DeviceIdType value) {
                m.type = value;
                return this;
            }

            public Builder setEncryptionType(EncryptionType value) {
                m.encryptionType = value;
                return this;
            }

            public DeviceId build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class Size extends Message {
        private int width = 0;
        private int height = 0;

        private Size() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Size getDefaultInstance() {
            return new Size();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.width = width;
            b.m.height = height;
            return b;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        void writeTo(Writer out) {
            out.writeInt(1, width);
            out.writeInt(2, height);
        }

        public static Size parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Size m = new Size();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.width = in.int32();
                        break;
                    case 2:
                        m.height = in.int32();
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            return m;
        }

        public static final class Builder {
            private final Size m = new Size();

            private Builder() {
            }

            public Builder setWidth(int value) {
                m.width = value;
                return this;
            }

            public Builder setHeight(int value) {
                m.height = value;
                return this;
            }

            public Size build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class LocationInfo extends Message {
        private String ip = "";
        private String ipv6 = "";

        private LocationInfo() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static LocationInfo getDefaultInstance() {
            return new LocationInfo();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.ip = ip;
            b.m.ipv6 = ipv6;
            return b;
        }

        public String getIp() {
            return ip;
        }

        public String getIpv6() {
            return ipv6;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, ip);
            out.writeString(2, ipv6);
        }

        public static LocationInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            LocationInfo m = new LocationInfo();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.ip = in.string();
                        break;
                    case 2:
                        m.ipv6 = in.string();
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            return m;
        }

        public static final class Builder {
            private final LocationInfo m = new LocationInfo();

            private Builder() {
            }

            public Builder setIp(String value) {
                m.ip = value == null ? "" : value;
                return this;
            }

            public Builder setIpv6(String value) {
                m.ipv6 = value == null ? "" : value;
                return this;
            }

            public LocationInfo build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class UserInfo extends Message {

        private UserInfo() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static UserInfo getDefaultInstance() {
            return new UserInfo();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            return b;
        }

        @Override
        void writeTo(Writer out) {
        }

        public static UserInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            UserInfo m = new UserInfo();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    default:
                        in.skip();
                        break;
                }
            }
            return m;
        }

        public static final class Builder {
            private final UserInfo m = new UserInfo();

            private Builder() {
            }

            public UserInfo build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class AdSlot extends Message {
        private String slotId = "";
        private int bidFloor = 0;
        private boolean slotFlag = false;
        private List<TemplateInfo> template = Collections.emptyList();
        private PriceType priceType = PriceType.forNumber(0);

        private AdSlot() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static AdSlot getDefaultInstance() {
            return new AdSlot();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.slotId = slotId;
            b.m.bidFloor = bidFloor;
            b.m.slotFlag = slotFlag;
            b.m.template = new ArrayList<>(template);
            b.m.priceType = priceType;
            return b;
        }

        public String getSlotId() {
            return slotId;
        }

        public int getBidFloor() {
            return bidFloor;
        }

        public boolean getSlotFlag() {
            return slotFlag;
        }

        public List<TemplateInfo> getTemplateList() {
            return Collections.unmodifiableList(template);
        }

        public int getTemplateCount() {
            return template.size();
        }

        public TemplateInfo getTemplate(int index) {
            return template.get(index);
        }

        public PriceType getPriceType() {
            return priceType;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, slotId);
            out.writeInt(2, bidFloor);
            out.writeBool(3, slotFlag);
            for (TemplateInfo v : template) {
                out.writeMessage(4, v);
            }
            out.writeEnum(5, priceType);
        }

        public static AdSlot parseFrom(byte[] data) throws InvalidProtocolBufferException {
            AdSlot m = new AdSlot();
            List<TemplateInfo> templateAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.slotId = in.string();
                        break;
                    case 2:
                        m.bidFloor = in.int32();
                        break;
                    case 3:
                        m.slotFlag = in.varint() != 0;
                        break;
                    case 4:
                        templateAcc.add(TemplateInfo.parseFrom(in.bytes()));
                        break;
                    case 5:
                        m.priceType = PriceType.forNumber(in.int32());
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.template = templateAcc;
            return m;
        }

        public static final class Builder {
            private final AdSlot m = new AdSlot();

            private Builder() {
            }

            public Builder setSlotId(String value) {
                m.slotId = value == null ? "" : value;
                return this;
            }

            public Builder setBidFloor(int value) {
                m.bidFloor = value;
                return this;
            }

            public Builder setSlotFlag(boolean value) {
                m.slotFlag = value;
                return this;
            }

            public Builder addTemplate(TemplateInfo value) {
                if (m.template.isEmpty()) {
                    m.template = new ArrayList<>();
                }
                m.template.add(value);
                return this;
            }

            public Builder addAllTemplate(Iterable<? extends TemplateInfo> values) {
                for (TemplateInfo v : values) {
                    addTemplate(v);
                }
                return this;
            }

            public Builder setPriceType(PriceType value) {
                m.priceType = value;
                return this;
            }

            public AdSlot build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class TemplateInfo extends Message {
        private String templateId = "";
        private Video video = null;

        private TemplateInfo() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static TemplateInfo getDefaultInstance() {
            return new TemplateInfo();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.templateId = templateId;
            b.m.video = video;
            return b;
        }

        public String getTemplateId() {
            return templateId;
        }

        public Video getVideo() {
            return video == null ? Video.getDefaultInstance() : video;
        }

        public boolean hasVideo() {
            return video != null;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, templateId);
            out.writeMessage(2, video);
        }

        public static TemplateInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            TemplateInfo m = new TemplateInfo();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.templateId = in.string();
                        break;
                    case 2:
                        m.video = Video.parseFrom(in.bytes());
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            return m;
        }

        public static final class Builder {
            private final TemplateInfo m = new TemplateInfo();

            private Builder() {
            }

            public Builder setTemplateId(String value) {
                m.templateId = value == null ? "" : value;
                return this;
            }

            public Builder setVideo(Video value) {
                m.video = value;
                return this;
            }

            public TemplateInfo build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class Video extends Message {
        private List<VideoType> videoType = Collections.emptyList();
        private String coverUrl = "";
        private String videoUrl = "";
        private int duration = 0;

        private Video() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Video getDefaultInstance() {
            return new Video();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.videoType = new ArrayList<>(videoType);
            b.m.coverUrl = coverUrl;
            b.m.videoUrl = videoUrl;
            b.m.duration = duration;
            return b;
        }

        public List<VideoType> getVideoTypeList() {
            return Collections.unmodifiableList(videoType);
        }

        public int getVideoTypeCount() {
            return videoType.size();
        }

        public VideoType getVideoType(int index) {
            return videoType.get(index);
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getDuration() {
            return duration;
        }

        @Override
        void writeTo(Writer out) {
            for (VideoType v : videoType) {
                out.writeEnumAlways(1, v);
            }
            out.writeString(2, coverUrl);
            out.writeString(3, videoUrl);
            out.writeInt(4, duration);
        }

        public static Video parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Video m = new Video();
            List<VideoType> videoTypeAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        for (Integer v : in.ints()) {
                            videoTypeAcc.add(VideoType.forNumber(v));
                        }
                        break;
                    case 2:
                        m.coverUrl = in.string();
                        break;
                    case 3:
                        m.videoUrl = in.string();
                        break;
                    case 4:
                        m.duration = in.int32();
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.videoType = videoTypeAcc;
            return m;
        }

        public static final class Builder {
            private final Video m = new Video();

            private Builder() {
            }

            public Builder addVideoType(VideoType value) {
                if (m.videoType.isEmpty()) {
                    m.videoType = new ArrayList<>();
                }
                m.videoType.add(value);
                return this;
            }

            public Builder addAllVideoType(Iterable<? extends VideoType> values) {
                for (VideoType v : values) {
                    addVideoType(v);
                }
                return this;
            }

            public Builder setCoverUrl(String value) {
                m.coverUrl = value == null ? "" : value;
                return this;
            }

            public Builder setVideoUrl(String value) {
                m.videoUrl = value == null ? "" : value;
                return this;
            }

            public Builder setDuration(int value) {
                m.duration = value;
                return this;
            }

            public Video build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class RtbResponse extends Message {
        private String requestId = "";
        private List<Bid> bids = Collections.emptyList();
        private boolean blockDeviceId = false;

        private RtbResponse() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static RtbResponse getDefaultInstance() {
            return new RtbResponse();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.requestId = requestId;
            b.m.bids = new ArrayList<>(bids);
            b.m.blockDeviceId = blockDeviceId;
            return b;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<Bid> getBidsList() {
            return Collections.unmodifiableList(bids);
        }

        public int getBidsCount() {
            return bids.size();
        }

        public Bid getBids(int index) {
            return bids.get(index);
        }

        public boolean getBlockDeviceId() {
            return blockDeviceId;
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, requestId);
            for (Bid v : bids) {
                out.writeMessage(2, v);
            }
            out.writeBool(3, blockDeviceId);
        }

        public static RtbResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            RtbResponse m = new RtbResponse();
            List<Bid> bidsAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.requestId = in.string();
                        break;
                    case 2:
                        bidsAcc.add(Bid.parseFrom(in.bytes()));
                        break;
                    case 3:
                        m.blockDeviceId = in.varint() != 0;
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.bids = bidsAcc;
            return m;
        }

        public static final class Builder {
            private final RtbResponse m = new RtbResponse();

            private Builder() {
            }

            public Builder setRequestId(String value) {
                m.requestId = value == null ? "" : value;
                return this;
            }

            public Builder addBids(Bid value) {
                if (m.bids.isEmpty()) {
                    m.bids = new ArrayList<>();
                }
                m.bids.add(value);
                return this;
            }

            public Builder addAllBids(Iterable<? extends Bid> values) {
                for (Bid v : values) {
                    addBids(v);
                }
                return this;
            }

            public Builder setBlockDeviceId(boolean value) {
                m.blockDeviceId = value;
                return this;
            }

            public RtbResponse build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class Bid extends Message {
        private String slotId = "";
        private List<Ad> ads = Collections.emptyList();

        private Bid() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Bid getDefaultInstance() {
            return new Bid();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.slotId = slotId;
            b.m.ads = new ArrayList<>(ads);
            return b;
        }

        public String getSlotId() {
            return slotId;
        }

        public List<Ad> getAdsList() {
            return Collections.unmodifiableList(ads);
        }

        public int getAdsCount() {
            return ads.size();
        }

        public Ad getAds(int index) {
            return ads.get(index);
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, slotId);
            for (Ad v : ads) {
                out.writeMessage(2, v);
            }
        }

        public static Bid parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Bid m = new Bid();
            List<Ad> adsAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.slotId = in.string();
                        break;
                    case 2:
                        adsAcc.add(Ad.parseFrom(in.bytes()));
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.ads = adsAcc;
            return m;
        }

        public static final class Builder {
            private final Bid m = new Bid();

            private Builder() {
            }

            public Builder setSlotId(String value) {
                m.slotId = value == null ? "" : value;
                return this;
            }

            public Builder addAds(Ad value) {
                if (m.ads.isEmpty()) {
                    m.ads = new ArrayList<>();
                }
                m.ads.add(value);
                return this;
            }

            public Builder addAllAds(Iterable<? extends Ad> values) {
                for (Ad v : values) {
                    addAds(v);
                }
                return this;
            }

            public Bid build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class Ad extends Message {
        private String adId = "";
        private String title = "";
        private String description = "";
        private String icon = "";
        private List<String> imageUrls = Collections.emptyList();
        private Size imageSize = null;
        private Video video = null;
        private String targetUrl = "";
        private String deeplinkUrl = "";
        private String downloadUrl = "";
        private List<PromotionType> promotionTypes = Collections.emptyList();
        private int bidPrice = 0;
        private List<String> impUrls = Collections.emptyList();
        private List<String> clickUrls = Collections.emptyList();
        private List<String> winNoticeUrls = Collections.emptyList();
        private List<Tracking> tracking = Collections.emptyList();

        private Ad() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Ad getDefaultInstance() {
            return new Ad();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.adId = adId;
            b.m.title = title;
            b.m.description = description;
            b.m.icon = icon;
            b.m.imageUrls = new ArrayList<>(imageUrls);
            b.m.imageSize = imageSize;
            b.m.video = video;
            b.m.targetUrl = targetUrl;
            b.m.deeplinkUrl = deeplinkUrl;
            b.m.downloadUrl = downloadUrl;
            b.m.promotionTypes = new ArrayList<>(promotionTypes);
            b.m.bidPrice = bidPrice;
            b.m.impUrls = new ArrayList<>(impUrls);
            b.m.clickUrls = new ArrayList<>(clickUrls);
            b.m.winNoticeUrls = new ArrayList<>(winNoticeUrls);
            b.m.tracking = new ArrayList<>(tracking);
            return b;
        }

        public String getAdId() {
            return adId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getImageUrlsList() {
            return Collections.unmodifiableList(imageUrls);
        }

        public int getImageUrlsCount() {
            return imageUrls.size();
        }

        public String getImageUrls(int index) {
            return imageUrls.get(index);
        }

        public Size getImageSize() {
            return imageSize == null ? Size.getDefaultInstance() : imageSize;
        }

        public boolean hasImageSize() {
            return imageSize != null;
        }

        public Video getVideo() {
            return video == null ? Video.getDefaultInstance() : video;
        }

        public boolean hasVideo() {
            return video != null;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public List<PromotionType> getPromotionTypesList() {
            return Collections.unmodifiableList(promotionTypes);
        }

        public int getPromotionTypesCount() {
            return promotionTypes.size();
        }

        public PromotionType getPromotionTypes(int index) {
            return promotionTypes.get(index);
        }

        public int getBidPrice() {
            return bidPrice;
        }

        public List<String> getImpUrlsList() {
            return Collections.unmodifiableList(impUrls);
        }

        public int getImpUrlsCount() {
            return impUrls.size();
        }

        public String getImpUrls(int index) {
            return impUrls.get(index);
        }

        public List<String> getClickUrlsList() {
            return Collections.unmodifiableList(clickUrls);
        }

        public int getClickUrlsCount() {
            return clickUrls.size();
        }

        public String getClickUrls(int index) {
            return clickUrls.get(index);
        }

        public List<String> getWinNoticeUrlsList() {
            return Collections.unmodifiableList(winNoticeUrls);
        }

        public int getWinNoticeUrlsCount() {
            return winNoticeUrls.size();
        }

        public String getWinNoticeUrls(int index) {
            return winNoticeUrls.get(index);
        }

        public List<Tracking> getTrackingList() {
            return Collections.unmodifiableList(tracking);
        }

        public int getTrackingCount() {
            return tracking.size();
        }

        public Tracking getTracking(int index) {
            return tracking.get(index);
        }

        @Override
        void writeTo(Writer out) {
            out.writeString(1, adId);
            out.writeString(2, title);
            out.writeString(3, description);
            out.writeString(4, icon);
            for (String v : imageUrls) {
                out.writeStringAlways(5, v);
            }
            out.writeMessage(6, imageSize);
            out.writeMessage(7, video);
            out.writeString(8, targetUrl);
            out.writeString(9, deeplinkUrl);
            out.writeString(10, downloadUrl);
            for (PromotionType v : promotionTypes) {
                out.writeEnumAlways(11, v);
            }
            out.writeInt(12, bidPrice);
            for (String v : impUrls) {
                out.writeStringAlways(13, v);
            }
            for (String v : clickUrls) {
                out.writeStringAlways(14, v);
            }
            for (String v : winNoticeUrls) {
                out.writeStringAlways(15, v);
            }
            for (Tracking v : tracking) {
                out.writeMessage(16, v);
            }
        }

        public static Ad parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Ad m = new Ad();
            List<String> imageUrlsAcc = new ArrayList<>();
            List<PromotionType> promotionTypesAcc = new ArrayList<>();
            List<String> impUrlsAcc = new ArrayList<>();
            List<String> clickUrlsAcc = new ArrayList<>();
            List<String> winNoticeUrlsAcc = new ArrayList<>();
            List<Tracking> trackingAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.adId = in.string();
                        break;
                    case 2:
                        m.title = in.string();
                        break;
                    case 3:
                        m.description = in.string();
                        break;
                    case 4:
                        m.icon = in.string();
                        break;
                    case 5:
                        imageUrlsAcc.add(in.string());
                        break;
                    case 6:
                        m.imageSize = Size.parseFrom(in.bytes());
                        break;
                    case 7:
                        m.video = Video.parseFrom(in.bytes());
                        break;
                    case 8:
                        m.targetUrl = in.string();
                        break;
                    case 9:
                        m.deeplinkUrl = in.string();
                        break;
                    case 10:
                        m.downloadUrl = in.string();
                        break;
                    case 11:
                        for (Integer v : in.ints()) {
                            promotionTypesAcc.add(PromotionType.forNumber(v));
                        }
                        break;
                    case 12:
                        m.bidPrice = in.int32();
                        break;
                    case 13:
                        impUrlsAcc.add(in.string());
                        break;
                    case 14:
                        clickUrlsAcc.add(in.string());
                        break;
                    case 15:
                        winNoticeUrlsAcc.add(in.string());
                        break;
                    case 16:
                        trackingAcc.add(Tracking.parseFrom(in.bytes()));
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.imageUrls = imageUrlsAcc;
            m.promotionTypes = promotionTypesAcc;
            m.impUrls = impUrlsAcc;
            m.clickUrls = clickUrlsAcc;
            m.winNoticeUrls = winNoticeUrlsAcc;
            m.tracking = trackingAcc;
            return m;
        }

        public static final class Builder {
            private final Ad m = new Ad();

            private Builder() {
            }

            public Builder setAdId(String value) {
                m.adId = value == null ? "" : value;
                return this;
            }

            public Builder setTitle(String value) {
                m.title = value == null ? "" : value;
                return this;
            }

            public Builder setDescription(String value) {
                m.description = value == null ? "" : value;
                return this;
            }

            public Builder setIcon(String value) {
                m.icon = value == null ? "" : value;
                return this;
            }

            public Builder addImageUrls(String value) {
                if (m.imageUrls.isEmpty()) {
                    m.imageUrls = new ArrayList<>();
                }
                m.imageUrls.add(value);
                return this;
            }

            public Builder addAllImageUrls(Iterable<? extends String> values) {
                for (String v : values) {
                    addImageUrls(v);
                }
                return this;
            }

            public Builder setImageSize(Size value) {
                m.imageSize = value;
                return this;
            }

            public Builder setVideo(Video value) {
                m.video = value;
                return this;
            }

            public Builder setTargetUrl(String value) {
                m.targetUrl = value == null ? "" : value;
                return this;
            }

            public Builder setDeeplinkUrl(String value) {
                m.deeplinkUrl = value == null ? "" : value;
                return this;
            }

            public Builder setDownloadUrl(String value) {
                m.downloadUrl = value == null ? "" : value;
                return this;
            }

            public Builder addPromotionTypes(PromotionType value) {
                if (m.promotionTypes.isEmpty()) {
                    m.promotionTypes = new ArrayList<>();
                }
                m.promotionTypes.add(value);
                return this;
            }

            public Builder addAllPromotionTypes(Iterable<? extends PromotionType> values) {
                for (PromotionType v : values) {
                    addPromotionTypes(v);
                }
                return this;
            }

            public Builder setBidPrice(int value) {
                m.bidPrice = value;
                return this;
            }

            public Builder addImpUrls(String value) {
                if (m.impUrls.isEmpty()) {
                    m.impUrls = new ArrayList<>();
                }
                m.impUrls.add(value);
                return this;
            }

            public Builder addAllImpUrls(Iterable<? extends String> values) {
                for (String v : values) {
                    addImpUrls(v);
                }
                return this;
            }

            public Builder addClickUrls(String value) {
                if (m.clickUrls.isEmpty()) {
                    m.clickUrls = new ArrayList<>();
                }
                m.clickUrls.add(value);
                return this;
            }

            public Builder addAllClickUrls(Iterable<? extends String> values) {
                for (String v : values) {
                    addClickUrls(v);
                }
                return this;
            }

            public Builder addWinNoticeUrls(String value) {
                if (m.winNoticeUrls.isEmpty()) {
                    m.winNoticeUrls = new ArrayList<>();
                }
                m.winNoticeUrls.add(value);
                return this;
            }

            public Builder addAllWinNoticeUrls(Iterable<? extends String> values) {
                for (String v : values) {
                    addWinNoticeUrls(v);
                }
                return this;
            }

            public Builder addTracking(Tracking value) {
                if (m.tracking.isEmpty()) {
                    m.tracking = new ArrayList<>();
                }
                m.tracking.add(value);
                return this;
            }

            public Builder addAllTracking(Iterable<? extends Tracking> values) {
                for (Tracking v : values) {
                    addTracking(v);
                }
                return this;
            }

            public Ad build() {
                return m.toBuilder().m;
            }
        }
    }

    public static final class Tracking extends Message {
        private Event event = Event.forNumber(0);
        private List<String> urls = Collections.emptyList();

        private Tracking() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static Tracking getDefaultInstance() {
            return new Tracking();
        }

        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.event = event;
            b.m.urls = new ArrayList<>(urls);
            return b;
        }

        public Event getEvent() {
            return event;
        }

        public List<String> getUrlsList() {
            return Collections.unmodifiableList(urls);
        }

        public int getUrlsCount() {
            return urls.size();
        }

        public String getUrls(int index) {
            return urls.get(index);
        }

        @Override
        void writeTo(Writer out) {
            out.writeEnum(1, event);
            for (String v : urls) {
                out.writeStringAlways(2, v);
            }
        }

        public static Tracking parseFrom(byte[] data) throws InvalidProtocolBufferException {
            Tracking m = new Tracking();
            List<String> urlsAcc = new ArrayList<>();
            Reader in = new Reader(data);
            while (!in.atEnd()) {
                int number = in.next();
                switch (number) {
                    case 1:
                        m.event = Event.forNumber(in.int32());
                        break;
                    case 2:
                        urlsAcc.add(in.string());
                        break;
                    default:
                        in.skip();
                        break;
                }
            }
            m.urls = urlsAcc;
            return m;
        }

        public static final class Builder {
            private final Tracking m = new Tracking();

            private Builder() {
            }

            public Builder setEvent(Event value) {
                m.event = value;
                return this;
            }

            public Builder addUrls(String value) {
                if (m.urls.isEmpty()) {
                    m.urls = new ArrayList<>();
                }
                m.urls.add(value);
                return this;
            }

            public Builder addAllUrls(Iterable<? extends String> values) {
                for (String v : values) {
                    addUrls(v);
                }
                return this;
            }

            public Tracking build() {
                return m.toBuilder().m;
            }
        }
    }
}
