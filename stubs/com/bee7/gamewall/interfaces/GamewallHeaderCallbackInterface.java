// Stand-in for the Bee7 game-wall SDK (not on any registry): the header's callback type.
package com.bee7.gamewall.interfaces;

public interface GamewallHeaderCallbackInterface {
}
