package ad.nativeutil;

public class AdTypeNames {
    /**
     * Both "halfScreen" and "fullScreen" map to the same label; other styles are returned
     * unchanged, including null.
     */
    public static String getStyleName(String style) {
        if("halfScreen".equals(style) || "fullScreen".equals(style)) {
            return "半屏广告";
        }
        return style;
    }

    /**
     * Maps numeric ad type codes to display labels; template types use 10 to 16 and self-rendered
     * types 60 to 70. Any other code gives the "not set" label.
     */
    public static String getAdTypeName(int type) {
        switch (type) {
            case 10:
                return "开屏";
            case 11:
                return "激励视频";
            case 12:
                return "全屏视频";
            case 13:
                return "插屏(模板)";
            case 14:
                return "Draw广告(模板)";
            case 15:
                return "信息流广告(模板)";
            case 16:
                return "Banner广告(模板)";
            case 60:
                return "贴片(自渲染)";
            case 61:
                return "插屏(自渲染)";
            case 62:
                return "Draw视频(自渲染)";
            case 63:
                return "信息流(自渲染)";
            case 64:
                return "直播(自渲染)";
            case 65:
                return "Banner20:3(自渲染)";
            case 66:
                return "百度竖版视频(自渲染)";
            case 67:
                return "头条Banner自渲染(自渲染)";
            case 68:
                return "百度内容H5(自渲染)";
            case 69:
                return "浮层(自渲染)";
            case 70:
                return "开屏(自渲染)";
            default:
                return "未设置";
        }
    }
}
