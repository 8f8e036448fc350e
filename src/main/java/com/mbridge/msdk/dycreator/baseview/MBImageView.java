/*
 * Builds an ImageView from a parsed attribute set instead of through the framework's own attribute
 * handling. The constructor first resolves four custom string attributes through StringTable. It
 * then applies view attributes with setAttributeSet and layout attributes with
 * generateLayoutParams. Last, it registers the view with the BindingManager singleton for each of
 * bind data, click action and effect that resolved to non-empty text. The four getters expose
 * those resolved strings through InterBase, and the padding fields carry state between attribute
 * entries so that single-side padding combines with values set earlier.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mbridge.msdk.dycreator.attribute.AttributeManager;
import com.mbridge.msdk.dycreator.attribute.AttributeName;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.BindingManager;
import com.mbridge.msdk.dycreator.strings.StringTable;

import java.util.HashMap;

public class MBImageView extends ImageView implements InterBase {
    public String bindData = "";
    public String clickAction = "";
    public String strategy = "";
    public String effect = "";
    /**
     * Padding per side, kept so that each side attribute in the loop can be applied together with
     * the other three sides already set by earlier entries.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public MBImageView(Context context, AttributeSet set) {
        // Only the Context reaches the superclass, so ImageView itself reads none of the
        // attributes; everything in the set is applied by the code below.
        super(context);
        if (context != null && set != null) {
            String name = "";

            int attrCount = set.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                name = set.getAttributeName(i);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // values are looked up without their 8-character prefix
                if (name.equals("mbridge_data")) {
                    String value = set.getAttributeValue(i);
                    try {
                        // A value shorter than eight characters makes substring throw, and a null
                        // value fails the same way; the catch then keeps the field at its empty
                        // default. The three blocks below follow the same rule.
                        bindData = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (name.equals("mbridge_click")) {
                    String value = set.getAttributeValue(i);
                    try {
                        clickAction = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (name.equals("mbridge_strategy")) {
                    String value = set.getAttributeValue(i);
                    try {
                        strategy = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (name.equals("mbridge_effect")) {
                    String value = set.getAttributeValue(i);
                    try {
                        effect = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // View attributes are applied before the layout params and before registration, so the
        // view already carries its id, tag and other attributes when it is handed to the
        // BindingManager.
        setAttributeSet(set);
        // resolve layout_* attributes
        setLayoutParams(generateLayoutParams(context, set));

        // Registration is skipped when the lookup gave null or empty text. Strategy is never
        // registered here and is reachable only through getStrategyDes.
        if (!TextUtils.isEmpty(bindData)) {
            BindingManager.getInstance().registerBindData(this);
        }
        if (!TextUtils.isEmpty(clickAction)) {
            BindingManager.getInstance().registerClickAction(this);
        }

        if (!TextUtils.isEmpty(effect)) {
            BindingManager.getInstance().registerEffect(this);
        }
    }


    @Override
    public String getActionDes() {
        return clickAction;
    }

    @Override
    public String getBindDataDes() {
        return bindData;
    }


    @Override
    public String getStrategyDes() {
        return strategy;
    }

    @Override
    public String getEffectDes() {
        return effect;
    }

    /**
     * Applies the view's own attributes (id, src, background, padding, ...).
     */
    public void setAttributeSet(AttributeSet attrs) {
        // Attribute names are mapped to AttributeName constants by the shared manager, and names
        // missing from that map are skipped. A null set gives zero iterations.
        HashMap<String, AttributeName> hashMap = AttributeManager.getInstance().getViewAttributes();
        int attrCount = attrs == null ? 0 : attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            AttributeName attrType = hashMap.get(attrs.getAttributeName(i));
            if (attrType == null) continue;
            switch (attrType) {
                case id:
                    String value = attrs.getAttributeValue(i);
                    if (value.startsWith("@+id/")) {
                        // The id is the hash of the name after the prefix; for example,
                        // "@+id/icon" gives "icon".hashCode(). Code that looks the view up must
                        // hash the same name, and values without the "@+id/" prefix set no id.
                        setId(value.substring(5).hashCode());
                    }
                    break;
                case scaleType:
                    String scaleTypeValue = attrs.getAttributeValue(i);
                    // Here continue moves to the next attribute, the same as break. Only fitXY and
                    // centerInside change the scale type; any other value keeps the current one.
                    if (TextUtils.isEmpty(scaleTypeValue)) continue;
                    if (scaleTypeValue.equals("fitXY")) {
                        setScaleType(ScaleType.FIT_XY);
                    } else if (scaleTypeValue.equals("centerInside")) {
                        setScaleType(ScaleType.CENTER_INSIDE);
                    }
                    break;
                case visibility:
                    String visibilityValue = attrs.getAttributeValue(i);
                    if (TextUtils.isEmpty(visibilityValue)) continue;
                    // "invisible" must match exactly, while "gone" matches in any letter case; any
                    // other value leaves visibility as it is.
                    if (visibilityValue.equals("invisible")) {
                        setVisibility(View.INVISIBLE);
                    } else if (visibilityValue.equalsIgnoreCase("gone")) {
                        setVisibility(View.GONE);
                    }
                    break;
                case src:
                    String drawableValue = attrs.getAttributeValue(i);
                    // The raw value, with nothing stripped, is handed to
                    // AttributeManager.loadImage together with this view as the target.
                    AttributeManager.getInstance().loadImage(drawableValue, this);
                    break;
                // Sets all four sides and all four stored fields, so a later single-side entry
                // changes only its own side. For example, padding 10 followed by paddingLeft 4
                // gives left 4 and 10 on the other three. A padding entry that comes after a side
                // entry overwrites that side.
                case padding:
                    String paddingV = attrs.getAttributeValue(i);
                    int padding = AttributeManager.getInstance().parseDimension(paddingV);
                    paddingBottom = padding;
                    paddingRight = padding;
                    paddingTop = padding;
                    paddingLeft = padding;
                    setPadding(padding, padding, padding, padding);
                    break;
                case paddingLeft:
                    String paddingLeftV = attrs.getAttributeValue(i);
                    paddingLeft = AttributeManager.getInstance().parseDimension(paddingLeftV);
                    // Passes all four stored values so the sides set by earlier entries are kept
                    // rather than reset.
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    break;
                case paddingRight:
                    String paddingRightV = attrs.getAttributeValue(i);
                    paddingRight = AttributeManager.getInstance().parseDimension(paddingRightV);
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    break;
                case paddingTop:
                    String paddingTopV = attrs.getAttributeValue(i);
                    paddingTop = AttributeManager.getInstance().parseDimension(paddingTopV);
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    break;
                case paddingBottom:
                    String paddingBottomV = attrs.getAttributeValue(i);
                    paddingBottom = AttributeManager.getInstance().parseDimension(paddingBottomV);
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    break;
                case contentDescription:
                    String contentDesValue = attrs.getAttributeValue(i);
                    // The length check stands in for the try/catch used in the constructor, so a
                    // short or null value is skipped without an exception.
                    if (contentDesValue != null && contentDesValue.length() >= 8) {
                        // Content description is stored with the same 8-character prefix. If the
                        // value is shorter or the lookup gives an empty result, the description is
                        // left unset.
                        contentDesValue = StringTable.values.get(contentDesValue.substring(8));
                        if (!TextUtils.isEmpty(contentDesValue)) {
                            setContentDescription(contentDesValue);
                        }
                    }
                    break;
                case tag:
                    String tagValue = attrs.getAttributeValue(i);
                    // Same rule as contentDescription: values under eight characters, or ones that
                    // resolve to empty text, leave the tag unset.
                    if (tagValue == null || tagValue.length() < 8) continue;
                    tagValue = StringTable.values.get(tagValue.substring(8));
                    if (TextUtils.isEmpty(tagValue)) continue;
                    setTag(tagValue);
                    break;
                case background:
                    String backgroundValue = attrs.getAttributeValue(i);
                    // A value starting with # goes to parseColor. Anything else is treated as a
                    // drawable resource name in the app package, with an optional "@drawable/"
                    // prefix removed; for example, "@drawable/bg" looks up "bg".
                    if (backgroundValue.startsWith("#")) {
                        setBackgroundColor(AttributeManager.getInstance().parseColor(attrs.getAttributeValue(i)));
                    } else {
                        if (backgroundValue.startsWith("@drawable/")) {
                            backgroundValue = backgroundValue.substring(10);
                        }
                        // getIdentifier returns 0 when no drawable has that name, and
                        // setBackgroundResource(0) then clears the background.
                        int resId = getResources().getIdentifier(backgroundValue, "drawable", getContext().getPackageName());
                        setBackgroundResource(resId);
                    }
                    break;
            }
        }
    }

    /**
     * Builds layout params from the layout_* attributes; also applies visibility.
     */
    public ViewGroup.LayoutParams generateLayoutParams(Context context, AttributeSet set) {
        // Without layout_width or layout_height, the view fills its parent in both directions.
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Entries are matched against the layout attribute map, and a later entry for the same
        // field overwrites an earlier one.
        HashMap<String, AttributeName> hashMap = AttributeManager.getInstance().getLayoutAttributes();
        int attrCount = set == null ? 0 : set.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            AttributeName attrType = hashMap.get(set.getAttributeName(i));
            if (attrType == null) continue;
            switch (attrType) {
                case layout_width:
                    String widthValue = set.getAttributeValue(i);
                    // Any value starting with f or m counts as match parent, such as fill_parent
                    // or match_parent, and values starting with wrap give wrap content. Everything
                    // else, such as a numeric size, goes through parseDimension.
                    if (widthValue.startsWith("f") || widthValue.startsWith("m")) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (widthValue.startsWith("wrap")) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.width = AttributeManager.getInstance().parseDimension(widthValue);
                    }
                    break;
                case layout_height:
                    String value = set.getAttributeValue(i);
                    if (value.startsWith("f") || value.startsWith("m")) {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else if (value.startsWith("wrap")) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.height = AttributeManager.getInstance().parseDimension(value);
                    }
                    break;
                // Visibility is applied here as well whenever the layout map resolves a name to
                // it, using the same matching as in setAttributeSet.
                case visibility:
                    String visibilityValue = set.getAttributeValue(i);
                    if (TextUtils.isEmpty(visibilityValue)) continue;
                    if (visibilityValue.equals("invisible")) {
                        setVisibility(View.INVISIBLE);
                    } else if (visibilityValue.equalsIgnoreCase("gone")) {
                        setVisibility(View.GONE);
                    }
                    break;
            }
        }
        // The result is always a RelativeLayout.LayoutParams, which the constructor sets on the
        // view directly.
        return layoutParams;
    }
}
