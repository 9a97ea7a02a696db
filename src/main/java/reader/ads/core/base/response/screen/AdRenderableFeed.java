package reader.ads.core.base.response.screen;

import ad.model.core.render.AdRenderable;

/**
 * A feed-template ad that the reading pool keeps with the screen template ads.
 */
public interface AdRenderableFeed extends AdRenderable {
}
