/*
 * Holds the parameters of one ad request as public fields, with a builder that collects
 * caller-supplied values and fills in the rest when built. The builder's setters each store one
 * value and return the builder for chaining. build() copies those values into a new AdRequest,
 * then derives the request id from the content item's slot config, stamps the current time, and
 * reads the SDK-ready flag, app version and debug flag from global runtime and app state.
 * AdRequest.copy() duplicates an existing request field by field and does not regenerate any of
 * these.
 */
package ad.request;

import java.util.HashMap;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.nativeutil.NativeAdUtils;
import app.ad.runtime.AdRuntimeConfig;
import app.view.params.ViewInfo;
import app.view.params.ViewParams;
import app.ad.core.AppContext;

public class AdRequest
{
	/**
	 * Set only by build(), from the content item's slot config; copy() carries it over, so a copy
	 * shares its original's id.
	 */
	public String requestId;
	/**
	 * Milliseconds since the epoch, taken when build() ran rather than when the request is sent.
	 */
	public long requestTime;
	public String sessionId;

	public AdContentItem adContentItem;

	public int way;
	public int width;
	public int height;
	public String extra;
	public boolean enableMatNotify;
	public int siteCfgId;
	public int bookId;
	public int chapterId;
	public int siteId;
	public int originId;
	public int startAdPosition;
	public int relatedSiteId;
	public HashMap<String, String> extra2;
	public int scene;//场景
	public int fromPool;
	public int poolSiteId;
	public int dislike;

	/**
	 * This field, appVersion and isDebug are filled by build() from global state, not by builder
	 * setters, so they reflect the moment of building.
	 */
	public boolean isSdkReady;
	public String appVersion;
	public boolean isDebug;

	public int requestAdType;
	public ViewParams ttOption;
	public ViewInfo localOption;
	public boolean forbidEventAnalysis;
	public boolean apiOpenBrowser;
	public int requestMode;
	/**
	 * No builder setter exists for this field and copy() does not carry it, so every built or
	 * copied request starts with false from the constructor.
	 */
	public boolean isCancelled;

	/**
	 * Gives appVersion a non-null value for requests created directly with new instead of through
	 * build().
	 */
	public AdRequest()
	{
		this.appVersion = "";
		this.apiOpenBrowser = false;
		this.isCancelled = false;
	}

	/**
	 * Shallow copy: adContentItem, extra2, ttOption and localOption are shared with the original,
	 * so editing the extra2 map through one request shows in the other.
	 */
	public AdRequest copy()
	{
		AdRequest request = new AdRequest();
		request.requestAdType = requestAdType;
		request.requestId = requestId;
		request.requestTime = requestTime;
		request.sessionId = sessionId;
		request.adContentItem = adContentItem;
		request.way = way;
		request.width = width;
		request.height = height;
		request.extra = extra;
		request.enableMatNotify = enableMatNotify;
		request.siteCfgId = siteCfgId;
		request.bookId = bookId;
		request.chapterId = chapterId;
		request.siteId = siteId;
		request.originId = originId;
		request.startAdPosition = startAdPosition;
		request.relatedSiteId = relatedSiteId;
		request.extra2 = extra2;
		request.scene = scene;
		request.fromPool = fromPool;
		request.poolSiteId = poolSiteId;
		request.dislike = dislike;
		request.isSdkReady = isSdkReady;
		request.appVersion = appVersion;
		request.isDebug = isDebug;
		request.ttOption = ttOption;
		request.localOption = localOption;
		request.forbidEventAnalysis = forbidEventAnalysis;
		request.requestMode = requestMode;
		request.apiOpenBrowser = apiOpenBrowser;
		return request;
	}

	/**
	 * The fields are public, so callers may assign them directly instead of calling the chained
	 * setters.
	 */
	public static class AdRequestBuilder
	{
		public String sessionId;
		public AdContentItem adContentItem;
		public int way;
		public int width;
		public int height;
		public String extra;
		public boolean enableMatNotify;
		public int siteCfgId;
		public int bookId;
		public int chapterId;
		public int siteId;
		public int originId;
		public int startAdPosition;
		public int relatedSiteId;
		public HashMap<String, String> extra2;
		public int scene;
		public int fromPool;
		public int poolSiteId;
		public int dislike;
		public boolean forbidEventAnalysis;
		public int requestAdType;
		public ViewParams ttOption;
		public ViewInfo localOption;
		public int requestMode;
		/**
		 * Set explicitly here; the other booleans in the builder rely on Java's default of false.
		 */
		public boolean apiOpenBrowser = false;

		public AdRequestBuilder setAdContentItem(AdContentItem contentItem)
		{
			this.adContentItem = contentItem;
			return this;
		}
		
		public AdRequestBuilder setWay(int way)
		{
			this.way = way;
			return this;
		}
		
		public AdRequestBuilder setExtra(String extra)
		{
			this.extra = extra;
			return this;
		}
		
		public AdRequestBuilder setSize(int width, int height)
		{
			this.width = width;
			this.height = height;
			return this;
		}
		
		public AdRequestBuilder setEnableMatNotify(boolean enable)
		{
			this.enableMatNotify = enable;
			return this;
		}
		
		public AdRequestBuilder setSiteCfgId(int id)
		{
			this.siteCfgId = id;
			return this;
		}
		
		public AdRequestBuilder setBookId(int bookId)
		{
			this.bookId = bookId;
			return this;
		}
		
		public AdRequestBuilder setChapterId(int chapterId)
		{
			this.chapterId = chapterId;
			return this;
		}
		
		public AdRequestBuilder setSiteId(int siteId)
		{
			this.siteId = siteId;
			return this;
		}
		
		public AdRequestBuilder setOriginId(int id)
		{
			this.originId = id;
			return this;
		}
		
		public AdRequestBuilder setStartAdPosition(int pos)
		{
			this.startAdPosition = pos;
			return this;
		}
		
		public AdRequestBuilder setRelatedSiteId(int id)
		{
			this.relatedSiteId = id;
			return this;
		}

		public AdRequestBuilder setExtra2(HashMap<String,String> map)
		{
			this.extra2 = map;
			return this;
		}
		
		public AdRequestBuilder setScene(int scene)
		{
			this.scene = scene;
			return this;
		}
		
		public AdRequestBuilder setFromPool(int fromPool)
		{
			this.fromPool = fromPool;
			return this;
		}
		
		public AdRequestBuilder setPoolSiteId(int id)
		{
			this.poolSiteId = id;
			return this;
		}
		
		public AdRequestBuilder setDislike(int dislike)
		{
			this.dislike = dislike;
			return this;
		}
		
		public AdRequestBuilder setForbidEventAnalysis(boolean forbidEventAnalysis)
		{
			this.forbidEventAnalysis = forbidEventAnalysis;
			return this;
		}
		
		public AdRequestBuilder setRequestAdType(int requestAdType)
		{
			this.requestAdType = requestAdType;
			return this;
		}
		
		public AdRequestBuilder setTtOption(ViewParams ttOption)
		{
			this.ttOption = ttOption;
			return this;
		}
		
		public AdRequestBuilder setLocalOption(ViewInfo viewInfo)
		{
			this.localOption = viewInfo;
			return this;
		}
		
		public AdRequestBuilder setRequestMode(int requestMode)
		{
			this.requestMode = requestMode;
			return this;
		}
		
		public AdRequestBuilder setApiOpenBrowser(boolean apiOpenBrowser)
		{
			this.apiOpenBrowser = apiOpenBrowser;
			return this;
		}
		
		public AdRequestBuilder setSessionId(String sessionId)
		{
			this.sessionId = sessionId;
			return this;
		}

		/**
		 * The name some callers give build().
		 */
		public AdRequest copy()
		{
			// Unlike AdRequest.copy(), each call makes a fresh request with a new requestId and
			// requestTime.
			return build();
		}

		/**
		 * setAdContentItem must have been given an item whose adContent is non-null; otherwise
		 * building the trace id throws a NullPointerException.
		 */
		public AdRequest build()
		{
			AdRequest adRequest = new AdRequest();

			adRequest.requestAdType = requestAdType;
			adRequest.sessionId = sessionId;
			adRequest.way = way;
			adRequest.extra = extra;
			adRequest.width = width;
			adRequest.height = height;
			adRequest.enableMatNotify = enableMatNotify;
			adRequest.siteCfgId = siteCfgId;
			adRequest.bookId = bookId;
			adRequest.chapterId = chapterId;
			adRequest.siteId = siteId;
			adRequest.originId = originId;
			adRequest.relatedSiteId = relatedSiteId;
			adRequest.startAdPosition = startAdPosition;
			adRequest.scene = scene;
			adRequest.fromPool = fromPool;
			adRequest.poolSiteId = poolSiteId;
			// Stored by reference, so later edits to the caller's map show up in every request
			// built from this builder.
			adRequest.extra2 = extra2;
			adRequest.dislike = dislike;
			adRequest.ttOption = ttOption;
			adRequest.localOption = localOption;
			adRequest.forbidEventAnalysis = forbidEventAnalysis;
			adRequest.requestMode = requestMode;
			adRequest.apiOpenBrowser = apiOpenBrowser;

			adRequest.adContentItem = adContentItem;
			AdSlotConfig userSlotConfig = adContentItem.adContent;
			// createTraceId receives only the slot config's cp and placeId from this request.
			adRequest.requestId = NativeAdUtils.createTraceId(userSlotConfig.cp, userSlotConfig.placeId);
			// Uses the device wall clock, so the value shifts if the user changes the system time.
			adRequest.requestTime = System.currentTimeMillis();
			// Read once here; a later change to this runtime setting does not update requests
			// already built.
			adRequest.isSdkReady = AdRuntimeConfig.isNormalDialogEnabled();
			adRequest.appVersion = AppContext.getAppVersion();
			adRequest.isDebug = AppContext.isDebug();

			return adRequest;
		}
	}
}
