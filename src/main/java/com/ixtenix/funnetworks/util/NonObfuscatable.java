package com.ixtenix.funnetworks.util;

/**
 * Marks classes whose public fields are filled from JSON by name, so their names must be kept.
 */
public interface NonObfuscatable {
}
