/*
 * Empty subclass of QhapiRequest that declares no members of its own.
 */
package ad.request.vendor.qhapi;

import app.reader.ads.sdk.response.error.QhapiRequest;

public class QhapiVendorRequest extends QhapiRequest {
}
