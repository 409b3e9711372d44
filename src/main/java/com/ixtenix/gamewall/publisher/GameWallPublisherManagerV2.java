/*
 * Adds the game wall to a placeholder on show and removes it on hide, with its own flag, so a
 * repeated show or hide does nothing. hide goes through removeGameWall and then hideView, so a
 * close on request reports onVisibleChange(false, true) before hideView. A user close from the
 * base class calls removeGameWall alone.
 */
package com.ixtenix.gamewall.publisher;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Shows the game wall full size inside a placeholder of the activity's layout.
 */
public abstract class GameWallPublisherManagerV2 extends GameWallPublisherManager {

    private final ViewGroup placeholder;
    /**
     * True only between show's addView and removeGameWall's removeView.
     */
    private boolean visible;

    public GameWallPublisherManagerV2(Activity main, ViewGroup placeholder) {
        super(main);
        this.placeholder = placeholder;
    }

    @Override
    public boolean isGameWallVisible() {
        return visible;
    }

    /**
     * Does nothing before startPublisher or while the wall is up.
     */
    @Override
    public void show() {
        if (getGameWall() == null || visible) {
            return;
        }
        placeholder.addView(getGameWall(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        visible = true;
        onVisibleChange(true, true);
    }

    @Override
    public void hide() {
        if (removeGameWall()) {
            hideView();
        }
    }

    @Override
    protected boolean removeGameWall() {
        if (!visible) {
            return false;
        }
        placeholder.removeView(getGameWall());
        visible = false;
        onVisibleChange(false, true);
        return true;
    }
}
