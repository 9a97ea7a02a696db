package reader.ads.core.base.loader.adapter;

/**
 * A pool adapter that requests dynamically: slot by slot until every site is matched.
 */
public interface AdPoolDynamic {
}
