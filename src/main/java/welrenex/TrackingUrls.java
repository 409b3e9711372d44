/*
 * Collects impression and click tracking URLs from ad properties when constructed. Impressions
 * come from IMP_URL through IMP_URL4 and then IMPRESSION_URLS; clicks come from CLICK_URL through
 * CLICK_URL4, in that order. The getters return the live lists, not copies made here.
 */
package welrenex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackingUrls {
	private static final Logger log = LoggerFactory.getLogger(TrackingUrls.class);
	private List<String> impressionUrls;
	private List<String> clickUrls;
	
	public TrackingUrls(Map<String,String> properties) {
		impressionUrls = new ArrayList<String>();
		clickUrls = new ArrayList<String>();
		
		addUrls(properties, "IMP_URL", impressionUrls);
		addUrls(properties, "IMP_URL2", impressionUrls);		
		addUrls(properties, "IMP_URL3", impressionUrls);		
		addUrls(properties, "IMP_URL4", impressionUrls);		
		addUrls(properties, "IMPRESSION_URLS", impressionUrls);
		addUrls(properties, "CLICK_URL", clickUrls);		
		addUrls(properties, "CLICK_URL2", clickUrls);		
		addUrls(properties, "CLICK_URL3", clickUrls);		
		addUrls(properties, "CLICK_URL4", clickUrls);		
	}
	
	public List<String> getImpressionUrls() {
		return impressionUrls;
	}

	public List<String> getClickUrls() {
		return clickUrls;
	}

	/**
	 * An absent key adds nothing. A value containing __DELIMITER__ is split into several URLs, for
	 * example "a__DELIMITER__b" gives a and b. A leading delimiter adds an empty entry, while
	 * trailing ones are dropped by split.
	 */
	public void addUrls(Map<String, String> properties, String trackUrlKey,	List<String> trackingUrls) {
		String trackUrl = properties.get(trackUrlKey);

		log.debug("AdSDK", "trackUrl = " + trackUrl);

		if (trackUrl != null) {
			if (trackUrl.contains("__DELIMITER__")) {
				String[] tmpTrackingUrls = trackUrl.split("__DELIMITER__");
				if (tmpTrackingUrls.length > 0) {
					for(String tmpTrackingUrl : tmpTrackingUrls) {
						log.debug("AdSDK", "tracking urls size = " + tmpTrackingUrls.length + ", url = " + tmpTrackingUrl);
						// The regex "\\\\" matches a single backslash, so every backslash is
						// stripped from each URL.
						trackingUrls.add(tmpTrackingUrl.replaceAll("\\\\", ""));
					}
				}
			} else {
				trackingUrls.add(trackUrl.replaceAll("\\\\", ""));
			}
		}
	}
}
