package com.welrenex.highlander.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A class to get impression and click type URLs ready for work
 * 
 */
public class TrackingURLs {

	/**
	 * The click URL for successful clicks.
	 */
	public final static String CLICK_URL = "CLICK_URL";
	/**
	 * Secondary click URLs for successful clicks.
	 */
	public final static String CLICK_URL2 = "CLICK_URL2";
	/**
	 * Further secondary click URLs, read after CLICK_URL2.
	 */
	public final static String CLICK_URL3 = "CLICK_URL3";
	public final static String CLICK_URL4 = "CLICK_URL4";
	/**
	 * The URL for successful impressions.
	 */
	public final static String IMP_URL = "IMP_URL";
	/**
	 * Secondary impression URLs for successful impressions.
	 */
	public final static String IMP_URL2 = "IMP_URL2";
	/**
	 * Further secondary impression URLs, read after IMP_URL2.
	 */
	public final static String IMP_URL3 = "IMP_URL3";
	public final static String IMP_URL4 = "IMP_URL4";

	/**
	 * A list of URLs that should be pinged when the ad makes an impression.
	 */
	private List<String> impressionUrls;
	/**
	 * A list of URLs that should be pinged when the ad is clicked.
	 */
	private List<String> clickUrls;

	/**
	 * A class for storing click and impression tracking URLs
	 */
	public TrackingURLs(Map<String, String> properties) {

		impressionUrls = new ArrayList<>();
		clickUrls = new ArrayList<>();

		// Add order sets list order, primary first. Absent keys are skipped, so a list may be
		// shorter than four or empty.
		checkReplaceAdd(properties, IMP_URL, impressionUrls);
		checkReplaceAdd(properties, IMP_URL2, impressionUrls);
		checkReplaceAdd(properties, IMP_URL3, impressionUrls);
		checkReplaceAdd(properties, IMP_URL4, impressionUrls);

		checkReplaceAdd(properties, CLICK_URL, clickUrls);
		checkReplaceAdd(properties, CLICK_URL2, clickUrls);
		checkReplaceAdd(properties, CLICK_URL3, clickUrls);
		checkReplaceAdd(properties, CLICK_URL4, clickUrls);

	}

	/**
	 * Returns imp urls.
	 */
	public List<String> getImpUrls() {
		// Returns the internal list, so changes by a caller are visible here.
		return impressionUrls;
	}

	/**
	 * Returns click urls.
	 */
	public List<String> getClickUrls() {
		return clickUrls;
	}

	public void checkReplaceAdd(Map<String, String> properties, String property, List<String> trackerList) {
		String trackUrl = properties.get(property);
		if(trackUrl != null) {
			trackerList.add(trackUrl.replaceAll("\\\\", ""));
		}
	}

}
