/*
 * A TextView that configures itself from an XML-style AttributeSet by hand, instead of through the
 * platform's styled attribute parsing. The two-argument constructor first pulls four mbridge_*
 * descriptors out of the attributes by looking each value up in StringTable.values. It then
 * applies ordinary view attributes through setAttributeSet and builds RelativeLayout parameters
 * through generateLayoutParams. Views whose data, click or effect descriptor is non-empty are
 * registered with the BindingManager singleton, which can read them back through the InterBase
 * getters. The other two constructors skip all of this and leave the descriptors null.
 */
package com.mbridge.msdk.dycreator.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mbridge.msdk.dycreator.attribute.AttributeManager;
import com.mbridge.msdk.dycreator.attribute.AttributeName;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.binding.BindingManager;
import com.mbridge.msdk.dycreator.strings.StringTable;
import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.tools.DensityUtils;
import com.mbridge.msdk.foundation.tools.ResourceUtil;

import java.util.HashMap;

public class MBTextView extends TextView implements InterBase {
    /**
     * The attribute set passed to the two-argument constructor; null for instances built by the
     * other constructors.
     */
    public AttributeSet attrs;
    /**
     * Descriptors resolved from the mbridge_data, mbridge_click, mbridge_strategy and
     * mbridge_effect attributes; each stays null when its attribute is absent or its lookup fails.
     */
    public String bindDataDes;
    public String actionDes;
    public String strategyDes;
    public String effectDes;
    /**
     * When true, isFocused reports focus regardless of the real focus state.
     */
    public boolean forceFocus = false;

    public MBTextView(Context context) {
        super(context);
    }

    public MBTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public MBTextView(Context context, AttributeSet attributeSet) {
        // Calls super(context) without the attribute set, so the platform applies no attribute;
        // every supported attribute is applied by this constructor's own calls below.
        super(context);
        int attributeCount;
        int i = 0;
        this.forceFocus = false;
        this.attrs = attributeSet;
        // With a null context or attribute set the descriptor scan is skipped; the calls below
        // treat a null set as having no attributes.
        if (!(context == null || attributeSet == null)) {
            attributeCount = attributeSet.getAttributeCount();
            while (i < attributeCount) {
                String attributeName = attributeSet.getAttributeName(i);
                if (!TextUtils.isEmpty(attributeName)) {
                    if (attributeName.equals("mbridge_data")) {
                        String attributeValue = attributeSet.getAttributeValue(i);
                        try {
                            // Drops the first eight characters of the value and uses the rest as
                            // the StringTable key. A value shorter than eight characters, or a
                            // null value, throws here and the catch only prints it, leaving the
                            // field null; the other three attributes work the same way.
                            this.bindDataDes = StringTable.values.get(attributeValue.substring(8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (attributeName.equals("mbridge_click")) {
                        String attributeValue = attributeSet.getAttributeValue(i);
                        try {
                            this.actionDes = StringTable.values.get(attributeValue.substring(8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (attributeName.equals("mbridge_strategy")) {
                        String attributeValue = attributeSet.getAttributeValue(i);
                        try {
                            // The strategy descriptor is stored but, unlike the other three,
                            // triggers no registration below.
                            this.strategyDes = StringTable.values.get(attributeValue.substring(8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (attributeName.equals("mbridge_effect")) {
                        String attributeValue = attributeSet.getAttributeValue(i);
                        try {
                            this.effectDes = StringTable.values.get(attributeValue.substring(8));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                i++;
            }
        }
        // View attributes and layout parameters are applied before registration, so registration
        // happens only after text, padding, id and the other attributes are set.
        setAttributeSet(attributeSet);
        setLayoutParams(generateLayoutParams(attributeSet));
        // Only non-empty descriptors register; an empty string from the table counts as absent.
        if (!TextUtils.isEmpty(this.bindDataDes)) {
            BindingManager.getInstance().registerBindData(this);
        }
        if (!TextUtils.isEmpty(this.actionDes)) {
            BindingManager.getInstance().registerClickAction(this);
        }
        if (!TextUtils.isEmpty(this.effectDes)) {
            BindingManager.getInstance().registerEffect(this);
        }
    }

    @Override
    public boolean isFocused() {
        // Reporting focus while forceFocus is set lets focus-dependent TextView behaviour, such as
        // marquee scrolling, run without the view holding real focus.
        if (this.forceFocus) {
            return true;
        }
        return super.isFocused();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Starts from MATCH_PARENT for both sides and overwrites only what layout_width and
     * layout_height specify, so a set with neither, or a null set, yields a view that fills its
     * parent. Attribute names are matched through AttributeManager's layout-attribute map;
     * unmatched names are skipped.
     */
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        HashMap<String, AttributeName> layoutAttributeMap = AttributeManager.getInstance().getLayoutAttributes();
        int attributeCount = attributeSet == null ? 0 : attributeSet.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            AttributeName attributeName = layoutAttributeMap.get(attributeSet.getAttributeName(i));
            if (attributeName != null) {
                int size;
                switch (attributeName) {
                    case layout_width:
                        String attributeValue = attributeSet.getAttributeValue(i);
                        // Any value beginning with "f" or "m", such as fill_parent or
                        // match_parent, maps to MATCH_PARENT. A "wrap" prefix maps to
                        // WRAP_CONTENT. Anything else goes to parseDimension. Height follows the
                        // same rules.
                        if (attributeValue.startsWith("f") || attributeValue.startsWith("m")) {
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            break;
                        } else if (attributeValue.startsWith("wrap")) {
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            break;
                        } else {
                            // parseDimension receives the raw string, unit suffix included, and
                            // its int result is stored directly as the width, which the layout
                            // reads in pixels.
                            size = AttributeManager.getInstance().parseDimension(attributeValue);
                            layoutParams.width = size;
                            break;
                        }
                    case layout_height:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (attributeValue.startsWith("f") || attributeValue.startsWith("m")) {
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            break;
                        } else if (attributeValue.startsWith("wrap")) {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            break;
                        } else {
                            size = AttributeManager.getInstance().parseDimension(attributeValue);
                            layoutParams.height = size;
                            break;
                        }
                    default:
                        break;
                }
            }
        }
        return layoutParams;
    }

    /**
     * Walks the attributes in order and applies each one found in AttributeManager's
     * view-attribute map, ignoring the rest. Because attributes apply in order, a later attribute
     * can override an earlier one, as the padding cases show.
     */
    public void setAttributeSet(AttributeSet attributeSet) {
        boolean attributeBooleanValue;
        int attributeCount = attributeSet == null ? 0 : attributeSet.getAttributeCount();
        HashMap<String, AttributeName> viewAttributeMap = AttributeManager.getInstance().getViewAttributes();
        // Padding values kept across attributes: left, right, bottom, top
        int leftPadding = 0;
        int rightPadding = 0;
        int bottomPadding = 0;
        int topPadding = 0;
        for (int i = 0; i < attributeCount; i++) {
            AttributeName attributeName = viewAttributeMap.get(attributeSet.getAttributeName(i));
            if (attributeName != null) {
                Typeface defaultFromStyle;
                String attributeValue;
                int intValue;
                switch (attributeName) {
                    case text:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // Literal text is shown as is; a value starting with "@string/" is
                            // passed whole to resolveString instead.
                            if (!attributeValue.startsWith("@string/")) {
                                setText(attributeValue);
                                break;
                            } else {
                                setText(AttributeManager.getInstance().resolveString(attributeSet.getAttributeValue(i)));
                                break;
                            }
                        }
                        break;
                    case textSize:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // The parsed int goes to setTextSize(float), which reads it in scaled
                            // pixels (sp).
                            intValue = AttributeManager.getInstance().parseDimension(attributeValue);
                            setTextSize(intValue);
                            break;
                        }
                        break;
                    case textColor:
                        // Unlike text and textSize, the value is not checked for emptiness before
                        // parseColor.
                        intValue = AttributeManager.getInstance().parseColor(attributeSet.getAttributeValue(i));
                        setTextColor(intValue);
                        break;
                    case textStyle:
                        attributeValue = attributeSet.getAttributeValue(i);
                        // Only "bold" is handled, in any case. Other
                        // styles leave the typeface unchanged.
                        if ("bold".equalsIgnoreCase(attributeValue)) {
                            defaultFromStyle = Typeface.defaultFromStyle(Typeface.BOLD);
                            setTypeface(defaultFromStyle);
                            break;
                        }
                        break;
                    case background:
                        attributeValue = attributeSet.getAttributeValue(i);
                        // A value starting with "#" is parsed as a colour; anything else is
                        // treated as a drawable name with any "@drawable/" prefix removed, so
                        // "@drawable/bg" looks up "bg" in the app's own package. An unknown name
                        // makes getIdentifier return 0, which setBackgroundResource treats as no
                        // background.
                        if (!attributeValue.startsWith("#")) {
                            if (attributeValue.startsWith("@drawable/")) {
                                attributeValue = attributeValue.substring(10);
                            }
                            setBackgroundResource(getResources().getIdentifier(attributeValue, "drawable", getContext().getPackageName()));
                            break;
                        }
                        setBackgroundColor(AttributeManager.getInstance().parseColor(attributeSet.getAttributeValue(i)));
                        break;
                    case ellipsize:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // At most one of these exact, case-sensitive names can match; any
                            // other value leaves ellipsizing unchanged.
                            if (attributeValue.equals("end")) {
                                setEllipsize(TextUtils.TruncateAt.END);
                            }
                            if (attributeValue.equals("start")) {
                                setEllipsize(TextUtils.TruncateAt.START);
                            }
                            if (attributeValue.equals("middle")) {
                                setEllipsize(TextUtils.TruncateAt.MIDDLE);
                            }
                            if (attributeValue.equals("marquee")) {
                                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                break;
                            }
                        }
                        break;
                    case singleLine:
                        // False is the default when the value cannot be read as a boolean; the
                        // other boolean attributes below follow the same rule.
                        attributeBooleanValue = attributeSet.getAttributeBooleanValue(i, false);
                        setSingleLine(attributeBooleanValue);
                        break;
                    case drawableLeft:
                        Drawable drawable;
                        attributeValue = attributeSet.getAttributeValue(i);
                        // Only "@drawable/" references are honoured, resolved through ResourceUtil
                        // against the SDK controller's context rather than this view's package as
                        // background does; any other value clears the name, so no drawable is set.
                        if (attributeValue.startsWith("@drawable/")) {
                            attributeValue = attributeValue.substring(10);
                        } else {
                            attributeValue = "";
                        }
                        if (!TextUtils.isEmpty(attributeValue)) {
                            intValue = ResourceUtil.getResId(SdkController.getInstance().getContext(), attributeValue, "drawable");
                            drawable = getResources().getDrawable(intValue);
                            // Bounds are fixed at 14 dp square whatever the drawable's own size,
                            // since setCompoundDrawables needs explicit bounds, unlike the
                            // WithIntrinsicBounds variant.
                            drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), 14.0f), DensityUtils.dip2px(getContext(), 14.0f));
                            setCompoundDrawables(drawable, null, null, null);
                            break;
                        }
                        break;
                    case drawablePadding:
                        int dimension = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        setCompoundDrawablePadding(dimension);
                        break;
                    case fadingEdge:
                        // Enables only the horizontal fading edge; the vertical edge is left as it
                        // is.
                        attributeBooleanValue = attributeSet.getAttributeBooleanValue(i, false);
                        setHorizontalFadingEdgeEnabled(attributeBooleanValue);
                        break;
                    case scrollHorizontally:
                        attributeBooleanValue = attributeSet.getAttributeBooleanValue(i, false);
                        setHorizontallyScrolling(attributeBooleanValue);
                        break;
                    case style:
                        attributeValue = attributeSet.getAttributeValue(i);
                        // Keeps everything after the first "/", so "@style/Title" becomes "Title"
                        // and is looked up as "R.style.Title"; a value without "/" is used whole
                        // because indexOf returns -1.
                        attributeValue = attributeValue.substring(attributeValue.indexOf("/") + 1);
                        intValue = AttributeManager.getInstance().getResourceId("R.style." + attributeValue);
                        setTextAppearance(getContext(), intValue);
                        break;
                    case contentDescription:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.length() >= 8) {
                            // Uses the same 8-character strip and table lookup as the constructor.
                            // A shorter value or an empty lookup result leaves the content
                            // description unchanged; tag below follows the same rule.
                            attributeValue = StringTable.values.get(attributeValue.substring(8));
                            if (!TextUtils.isEmpty(attributeValue)) {
                                setContentDescription(attributeValue);
                                break;
                            }
                        }
                        break;
                    case tag:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (attributeValue != null && attributeValue.length() >= 8) {
                            attributeValue = StringTable.values.get(attributeValue.substring(8));
                            if (!TextUtils.isEmpty(attributeValue)) {
                                // The resolved string, not the raw attribute value, becomes the
                                // tag.
                                setTag(attributeValue);
                                break;
                            }
                        }
                        break;
                    case gravity:
                        intValue = AttributeManager.getInstance().parseGravity(attributeSet.getAttributeValue(i));
                        setGravity(intValue);
                        break;
                    case padding:
                        intValue = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        // Sets all four sides but does not update the stored padding values, so a
                        // later paddingTop, paddingBottom, paddingLeft or paddingRight resets the
                        // other sides to whatever those stored values hold, zero if none came
                        // earlier.
                        setPadding(intValue, intValue, intValue, intValue);
                        break;
                    case paddingTop:
                        topPadding = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        // Each side attribute updates its own stored value and reapplies all four,
                        // so paddingLeft followed by paddingTop ends with left and top from their
                        // values and right and bottom at zero.
                        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                        break;
                    case paddingBottom:
                        bottomPadding = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                        break;
                    case paddingLeft:
                        leftPadding = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                        break;
                    case paddingRight:
                        rightPadding = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
                        break;
                    case paddingStart:
                        intValue = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        // Start and end map to left and right without regard to layout direction,
                        // and their values are not stored, so a later single-side padding
                        // attribute puts the stored left or right value back.
                        setPadding(intValue, topPadding, rightPadding, bottomPadding);
                        break;
                    case paddingEnd:
                        intValue = AttributeManager.getInstance().parseDimension(attributeSet.getAttributeValue(i));
                        setPadding(leftPadding, topPadding, intValue, bottomPadding);
                        break;
                    case id:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (attributeValue.startsWith("@+id/")) {
                            // Only "@+id/" values set an id, taken from the hash code of the name
                            // after the prefix, so "@+id/title" gets "title".hashCode(); values
                            // like "@id/title" leave the id unchanged, and two views with the same
                            // name get the same id.
                            setId(attributeValue.substring(5).hashCode());
                            break;
                        }
                        break;
                    case visibility:
                        attributeValue = attributeSet.getAttributeValue(i);
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // "invisible" must match exactly, while "gone" ignores case. Any other
                            // value, including "visible", keeps the current visibility.
                            if (attributeValue.equals("invisible")) {
                                setVisibility(View.INVISIBLE);
                            }
                            if (attributeValue.equalsIgnoreCase("gone")) {
                                setVisibility(View.GONE);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Accessors used through InterBase; each returns the descriptor resolved by the two-argument
     * constructor, or null for the other constructors or failed lookups.
     */
    @Override
    public String getBindDataDes() {
        return this.bindDataDes;
    }

    @Override
    public String getActionDes() {
        return this.actionDes;
    }

    @Override
    public String getStrategyDes() {
        return this.strategyDes;
    }

    @Override
    public String getEffectDes() {
        return this.effectDes;
    }
}
