package com.ixtenix.funnetworks.grid;

import android.content.Context;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.unity.R;

import java.io.IOException;

/**
 * Keeps the grid, the server's configuration of the ad providers and news. A check downloads it
 * from the grid_url setting (grid_url_dev while the development backend marker exists) on a worker
 * thread, stores it under "jsonResponse" and hands it to the callback.
 */
public class GridManager {

	private static final String TAG = "GridManager";

	public interface AdProvidersCallback {
		void setupAdProviders(String grid, boolean gridHasChanged);
	}

	private final Context context;
	private final AdProvidersCallback callback;
	private boolean checked;

	public GridManager(Context context, AdProvidersCallback callback) {
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	/**
	 * Without force, a grid already checked in this run is not fetched again.
	 */
	public synchronized void gridCheck(boolean force) {
		if (checked && !force) {
			return;
		}
		checked = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String grid;
				boolean changed;
				try {
					grid = Util.readUrl(context.getString(FunNetworks.getDevBackendMarker().exists() ? R.string.grid_url_dev : R.string.grid_url));
					changed = !grid.equals(Util.retrieveData(context, "jsonResponse"));
					Util.storeData(context, "jsonResponse", grid);
				} catch (IOException e) {
					Logger.error(TAG, "Grid check failed: " + e);
					return;
				}
				Logger.debug(TAG, "Grid checked, changed: " + changed);
				callback.setupAdProviders(grid, changed);
			}
		}, "grid").start();
	}
}
