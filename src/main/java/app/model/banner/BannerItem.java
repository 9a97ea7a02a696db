/*
 * Declares an empty subclass that inherits everything from QhapiRequest and adds nothing of its
 * own.
 */
package app.model.banner;

import app.reader.ads.sdk.response.error.QhapiRequest;

public class BannerItem extends QhapiRequest {
}
