/*
 * Stand-in for the Audience Network SDK's Ad: the type its listener callbacks name.
 */
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares methods such as destroy().
 */
public interface Ad {
}
