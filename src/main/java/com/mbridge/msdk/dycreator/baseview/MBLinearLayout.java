/*
 * Builds a LinearLayout from a parsed attribute set and records where touches land on screen. The
 * two-argument constructor resolves four custom string attributes through StringTable, applies
 * view attributes with setAttributeSet and then its own params with generateLayoutParams. It also
 * registers with BindingManager for each non-empty bind data, click action or effect. The other
 * two constructors only call the superclass, so they parse nothing and register nothing.
 * onInterceptTouchEvent stores the raw coordinates of each touch event that passes through the
 * layout, and the getters expose them.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mbridge.msdk.dycreator.attribute.AttributeManager;
import com.mbridge.msdk.dycreator.attribute.AttributeName;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.BindingManager;
import com.mbridge.msdk.dycreator.strings.StringTable;

import java.util.HashMap;

public class MBLinearLayout extends LinearLayout implements InterBase {
    /**
     * Raw screen coordinates of the latest event seen by onInterceptTouchEvent; both stay 0 until
     * the first touch event arrives.
     */
    public float xInScreen;
    public float yInScreen;
    public String bindData = "";
    public String clickAction = "";
    public String strategy = "";
    public String effect = "";


    @Override
    public String getActionDes() {
        return clickAction;
    }

    public float getxInScreen() {
        return xInScreen;
    }

    public float getyInScreen() {
        return yInScreen;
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

    public MBLinearLayout(Context context) {
        super(context);

    }

    public MBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes the attributes to LinearLayout unchanged and skips the custom parsing, so the
        // descriptor strings stay empty and nothing is registered.
        super(context, attrs, defStyleAttr);

    }


    public MBLinearLayout(Context context, AttributeSet attrs) {
        // Only the Context reaches the superclass, so LinearLayout applies none of the attributes
        // itself; orientation, padding and the rest come from setAttributeSet.
        super(context);
        if (context != null && attrs != null) {
            String name = "";

            int attrCount = attrs.getAttributeCount();
            for (int i = 0; i < attrCount; i++) {
                name = attrs.getAttributeName(i);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // values are looked up without their 8-character prefix
                if (name.equals("mbridge_data")) {
                    String value = attrs.getAttributeValue(i);
                    try {
                        // A value shorter than eight characters, or a null one, throws inside the
                        // try, and the field keeps its empty default; the same holds for the three
                        // blocks below.
                        bindData = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (name.equals("mbridge_click")) {
                    String value = attrs.getAttributeValue(i);
                    try {
                        clickAction = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (name.equals("mbridge_strategy")) {
                    String value = attrs.getAttributeValue(i);
                    try {
                        strategy = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (name.equals("mbridge_effect")) {
                    String value = attrs.getAttributeValue(i);
                    try {
                        effect = StringTable.values.get(value.substring(8));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // This must run before generateLayoutParams, because the default params LinearLayout
        // generates depend on the orientation set here. Horizontal gives wrap content in both
        // directions, while vertical gives match parent width and wrap content height.
        setAttributeSet(attrs);
        // resolve layout_* attributes
        setLayoutParams(generateLayoutParams(attrs));

        // Only non-empty descriptors are registered; strategy is never registered and is exposed
        // only through getStrategyDes.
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
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The position is recorded before delegating, and the superclass result is returned
        // unchanged, so recording never makes this layout intercept touches meant for its
        // children.
        xInScreen = event.getRawX();
        yInScreen = event.getRawY();
        return super.onInterceptTouchEvent(event);
    }


    /**
     * Applies the view's own attributes (id, orientation, background, padding, ...).
     */
    public void setAttributeSet(AttributeSet attrs) {
        HashMap<String, AttributeName> hashMap = AttributeManager.getInstance().getViewAttributes();
        int attrCount = attrs == null ? 0 : attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            AttributeName attrType = hashMap.get(attrs.getAttributeName(i));
            if (attrType == null) continue;
            switch (attrType) {
                case id:
                    String value = attrs.getAttributeValue(i);
                    if (value.startsWith("@+id/")) {
                        setId(value.substring(5).hashCode());
                    }
                    break;
                case orientation:
                    String orientationStringValue = attrs.getAttributeValue(i);
                    // Any value other than horizontal, in any letter case, makes the layout
                    // vertical, and that includes empty or null values.
                    if ("horizontal".equalsIgnoreCase(orientationStringValue)) {
                        setOrientation(HORIZONTAL);
                    } else {
                        setOrientation(VERTICAL);
                    }
                    break;
                case visibility:
                    String visibilityValue = attrs.getAttributeValue(i);
                    if (TextUtils.isEmpty(visibilityValue)) continue;
                    if (visibilityValue.equals("invisible")) {
                        setVisibility(View.INVISIBLE);
                    } else if (visibilityValue.equalsIgnoreCase("gone")) {
                        setVisibility(View.GONE);
                    }
                    break;
                case background:
                    String backgroundValue = attrs.getAttributeValue(i);
                    if (backgroundValue.startsWith("#")) {
                        setBackgroundColor(AttributeManager.getInstance().parseColor(attrs.getAttributeValue(i)));
                    } else {
                        if (backgroundValue.startsWith("@drawable/")) {
                            backgroundValue = backgroundValue.substring(10);
                        }
                        // A non-color value names a PNG in the app's internal files directory
                        // rather than a resource. For example, "@drawable/bg" reads bg.png
                        // directly under getFilesDir().
                        Bitmap bitmap = BitmapFactory.decodeFile(getContext().getFilesDir().toString() + "/" + backgroundValue + ".png");
                        setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                    break;
                case padding:
                    String paddingV = attrs.getAttributeValue(i);
                    // Only uniform padding is handled here, with no per-side fields, so each
                    // padding entry replaces all four sides.
                    int padding = AttributeManager.getInstance().parseDimension(paddingV);
                    setPadding(padding, padding, padding, padding);
                    break;
            }
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = generateDefaultLayoutParams();
        HashMap<String, AttributeName> hashMap = AttributeManager.getInstance().getLayoutAttributes();
        int attrCount = attrs == null ? 0 : attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            AttributeName attrType = hashMap.get(attrs.getAttributeName(i));
            if (attrType == null) continue;
            switch (attrType) {
                case layout_width:
                    String widthValue = attrs.getAttributeValue(i);
                    if (widthValue.startsWith("f") || widthValue.startsWith("m")) {
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                    } else if (widthValue.startsWith("wrap")) {
                        layoutParams.width = LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.width = AttributeManager.getInstance().parseDimension(widthValue);
                    }
                    break;
                case layout_height:
                    String value = attrs.getAttributeValue(i);
                    if (value.startsWith("f") || value.startsWith("m")) {
                        layoutParams.height = LayoutParams.MATCH_PARENT;
                    } else if (value.startsWith("wrap")) {
                        layoutParams.height = LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.height = AttributeManager.getInstance().parseDimension(value);
                    }
                    break;
                case layout_weight:
                    // The 0 passed is the fallback weight used when no float can be read for this
                    // entry.
                    float weightValue = attrs.getAttributeFloatValue(i, 0);
                    layoutParams.weight = weightValue;
                    break;
                case gravity:
                    // gravity sets the content gravity of this layout itself and leaves the params
                    // untouched, while layout_gravity below is stored in the params.
                    setGravity(AttributeManager.getInstance().parseGravity(attrs.getAttributeValue(i)));
                    break;
                case layout_gravity:
                    layoutParams.gravity = AttributeManager.getInstance().parseGravity(attrs.getAttributeValue(i));
                    break;
                case layout_margin:
                    // layout_margin sets all four sides. A side-specific margin later in the set
                    // overwrites just that side, and a side-specific margin earlier in the set is
                    // overwritten.
                    int margin = AttributeManager.getInstance().parseDimension(attrs.getAttributeValue(i));
                    layoutParams.leftMargin = margin;
                    layoutParams.topMargin = margin;
                    layoutParams.rightMargin = margin;
                    layoutParams.bottomMargin = margin;
                    break;
                case layout_marginLeft:
                    layoutParams.leftMargin = AttributeManager.getInstance().parseDimension(attrs.getAttributeValue(i));
                    break;
                case layout_marginTop:
                    layoutParams.topMargin = AttributeManager.getInstance().parseDimension(attrs.getAttributeValue(i));
                    break;
                case layout_marginRight:
                    layoutParams.rightMargin = AttributeManager.getInstance().parseDimension(attrs.getAttributeValue(i));
                    break;
                case layout_marginBottom:
                    layoutParams.bottomMargin = AttributeManager.getInstance().parseDimension(attrs.getAttributeValue(i));
                    break;
                case layout_centerVertical:
                    // Both center attributes replace the whole gravity instead of combining with
                    // it, so when both are present only the later one remains. Each also
                    // overwrites any layout_gravity that came earlier.
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    break;
                case layout_centerHorizontal:
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    break;
            }
        }
        return layoutParams;
    }
}
