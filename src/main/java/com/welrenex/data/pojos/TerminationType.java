/*
 * Serializable, mostly immutable description of an ad source and its scheduling settings:
 * priority, refresh interval, trigger, group, percentages and a per-type priority list. The
 * priority list is copied both when it comes in and when it goes out, so no caller shares the
 * internal list.
 */
package com.welrenex.data.pojos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TerminationType implements Serializable {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4358485432175755322L;
	
	private final int sourceTypeID;
	
	private final int partnerAdSourceId;
	
	private final String partnerAdSourceAccountId;
	
	private final int refreshInterval;
	
	private final List<Integer> adTypePriority;

	private final int groupID;
	
	private final int priority;

	private final int groupWeight;
	
	private final int triggerID;
	
	/**
	 * The constructor always assigns both percentages, so this default of 100 never survives
	 * construction.
	 */
	private int firstPercentage = 100;

	private int subsequentPercentage = 100;
	
	private final boolean kitkatRMEnable;

	public TerminationType(int sourceTypeID,
			int partnerAdSourceId, String partnerAdSourceAccountId,
			int priority, int refreshInterval, List<Integer> adTypePriority, int triggerID, int firstPercentage, int subsequentPercentage, boolean kitkatRMEnable, int groupID, int groupWeight) {
		this.groupID = groupID;
		this.groupWeight = groupWeight;
		this.kitkatRMEnable = kitkatRMEnable;
		this.firstPercentage = firstPercentage;
		this.subsequentPercentage = subsequentPercentage;
		// The copy isolates this object from later edits to the caller's list. A null list throws
		// NullPointerException here.
		this.adTypePriority = new ArrayList<Integer>(adTypePriority);
		this.refreshInterval = refreshInterval;
		this.sourceTypeID = sourceTypeID;
		this.partnerAdSourceAccountId = partnerAdSourceAccountId;
		this.partnerAdSourceId = partnerAdSourceId;
		this.priority = priority;
		this.triggerID = triggerID;
	}
	
	public int getTriggerID() {
		return triggerID;
	}

	public int getSourceTypeID() {
		return sourceTypeID;
	}

	public int getPartnerAdSourceId() {
		return partnerAdSourceId;
	}

	/**
	 * @return the adTypePriority
	 */
	public List<Integer> getAdTypePriority() {
		return new ArrayList<Integer>(adTypePriority);
	}

	public String getPartnerAdSourceAccountId() {
		return partnerAdSourceAccountId;
	}

	
	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * @return the refreshInterval
	 */
	public int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * Hash and equality depend only on the partner ad source id.
	 */
	@Override
	public int hashCode() {
		// Hashing the decimal string of the id keeps equal ids on equal hashes, as equals
		// requires; for example, two instances with id 7 both hash the string "7".
		return String.valueOf(getPartnerAdSourceId()).hashCode();
	}

	public int getFirstPercentage() {
		return firstPercentage;
	}

	public int getSubsequentPercentage() {
		return subsequentPercentage;
	}

	public int getGroupID() {
		return groupID;
	}

	public int getGroupWeight() {
		return groupWeight;
	}

	public boolean isKitkatRMEnable() {
		
		return kitkatRMEnable;
	}

	@Override
	public boolean equals(Object obj) {
		boolean returnVal = false;
		if(obj instanceof TerminationType) {
			TerminationType other = (TerminationType) obj;
			// Two instances with id 7 but different priorities or groups compare equal, so a
			// HashSet or HashMap key keeps only one of them.
			returnVal = other.getPartnerAdSourceId() == this.getPartnerAdSourceId();
		}
		return returnVal;
	}

	

}
