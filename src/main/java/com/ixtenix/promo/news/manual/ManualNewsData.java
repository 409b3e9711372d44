package com.ixtenix.promo.news.manual;

import java.util.List;
import java.util.Set;

/**
 * The manual-only data of a news item: its placement policy (null when the grid gives none),
 * its placements and its button (null when it has no button image).
 */
public class ManualNewsData {
    private final Set<ManualNewsPlacementPolicy> placementPolicy;
    private final List<String> placements;
    private final ManualNewsButtonHandler buttonHandler;

    public ManualNewsData(Set<ManualNewsPlacementPolicy> placementPolicy, List<String> placements, ManualNewsButtonHandler buttonHandler) {
        this.placementPolicy = placementPolicy;
        this.placements = placements;
        this.buttonHandler = buttonHandler;
    }

    public Set<ManualNewsPlacementPolicy> getPlacementPolicy() {
        return placementPolicy;
    }

    public List<String> getPlacements() {
        return placements;
    }

    public ManualNewsButtonHandler getButtonHandler() {
        return buttonHandler;
    }
}
