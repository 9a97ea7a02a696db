package lib.app.settings.model;

import java.io.Serializable;

/**
 * A font of the read config's font list (ReadFontCfg): the font's id, whether only VIP users may
 * use it, and where its file is downloaded from.
 */
public class ReadFontItem implements Serializable {
    public int id;
    public int fontId;
    public int vipOnly;
    public String url;
}
