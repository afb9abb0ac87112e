/*
 * Stand-in for the Audience Network SDK's AdError: the type onError names.
 */
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError with getErrorCode() and getErrorMessage().
 */
public class AdError {
}
