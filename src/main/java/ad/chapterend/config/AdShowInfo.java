package ad.chapterend.config;

/**
 * An ad shown in the reader, as the show report sends it (serialized with Gson). AdInfo is the
 * record of a page ad, AdConfig that of a banner ad.
 */
public abstract class AdShowInfo {
}
