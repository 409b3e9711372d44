/*
 * A settings screen built from the preferences XML resource. Unless launched with an "error"
 * extra, onCreate fills the screen and then adjusts it. The dev-backend checkbox is set from a
 * marker file. The notifications category is dropped when push is unavailable. The development
 * category is removed in RC builds and filled with ad-provider lists otherwise. The debug-info
 * summary is extended. Clicks then act directly on push registration, the marker file or a debug
 * purchase consume. onPause re-initialises Offers once when the refreshOffers flag is set.
 */
package com.ixtenix.unity.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;
import com.ixtenix.talkingfriends.gui.AdsDebugUiUtils;
import com.ixtenix.talkingfriends.offers.Offers;
import com.ixtenix.unity.AppVersion;
import com.ixtenix.unity.R;
import com.ixtenix.unity.UnityApplication;

public class Preferences extends PreferenceActivity {
    private static final String TAG = "Preferences";

    /**
     * Checked and cleared in onPause, so Offers.init runs at most once per set.
     */
    private boolean refreshOffers = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check for error extras from install
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("error")) {
            // Returning here skips addPreferencesFromResource, so the screen shows only the dialog
            // and has no preferences to click.
            Util.showDialog(this, -1, R.string.installation_error, true);
            return;
        }

        addPreferencesFromResource(R.xml.preferences);

        CheckBoxPreference devBackend = (CheckBoxPreference) findPreference("devBackend");
        if (devBackend != null) {
            // The checkbox reflects whether the marker file exists, not a stored value. The click
            // handler creates or deletes that file, so each onCreate re-syncs from it.
            devBackend.setChecked(FunNetworks.getDevBackendMarker().exists());
        }

        // A null nativeActivity counts as push allowed. In that case only the SDK level and the
        // "pnp" key decide.
        boolean pushAllowed = UnityApplication.nativeActivity == null ||
                UnityApplication.nativeActivity.getSettings().allowPush(this);

        // Any one of three cases hides notifications: push disallowed, an SDK older than Froyo, or
        // no "pnp" key in the private "prefs" file.
        if(
            !pushAllowed ||
            Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ||
            !(getSharedPreferences("prefs", Context.MODE_PRIVATE)).contains("pnp")
        ) {
            CheckBoxPreference mCheckBoxPref = (CheckBoxPreference) findPreference("notifications");
            PreferenceCategory mCategory = (PreferenceCategory) findPreference("notifications_category");
            // The checkbox is removed from its category first, and then the category is removed
            // from the screen.
            mCategory.removePreference(mCheckBoxPref);
            getPreferenceScreen().removePreference(mCategory);
        }

        // The same key names the category that is removed in RC builds and the one filled with
        // ad-provider lists otherwise.
        String preferenceKey = "development";
        if (AppVersion.RC) {
            Logger.debug(TAG, "RC BUILD, removing debug development preference category");
            PreferenceCategory category = (PreferenceCategory) findPreference(preferenceKey);
            getPreferenceScreen().removePreference(category);
        } else {
            Logger.debug(TAG, "NON-RC BUILD, adding debug development preference category");

            AdsDebugUiUtils.setupProviderPreferenceList(
                this,
                AdsDebugUiUtils.GameType.UNITY,
                preferenceKey,
                AdsDebugUiUtils.ProvidersList.BANNERS,
                AdsDebugUiUtils.ProvidersList.INTERSTITIALS,
                AdsDebugUiUtils.ProvidersList.REWARDED_INTERSTITIALS,
                AdsDebugUiUtils.ProvidersList.VAST,
                AdsDebugUiUtils.ProvidersList.OFFERS
            );
        }

        Preference debugPreference = findPreference("debugInfo");
        if (debugPreference != null) {
            // String.valueOf turns a null summary into the text "null" rather than failing.
            String summary = String.valueOf(debugPreference.getSummary());
            String isUsingAdManager = "Is AdManager being used: true" + "\n";
            String iapu = "\nis purchased: " + FunNetworks.getIapu();
            // The new summary reads, in order: the AdManager line, the container debug info, a
            // newline, the original summary, and a final line with the purchase state from
            // getIapu.
            debugPreference.setSummary(isUsingAdManager + FunNetworks.getContainerDebugInfo(this) + "\n" + summary + iapu);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The flag is cleared before init, so a second pause without a new request does nothing.
        if (refreshOffers) {
            refreshOffers = false;
            Offers.init(getApplicationContext());
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

        String key = preference.getKey();
        // clearData is accepted with no action here, but it still falls through to return true
        // below.
        if (key.equals("clearData")) {
            // no action
        } else if (key.equals("notifications")) {
            // By the time onPreferenceTreeClick runs, the CheckBoxPreference has already toggled
            // itself, so isChecked is the new state chosen by the user.
            boolean enable = (((CheckBoxPreference) preference).isChecked());

            if (enable) {
                PushHandler.register(this);
            } else {
                PushHandler.unregister(this);
            }
        } else if (key.equals("devBackend")) {
            boolean enable = (((CheckBoxPreference) preference).isChecked());

            if (enable) {
                try {
                    // Any failure creating the marker is swallowed. The checkbox can then show
                    // checked with no file present, until the next onCreate re-reads the file.
                    FunNetworks.getDevBackendMarker().createNewFile();
                } catch (Exception e) {
                }
            } else {
                // The result of delete is not checked.
                FunNetworks.getDevBackendMarker().delete();
            }
        } else if(key.equals("consume")) {
            Log.d("preferences", "Consume the non-consumable!");
            if (UnityApplication.nativeActivity == null) {
                // When no native activity exists, this exception leaves the click handler instead
                // of the consume being attempted.
                throw new IllegalStateException("UnityApplication.nativeActivity is null / ok because it's just used for debug");
            }
            UnityApplication.nativeActivity.getPurchaseManagerWrapper().consumeDebug();
        }

        // Every key, including unrecognised ones, is reported as handled.
        return true;
    }

}
