// Stand-in for the Bee7 SDK (not on any registry): one tile the game wall can show.
package com.bee7.sdk.publisher.appoffer;

public interface AppOffer {
}
