/*
 * Adds nothing to CustomGameWallHeader: the constructor hands the context and header callback to
 * the base class unchanged.
 */
package com.ixtenix.talkingfriends.gamewall;

import android.content.Context;

import com.bee7.gamewall.interfaces.GamewallHeaderCallbackInterface;
import com.bee7.gamewall.views.CustomGameWallHeader;

/**
 * The game's header on the Bee7 game wall.
 */
public class GameWallHeaderCS extends CustomGameWallHeader {

	public GameWallHeaderCS(Context context, GamewallHeaderCallbackInterface callbackInterface) {
		super(context, callbackInterface);
	}
}
