/*
 * Empty subclass of RewardAdImpl with no fields or methods of its own.
 */
package ad.request.vendor.meituan;

import app.ad.reward.RewardAdImpl;

public class MeituanVendorRequest extends RewardAdImpl {
}
