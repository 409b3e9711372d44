// Stand-in for the Bee7 game-wall SDK (not on any registry): the base of a game's own wall header,
// a plain view.
package com.bee7.gamewall.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.bee7.gamewall.interfaces.GamewallHeaderCallbackInterface;

public class CustomGameWallHeader extends FrameLayout {

    public CustomGameWallHeader(Context context, GamewallHeaderCallbackInterface callbackInterface) {
        super(context);
    }
}
