// Stand-in for the Tanx (Alimama) ad SDK: how an image fills its view
package com.alimm.tanx.core.image.util;

public enum ScaleMode {
    CENTER_CROP, FIT_CENTER
}
