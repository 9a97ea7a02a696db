package com.elravo.sdk.business.adn;

import android.view.View;
import android.view.ViewGroup;

import com.elravo.sdk.business.adn.adapter.AdAdapter;

import java.util.List;

/**
 * What an ad adapter asks of the ad network that loaded it.
 */
public interface AdnHandler {

    View getMediaView(AdAdapter adapter);

    void registerViewForInteraction(AdAdapter adapter, ViewGroup clickView, List clickViews, List creativeViewList, List dislikeViews);

    void destroy(AdAdapter adapter);

    void sendWinNotification(AdAdapter adapter, int price);

    void sendLossNotification(AdAdapter adapter, int price, int lossType);

    /**
     * The container the ad's views go into; attach false means it is not yet on screen.
     */
    ViewGroup getAdContainer(AdAdapter adapter, boolean attach);
}
