/*
 * Gathers device and environment details into one parameter map, then runs partner ad loads group
 * by group and returns the first winning result. Termination types from the client state machine
 * are first checked against a random skip chance and then grouped by group ID. Groups run in
 * ascending ID order, and each group's loads run at the same time on their own thread pool. A
 * group ends when one loaded ad weighs at least as much as every load still running, or when every
 * load reports no ad. An empty priority list throws, a skipped type returns SkippedAd, and running
 * out of groups returns NoAd.
 */
package com.welrenex.postitial.loader;

import com.welrenex.android.configuration.AdModule;
import com.welrenex.android.configuration.Refreshable;
import com.welrenex.android.resource.drawable.AssetsRunnable;
import com.welrenex.context.WelreNexContext;
import com.welrenex.data.pojos.TerminationType;
import com.welrenex.highlander.schema.SchemaParser;
import com.welrenex.postitial.IPAddress;
import com.welrenex.postitial.IPAddressUtils;
import com.welrenex.postitial.client.AdClientImpl;
import com.welrenex.postitial.launcher.AdStatesMachine;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import llc.ufwa.concurrency.NeverCrashingExecutorService;
import llc.ufwa.data.exception.ResourceException;
import llc.ufwa.data.resource.EncodingConverter;
import llc.ufwa.data.resource.EncodingConverterMikesWay;
import llc.ufwa.data.resource.loader.ResourceLoader;
import llc.ufwa.data.resource.provider.DefaultResourceProvider;
import llc.ufwa.util.StopWatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PriorityAdLoaderEngine {
	
	private final static Logger logger=LoggerFactory.getLogger(PriorityAdLoaderEngine.class);
	
	/**
	 * Serializable base for every outcome of loadAd and doRefreshCall; callers tell the outcomes
	 * apart with instanceof on the subclasses.
	 */
	public static class AdLoad implements Serializable{
		
	}

	/**
	 * Successful outcome: holds the refreshed ad, the termination type that produced it, and the
	 * ad type value that succeeded, which doRefreshCall may have taken from the pending list.
	 */
	public static class LoadedAd extends AdLoad{
		private final TerminationType terminationType;
		private final Refreshable.LoadedAd refreshedAd;
		private final int adType;
		
		public LoadedAd(Refreshable.LoadedAd refreshed, TerminationType terminationType, int adType) {
			this.adType=adType;
			this.refreshedAd = refreshed;
			this.terminationType = terminationType;
		}
		
		public int getAdType() {
			return adType;
		}

		public TerminationType getTerminationType() {
			return terminationType;
		}
		
		public Refreshable.LoadedAd getRefreshedAd() {
			return refreshedAd;
		}
	}
	
	public static class NoAd extends AdLoad{
	}

	public static class SkippedAd extends AdLoad{
	}

	/**
	 * Seeded with the current time and used only by determineSkip, which is synchronized so calls
	 * on one engine never share it at the same moment.
	 */
	private final Random random=new Random(System.currentTimeMillis());
	private final AdStatesMachine state;
	private final WelreNexContext context;
	private final AdLoaderListener adLoaderListener;
	private final AdClientImpl.AdClientStateMachine stateMachine;
	private final ResourceLoader<TerminationType,AdModule> loader;
	
	public PriorityAdLoaderEngine(
			final WelreNexContext argContext, 
			final AdLoaderListener argAdLoaderListener ,final AdClientImpl.AdClientStateMachine argStateMachine, 
			final AdStatesMachine state,
			final ResourceLoader<TerminationType,AdModule> loader) {
		this.loader=loader;
		
		this.state = state;
		this.context=argContext;
		this.adLoaderListener=argAdLoaderListener;
		this.stateMachine=argStateMachine;
	}
	
	public AdLoad loadAd() throws AdLoadException {

		// Locks on the class, not the instance, so asset downloads from every engine in the
		// process run one after another.
		synchronized (PriorityAdLoaderEngine.class) {
			final AssetsRunnable assetsRunnable=new AssetsRunnable(context, new DefaultResourceProvider<String>() {
				
				@Override
				public String provide() throws ResourceException {
					return stateMachine.getAssets();
				}
			});
			
			assetsRunnable.downloadThem();
		}
		final List<TerminationType> priority=stateMachine.getTypesPriorty();
		
		// With no termination types there is nothing to group or poll, so this is treated as an
		// error rather than a NoAd.
		if(priority.size()==0){
			throw new AdLoadException("priority size 0");
		}
		
		final StopWatch watch=new StopWatch();
		watch.start();
		
		// Refreshes the cached public IP only when the current value fails validation, so a valid
		// address is reused from call to call.
		if(!IPAddressUtils.validateIP(IPAddress.getIP())){
			IPAddress.updateIPAddress(true);
		}
		logger.debug("TIMINGLOGS getpublicip: "+watch.getTime());
		logger.debug("1");
		final String adId=context.getAdID();
		logger.debug("3");
        final Map<String,String> systemParams=new HashMap<String,String>();
        try {
		systemParams.put("DEVICE_IP_ADDRESS", IPAddress.getIP());
		systemParams.put("DEVICE_IP_ADDRESS_SECONDARY", IPAddress.getIP());
		// A dimension of -1 is sent as an empty string instead of "-1".
		systemParams.put("SCREEN_WIDTH", context.getScreenWidthAndHeight()[0]!=-1?Integer.toString(context.getScreenWidthAndHeight()[0]):"");
		systemParams.put("SCREEN_HEIGHT", context.getScreenWidthAndHeight()[1]!=-1?Integer.toString(context.getScreenWidthAndHeight()[1]):"");
		logger.debug("4");
		
		final Map<String,String> location=context.getLocation();
		
		systemParams.put("GPS_FOUND", location.get("GPS_FOUND"));
		systemParams.put("GPS_LAT", location.get("GPS_LAT"));
		systemParams.put("GPS_LONG", location.get("GPS_LONG"));
		logger.debug("5");
		final String networkType=context.getNetworkType();
		logger.debug("5");
		systemParams.put("NETWORK_CONNECTION", networkType);
		// Any network type other than "wifi", compared without regard to case, maps to "3".
		systemParams.put("NETWORK_TYPE", networkType.equalsIgnoreCase("wifi")?"2":"3");
		systemParams.put("CARRIER", context.getCarrier());
		logger.debug("6");
		systemParams.put("APPLICATION_NAME", context.getAppName());
		systemParams.put("IMEI", context.getIMEI());
		systemParams.put("UNHASHED_APPLE_IDFA_OR_GOOGLE_ADID", adId);
		systemParams.put("GOOGLE_ID", adId);
		systemParams.put("LOCALE",Locale.getDefault().toString());
		systemParams.put("COUNTRY",Locale.getDefault().getCountry());
		systemParams.put("LANGUAGE",Locale.getDefault().getLanguage());
		systemParams.put("DEVICE_MAKE", context.getDeviceMake());
		systemParams.put("DEVICE_MANUFACTURER", context.getDeviceManufacturer());
		systemParams.put("DEVICE_PRODUCT", context.getDeviceProduct());
		systemParams.put("DEVICE_MODEL", context.getDeviceModel());
		systemParams.put("DEVICE_OS", context.getDeviceOperatingSystem());
		systemParams.put("DEVICE_OSV", context.getDeviceOSVersion());
		systemParams.put("DEVICE_OSV_NAME", context.getDeviceOSVersionName());
		systemParams.put("DEVICE_TYPE",context.isTablet()?"tablet":"phone");
		systemParams.put("PACKAGE_NAME", context.getPackageName());
		systemParams.put("IOS_IDA", adId);
		systemParams.put("IOS_IDV", context.getIOSIDV());
		logger.debug("7");
		// generating random cachebuster
		Random rnd=new Random();
		// nextInt(1000000) gives 0 to 999999, so adding 100 makes the range 100 to 1000099.
		String cacheBuster=Integer.toString(rnd.nextInt(1000000)+100); //  any number ranging 100-1000099, though very very low possibility of equal values 
		systemParams.put("CACHEBUSTER",cacheBuster);
		
		String android_id = context.getAndroidID();
		systemParams.put("ANDROID_ID", android_id);
		// If hashing fails, the error is logged and ANDROID_ID_SHA1 is left out of the map;
		// ANDROID_ID_MD5 below works the same way.
		try {
			systemParams.put("ANDROID_ID_SHA1", SHA1(android_id));
		} catch (NoSuchAlgorithmException e1) {
			logger.error("ERROR: ",e1);
		} catch (UnsupportedEncodingException e1) {
			logger.error("ERROR: ",e1);
		}
		try {
			systemParams.put("ANDROID_ID_MD5", MD5(android_id));
		} catch (NoSuchAlgorithmException e1) {
			logger.error("ERROR: ",e1);
		} catch (UnsupportedEncodingException e1) {
			logger.error("ERROR: ",e1);
		}


		String userAgentNotEncoded="";
		String userAgent;
		String modelEncoded;
		String mikesUserAgent;
		EncodingConverter encoder = new EncodingConverter();
		EncodingConverterMikesWay mikesEncoder = new EncodingConverterMikesWay();
		try {
			userAgentNotEncoded=context.getUserAgent();
			// A null user agent becomes "", so the encoders and USER_AGENT never receive null.
			if(userAgentNotEncoded==null){
				userAgentNotEncoded="";
			}
			userAgent = encoder.convert(userAgentNotEncoded);
			mikesUserAgent = mikesEncoder.convert(userAgentNotEncoded);
			logger.debug("USERAGENT = "+userAgent);
			modelEncoded = encoder.convert(context.getBuild());
		} catch (ResourceException e1) {
			// On an encoding failure all three encoded values fall back to "", while USER_AGENT
			// keeps the raw string already read.
			logger.error("ERROR:",e1);
			userAgent="";
			mikesUserAgent="";
			modelEncoded = "";
		}
		systemParams.put("DEVICE_MODEL_ENCODED", modelEncoded);
		systemParams.put("ENCODED_USER_AGENT", userAgent);
		systemParams.put("ENCODED_USER_AGENT_ALT", mikesUserAgent);
		systemParams.put("USER_AGENT", userAgentNotEncoded);
        }
        catch (final Throwable t){
        	// Any failure while building the parameters is logged and rethrown unchanged, so no
        	// load starts with a partial map.
        	logger.error("ERROR",t);
        	throw t;
        }
		/******************************
		 * END BUILDING SYSTEM PARAMS
		 ******************************/
		
		
		
		final Map<Integer,Set<TerminationType>> groups=new HashMap<Integer,Set<TerminationType>>();
		for(final TerminationType terminationType:priority){
			logger.debug("determining group "+terminationType.getGroupID()+" "+terminationType.getGroupWeight());
			// A single skipped type ends the whole call with SkippedAd, even if other types would
			// have loaded.
			if(determineSkip(terminationType)){
				logger.debug("skipping "+terminationType.getPartnerAdSourceAccountId());
				return  new SkippedAd();
			}
			
			Set<TerminationType> currentGroup=groups.get(terminationType.getGroupID());
			if(currentGroup==null){
				currentGroup =new HashSet<TerminationType>();
				groups.put(terminationType.getGroupID(), currentGroup);
			}
			currentGroup.add(terminationType);
		}
		
		final List<Integer> groupIDs=new ArrayList<Integer>(groups.keySet());
		
		// Sorting makes lower group IDs run first, whatever order the HashMap keys come in.
		Collections.sort(groupIDs);
		
		
		for(final Integer groupID:groupIDs){
			logger.debug("sean, running group "+groupID);
			final Set<TerminationType> types=groups.get(groupID);
			final Map<TerminationType,ConcurrentAdLoad> runningLoads=new HashMap<TerminationType,ConcurrentAdLoad>();
			// The pool is sized to the number of types in the group, giving one thread per type.
			final ExecutorService currentGroupThreads=new NeverCrashingExecutorService(Executors.newFixedThreadPool(types.size()));
			try{
				for(final TerminationType type:types){
					logger.debug("sean, "+type.getPartnerAdSourceId());
					runningLoads.put(type, new ConcurrentAdLoad(context, type, loader, systemParams,currentGroupThreads));
				}
				
				// poll until the heaviest loaded ad outweighs every load still running
				while(true){
					
					try {
						Thread.sleep(10);
					} catch (final InterruptedException e) {
						logger.warn("Interrupted, thread probably shut down",e);
						// An interrupt gives up with NoAd; the finally block still terminates the
						// loads and shuts down the pool.
						return new NoAd();
					}
					int heaviestStillRunning=Integer.MIN_VALUE;
					boolean allNoAd=true;
					TerminationType heaviest=null;
					for(final TerminationType type:types){
						final AdLoad loaded=runningLoads.get(type).getLoaded();
						// allNoAd stays true only while every load so far has finished with NoAd;
						// a load that is still running (null) or that has a real result clears it.
						if(allNoAd&&loaded!=null){
							if(!(loaded instanceof NoAd)){
								allNoAd=false;
							}
						}
						else{
							allNoAd=false;
						}
						// Finds the largest weight among loads still running, which any finished
						// ad must match before it can win.
						if(loaded==null&&type.getGroupWeight()>heaviestStillRunning){
							heaviestStillRunning=type.getGroupWeight();
							continue;
						}
						else if(loaded!=null&&!(loaded instanceof NoAd)){
							if(heaviest==null||heaviest.getGroupWeight()<type.getGroupWeight()){
								heaviest=type;
							}
						}
					}
					if(allNoAd){
						break;
					}
					if(heaviest==null){
						continue;
					}
					// Example: A (weight 5) has loaded while B (weight 8) is still running, so 5 <
					// 8 and polling goes on; if B then ends with NoAd, the running maximum falls
					// to MIN_VALUE and A is returned. Ties go to the loaded ad.
					if(heaviest.getGroupWeight()>=heaviestStillRunning){
						return runningLoads.get(heaviest).getLoaded();
					}
				} 
				 

			}finally{
				// Runs on every exit: return, break or exception. Loads that are still pending are
				// stopped so they cannot outlive the chosen result.
				for(final ConcurrentAdLoad load : runningLoads.values()){
					load.terminate();
				}
				currentGroupThreads.shutdownNow();
			}


		}
		return new NoAd();
	}

	
    private synchronized boolean determineSkip(final TerminationType terminationType) {

        // The first-time percentage applies when the state machine reports FIRST_POSSIBILITY; any
        // other possibility uses the subsequent percentage.
        final AdStatesMachine.PossibilityType possibility=state.getPossibilityType(terminationType);
        final int chance;
        if(possibility==AdStatesMachine.PossibilityType.FIRST_POSSIBILITY){
        	chance=terminationType.getFirstPercentage();
        }
        else{
        	chance=terminationType.getSubsequentPercentage();
        }
        final boolean chanceMet;
        if(chance==0){
        	chanceMet = false;
        }
        else if(chance==100){
        	chanceMet = true;
        }
        else{
            // nextInt(99)+1 draws 1 to 99, and the chance is met when the draw is at most the
            // percentage; for example, a chance of 30 is met on draws 1 through 30.
            final int randomNumber= random.nextInt(99)+1;
            logger.debug("random "+randomNumber);
            logger.debug("chance "+chance);
            if(randomNumber<=chance){
                chanceMet = true;
            }
            else{
            	chanceMet = false;
            }
        }
        if(!chanceMet){
        	// The state machine is told about every skip, so it can track this type's later
        	// possibility.
        	state.skip(terminationType);
        	return true;
        }
        else{
			return false;
		}
    }
	
	
	/**
	 * Tries adTypePriority first. If the result is not a LoadedAd, or the call throws, it removes
	 * the head of pendingTypes and recurses. For example, 1 with pending [2,3] tries 1, then 2,
	 * then 3, then returns NoAd. The caller's list is changed in place.
	 */
	public static AdLoad doRefreshCall(Refreshable refreshable,Integer adTypePriority, final TerminationType terminationType, final List<Integer> pendingTypes,Map<String,String> systemParams) {
		final Refreshable.RefreshedAd refreshed ;
		try {
			// Each attempt gets its own copy of the parameters, so a refreshable that changes the
			// map cannot affect later attempts.
			refreshed = refreshable.refresh(SchemaParser.interpretStatic(adTypePriority), new HashMap<String, String>(systemParams));
			logger.debug("YuMe loaded ad "+refreshed);
			if(refreshed instanceof Refreshable.LoadedAd){
				return new LoadedAd((Refreshable.LoadedAd)refreshed, terminationType,adTypePriority);
			}
		} catch (Throwable t) {
			logger.debug("UNCAUGHT EXCEPTION",t);
		}
		final AdLoad load;
		if(pendingTypes.size()>0){
			final Integer newType = pendingTypes.remove(0);
			load = doRefreshCall(refreshable,newType,terminationType, pendingTypes,new HashMap<String,String>(systemParams));
		}
		else{
			load = new NoAd();
		}
		return load;
	}

	private static String convertToHex(byte[] data) { 
        StringBuilder buf = new StringBuilder();
        for (byte b : data) { 
            // Each byte becomes two lowercase hex digits, high nibble first; the do-while runs
            // twice, once for each nibble. For example, 0x3F gives "3f".
            int halfbyte = (b >>> 4) & 0x0F;
            int two_halfs = 0;
            do { 
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10))); 
                halfbyte = b & 0x0F;
            } while(two_halfs++ < 1);
        } 
        return buf.toString();
    }

	private static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {  
	   MessageDigest md = MessageDigest.getInstance("MD5");  
	   byte[] array = md.digest(text.getBytes("UTF-8"));  
	   StringBuffer sb = new StringBuffer();  
	   for (int i = 0; i < array.length; ++i) {  
	     // OR-ing 0x100 forces three hex digits, and substring(1,3) keeps the last two, which
	     // preserves a leading zero: 0x0A becomes "10a", then "0a".
	     sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));  
	   } 
	   
	   return sb.toString();  
	}
	
	private  static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  
    {

        MessageDigest md = MessageDigest.getInstance("SHA-1");
        // Encodes as ISO-8859-1 and hashes text.length() bytes, then renders the 20-byte digest
        // with convertToHex.
        md.update(text.getBytes("iso-8859-1"), 0, text.length());
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }


}
