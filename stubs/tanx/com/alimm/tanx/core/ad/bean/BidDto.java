// Stand-in for the Tanx (Alimama) ad SDK: the creative data of an ad
package com.alimm.tanx.core.ad.bean;

public class BidDto {
    /** The stand-in's bid for every ad (there is no auction server). */
    public static final long PLAIN_BID_PRICE = 100L;

    private final CreativeItem creativeItem;
    private final TemplateConf templateConf = new TemplateConf();
    private final String templateWidth = "640";
    private final String templateHeight = "360";

    public BidDto(String pid) {
        this.creativeItem = new CreativeItem(pid);
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    public TemplateConf getTemplateConf() {
        return templateConf;
    }

    public String getTemplateWidth() {
        return templateWidth;
    }

    public String getTemplateHeight() {
        return templateHeight;
    }

    public String getAdvLogo() {
        return creativeItem.getAdvLogo();
    }

    public long getBidPrice() {
        return PLAIN_BID_PRICE;
    }

    public static class CreativeItem {
        private final String pid;

        CreativeItem(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return "Ad " + pid;
        }

        public String getDescription() {
            return "Plain ad for slot " + pid;
        }

        public String getImageUrl() {
            return adstandin.Placeholder.imageUrl(pid);
        }

        public String getImgSm() {
            return adstandin.Placeholder.imageUrl(pid);
        }

        public String getAdvLogo() {
            return adstandin.Placeholder.imageUrl(pid);
        }
    }

    public static class TemplateConf {
        public String getActionText() {
            return "";
        }
    }
}
