// Stand-in for the Tanx (Alimama) ad SDK: the feed template's model
package com.alimm.tanx.core.ad.ad.feed;

public class FeedAdModel {
}
