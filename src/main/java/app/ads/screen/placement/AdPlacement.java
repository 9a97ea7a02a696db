package app.ads.screen.placement;

/**
 * 广告位置配置类
 */
public class AdPlacement {
    /**
     * Layout is left out of the constructor and set later through setLayout.
     */
    public String placeId;  // 广告位ID
    public String style;    // 广告位样式
    public int layout;      // 布局ID
    public int siteId;      // 媒体站点ID
    public int width;       // 宽度
    public int height;      // 高度

    /**
     * 创建广告位配置
     *
     * @param placeId 广告位ID
     * @param style 广告位样式
     * @param siteId 媒体站点ID
     * @param width 宽度
     * @param height 高度
     */
    public AdPlacement(String placeId, String style, int siteId, int width, int height) {
        this.placeId = placeId;
        this.style = style;
        this.siteId = siteId;
        this.width = width;
        this.height = height;
    }

    public void setLayout(int position) {
        layout = position;
    }
}
