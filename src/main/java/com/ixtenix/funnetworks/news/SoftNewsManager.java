package com.ixtenix.funnetworks.news;

/**
 * The soft-news service that the premium ad and the O7 interstitials can be handed. This build
 * creates none.
 */
public class SoftNewsManager {
}
