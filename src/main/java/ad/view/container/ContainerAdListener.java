/*
 * AdListener2 that also supplies a container view group and hears the ad close.
 */
package ad.view.container;

import android.view.ViewGroup;

import ad.view.listener.AdListener2;

public interface ContainerAdListener extends AdListener2 {

    ViewGroup getContainer();

    void onAdClose();

}
