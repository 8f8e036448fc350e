package com.mbridge.msdk.dycreator.baseview.inter;

/** Stand-in for Mintegral's dynamic-view interface: the descriptors a view carries. */
public interface InterBase {
    String getActionDes();

    String getBindDataDes();

    String getStrategyDes();

    String getEffectDes();
}
