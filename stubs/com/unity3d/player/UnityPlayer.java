// Stand-in for the Unity engine's player (not rebuilt here): a plain view for the game's surface,
// and UnitySendMessage, which prints each message that Java sends to Unity.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Prints one line: {@code Unity <- <gameObject>.<method>(<message>)}.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity <- " + gameObject + "." + method + "(" + message + ")");
    }
}
