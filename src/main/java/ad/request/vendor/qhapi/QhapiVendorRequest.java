package ad.request.vendor.qhapi;

import app.main.ads.sdk.response.qhapi.QhapiRequest;

/**
 * Empty subclass of QhapiRequest; it adds no fields or behaviour of its own.
 */
public class QhapiVendorRequest extends QhapiRequest {
}
