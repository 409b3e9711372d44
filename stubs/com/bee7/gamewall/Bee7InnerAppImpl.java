// Stand-in for the Bee7 game-wall SDK (not on any registry): a tile for one of the game's own
// minigames.
package com.bee7.gamewall;

import android.graphics.drawable.Drawable;

import com.bee7.sdk.publisher.appoffer.AppOffer;

import java.util.concurrent.Callable;

public class Bee7InnerAppImpl implements AppOffer {

    final String id;
    final Drawable icon;
    final String name;
    final Callable<Boolean> onClick;

    /**
     * The icon may be null. The wall runs onClick when the tile is clicked and ignores its result.
     * This stand-in keeps none of the last three arguments.
     */
    public Bee7InnerAppImpl(String id, Drawable icon, String name, Callable<Boolean> onClick,
                            boolean flag, int number, Object extra) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.onClick = onClick;
    }
}
