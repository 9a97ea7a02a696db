package app.ad.sdk.core.bridge;

import ad.response.ApiResponse2;
import ad.response.ResponseData;

/**
 * The answer of an API ad source under the name some sources use: it is the shared
 * ApiResponse2 (parsed body B, ad items T).
 */
public abstract class BaseResponseProcessor<B extends ResponseData, T> extends ApiResponse2<B, T> {
}
