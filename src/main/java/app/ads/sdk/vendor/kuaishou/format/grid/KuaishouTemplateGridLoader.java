package app.ads.sdk.vendor.kuaishou.format.grid;

import app.ads.sdk.vendor.kuaishou.format.template.KuaishouTemplateLoader;

/**
 * Kuaishou template ads for the grid (native) slots: the template feed load, each ad marked with
 * the banner style 16 (as in the Pangle banner express loader).
 */
public class KuaishouTemplateGridLoader extends KuaishouTemplateLoader {

    @Override
    protected int getAdStyle() {
        return 16;
    }
}
