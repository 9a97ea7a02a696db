/*
 * Empty subclass of BaseNativeAd; every member comes from the parent class.
 */
package ad.request.vendor.base;

import app.sdk.api.core.ad.nativead.BaseNativeAd;

public class BaseVendorRequest extends BaseNativeAd {
}
