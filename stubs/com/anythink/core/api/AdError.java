package com.anythink.core.api;

/** Stand-in for AnyThink's AdError: why an ad failed. */
public class AdError {
}
