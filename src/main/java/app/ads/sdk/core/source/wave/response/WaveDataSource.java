package app.ads.sdk.core.source.wave.response;

import ads.wave.response.ZyghDataSource;

/** The Wave (zygh) API's answer, parsed as {@link ZyghDataSource}. */
public class WaveDataSource extends ZyghDataSource {
}
