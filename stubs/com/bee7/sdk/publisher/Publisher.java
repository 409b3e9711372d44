// Stand-in for the Bee7 SDK (not on any registry): only the offer kinds a wall can ask for.
package com.bee7.sdk.publisher;

public interface Publisher {

    /** The offers the wall shows: all, the maker's own games, other advertisers', or none. */
    enum AppOffersType {
        ANY, XPROMO, OTHER, NONE
    }
}
