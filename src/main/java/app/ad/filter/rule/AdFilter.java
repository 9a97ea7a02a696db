/*
 * Contract for one rule: a verdict for a source and an origin value.
 */
package app.ad.filter.rule;

import ad.content.item.AdContentItem;

/**
 * 广告过滤(广告请求过滤，用于判断本次广告请求是否需要过滤)
 */
public interface AdFilter {

    FilterResult filter(AdContentItem adContentContent, int mediaType);
}
