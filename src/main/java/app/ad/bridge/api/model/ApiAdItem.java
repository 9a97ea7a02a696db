/*
 * A ResponseData subtype with no members, used as ApiAdResponse's data class.
 */
package app.ad.bridge.api.model;

import ad.response.ResponseData;

public class ApiAdItem extends ResponseData {
}
