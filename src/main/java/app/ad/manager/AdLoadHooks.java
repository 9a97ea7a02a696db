package app.ad.manager;

/**
 * Empty default callbacks for {@link AdLoadListener}.
 */
public final class AdLoadHooks {

	/**
	 * Both methods are empty, so calling them has no effect.
	 */
	public static void onPreload(AdLoadListener derivedNode ) {
	}

	public static void onRelease(AdLoadListener sender) {}
}
