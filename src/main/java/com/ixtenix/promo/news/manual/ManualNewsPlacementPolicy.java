package com.ixtenix.promo.news.manual;

/**
 * Where a manual news item may be offered. DEFAULT is the classic news button; an item without
 * it opens only on its placements.
 */
public enum ManualNewsPlacementPolicy {
    DEFAULT
}
