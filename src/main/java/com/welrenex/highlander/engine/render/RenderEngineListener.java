/*
 * Callback interface with two notifications: an ad was clicked, an ad was closed.
 */
package com.welrenex.highlander.engine.render;

public interface RenderEngineListener {
	
	public void adClicked();
	
	public void adClosed();
}
