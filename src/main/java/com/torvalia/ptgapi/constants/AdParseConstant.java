package com.torvalia.ptgapi.constants;

/**
 * Values of the API ads' fields.
 */
public class AdParseConstant {

    public static final String MINME_TYPE_FLV = "video/x-flv";
    public static final String MINME_TYPE_MP4 = "video/mp4";
}
