/*
 * Declares a marker annotation with no members, kept under Java's default class-file retention.
 */
package com.ixtenix.unity;

public @interface UnityCallback {
}
