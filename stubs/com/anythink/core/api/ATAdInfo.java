package com.anythink.core.api;

/** Stand-in for AnyThink's ATAdInfo: what an ad event is about. */
public class ATAdInfo {
}
