package com.elravo.api;

/**
 * What the host asks of one ad load; the SDK reads these fields by name, so they stay public.
 * A width or height of 0 means the device size.
 */
public class RequestInfo {

    public int requestImageWidth;
    public int requestImageHeight;
    public boolean enableJumpOutBySensor;
    public boolean enableImagePreDownload;
}
