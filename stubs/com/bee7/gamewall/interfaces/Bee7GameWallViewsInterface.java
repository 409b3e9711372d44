// Stand-in for the Bee7 game-wall SDK (not on any registry): the game's custom wall views.
package com.bee7.gamewall.interfaces;

public interface Bee7GameWallViewsInterface {
}
