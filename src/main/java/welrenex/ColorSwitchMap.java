package welrenex;

import com.welrenex.android.Color;

/**
 * Ordinal lookup table for switches over Color.
 */
class ColorSwitchMap {
    /**
     * Maps Color ordinals to case numbers; an entry of 0 means that constant has no case.
     */
    static final int[] caseByOrdinal = new int[Color.values().length];
    static {
        // NoSuchFieldError is swallowed so the table still initialises if BLACK is absent at
        // runtime.
        try {
            caseByOrdinal[Color.BLACK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
