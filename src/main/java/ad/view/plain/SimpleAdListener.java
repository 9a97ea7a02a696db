/*
 * Subtype of AdListener2 that declares no methods of its own.
 */
package ad.view.plain;

import ad.view.listener.AdListener2;

public interface SimpleAdListener extends AdListener2 {



}
