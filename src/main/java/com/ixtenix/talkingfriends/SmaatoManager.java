package com.ixtenix.talkingfriends;

/**
 * The Smaato ad spaces the game uses for clips: under 13, 13+ and a second one.
 */
public enum SmaatoManager {
	SMAATO, SMAATO_13PLUS, SMAATO_2ND
}
