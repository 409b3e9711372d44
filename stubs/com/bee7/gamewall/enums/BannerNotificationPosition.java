// Stand-in for the Bee7 game-wall SDK (not on any registry): where the reward banner appears.
package com.bee7.gamewall.enums;

public enum BannerNotificationPosition {
    TOP_DOWN
}
