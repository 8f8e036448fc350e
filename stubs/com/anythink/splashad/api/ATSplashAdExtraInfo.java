package com.anythink.splashad.api;

/** Stand-in for AnyThink's ATSplashAdExtraInfo: how a splash ended. */
public class ATSplashAdExtraInfo {
}
