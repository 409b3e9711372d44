// Stand-in for the Bee7 SDK (not on any registry): hears about the offers' apps.
package com.bee7.sdk.publisher;

public interface OnOfferListener {

    /** The offer's app was installed. */
    void onOfferConnected(String offerId);

    /** The offer's app was removed. */
    void onOfferDisconnected(String offerId);

    /** An installed offer's tile was clicked. */
    void onConnectedOfferClick(String offerId);
}
