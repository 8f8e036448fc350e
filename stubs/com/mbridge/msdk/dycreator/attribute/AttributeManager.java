package com.mbridge.msdk.dycreator.attribute;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.strings.StringTable;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.ResourceUtil;

import java.util.HashMap;

/**
 * Stand-in for Mintegral's dynamic-view attribute manager: the attribute tables and the parsing of
 * attribute values (dimensions, colours, gravity, resource references).
 */
public class AttributeManager {
    private static final AttributeManager INSTANCE = new AttributeManager();
    private final HashMap<String, AttributeName> viewAttributes = new HashMap<>();
    private final HashMap<String, AttributeName> layoutAttributes = new HashMap<>();

    /** The view table holds every name but the layout_* ones; the layout table those and gravity. */
    private AttributeManager() {
        for (AttributeName name : AttributeName.values()) {
            boolean layout = name.name().startsWith("layout_");
            (layout ? layoutAttributes : viewAttributes).put(name.name(), name);
        }
        layoutAttributes.put(AttributeName.gravity.name(), AttributeName.gravity);
    }

    public static AttributeManager getInstance() {
        return INSTANCE;
    }

    public HashMap<String, AttributeName> getViewAttributes() {
        return viewAttributes;
    }

    public HashMap<String, AttributeName> getLayoutAttributes() {
        return layoutAttributes;
    }

    /** "12dp", "12dip", "12sp" or "12px" in pixels; a plain number is taken as pixels. */
    public int parseDimension(String value) {
        String number = value.replaceAll("[a-z]+$", "");
        float n = Float.parseFloat(number);
        if (value.endsWith("px") || value.equals(number)) {
            return (int) n;
        }
        return DensityUtils.dip2px(SdkController.getInstance().getContext(), n);
    }

    public int parseColor(String value) {
        return Color.parseColor(value);
    }

    /** Gravity names joined by "|", such as "center_vertical|left". */
    public int parseGravity(String value) {
        int gravity = 0;
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "center": gravity |= Gravity.CENTER; break;
                case "center_vertical": gravity |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": gravity |= Gravity.CENTER_HORIZONTAL; break;
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
                case "start": gravity |= Gravity.START; break;
                case "end": gravity |= Gravity.END; break;
                default: break;
            }
        }
        return gravity;
    }

    /** Shows an "@drawable/name" in the view. */
    public void loadImage(String value, ImageView view) {
        if (value != null && value.startsWith("@drawable/")) {
            view.setImageResource(ResourceUtil.getResId(SdkController.getInstance().getContext(), value.substring(10), "drawable"));
        }
    }

    /** The text of "@string/name" in the SDK's string table. */
    public String resolveString(String value) {
        return StringTable.values.get(value.substring(8));
    }

    /** The id of "R.type.name". */
    public int getResourceId(String value) {
        String[] parts = value.split("\\.");
        Context context = SdkController.getInstance().getContext();
        return ResourceUtil.getResId(context, parts[2], parts[1]);
    }
}
