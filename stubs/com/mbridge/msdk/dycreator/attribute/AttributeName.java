package com.mbridge.msdk.dycreator.attribute;

/** Stand-in for Mintegral's dynamic-view attribute names: the ones its views handle. */
public enum AttributeName {
    background, contentDescription, drawableLeft, drawablePadding, ellipsize, fadingEdge, gravity, id,
    layout_centerHorizontal, layout_centerVertical, layout_gravity, layout_height, layout_margin,
    layout_marginBottom, layout_marginLeft, layout_marginRight, layout_marginTop, layout_weight, layout_width,
    orientation, padding, paddingBottom, paddingEnd, paddingLeft, paddingRight, paddingStart, paddingTop,
    scaleType, scrollHorizontally, singleLine, src, style, tag, text, textColor, textSize, textStyle, visibility
}
