/*
 * Checks that the dycreator views take their settings from a plain XML attribute set rather than
 * from inflated resources. attrs turns one XML element into an AttributeSet, and each view is
 * built directly from it. The asserts then read back layout params, padding, colours, text, the
 * binding registration and, for the star layout, the drawable each star shows. StringTable.values
 * is filled before the image view is built, because its mbridge_data reference is looked up at
 * construction.
 */
package com.mbridge.msdk.dycreator.baseview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ImageView;

import com.mbridge.msdk.dycreator.binding.BindingManager;
import com.mbridge.msdk.dycreator.strings.StringTable;
import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/** Job: the ad SDK's dynamic views apply a raw XML attribute set, register with the binder, show stars. */
@RunWith(RobolectricTestRunner.class)
public class MBViewsTest {

    /**
     * Builds the attribute set from one self-closing element. Attribute names carry no namespace
     * prefix, so they are matched by their bare names.
     */
    static AttributeSet attrs(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        // nextTag moves the parser onto the first start tag, and asAttributeSet reads the
        // attributes of the element the parser is on. Without this step the set would be empty.
        parser.nextTag();
        return Xml.asAttributeSet(parser);
    }

    @Test
    public void viewsFromXmlAttributes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        StringTable.values.put("ad_icon", "icon");

        MBImageView image = new MBImageView(activity, attrs("<MBImageView layout_width=\"20dp\" layout_height=\"12px\""
                + " padding=\"4px\" background=\"#ff0000\" mbridge_data=\"@string/ad_icon\"/>"));
        // A dp value is scaled by display density and rounded, while a px value passes through
        // unchanged. For example, 20dp at density 2 gives 40, and 12px stays 12.
        assertEquals(Math.round(20 * density), image.getLayoutParams().width);
        assertEquals(12, image.getLayoutParams().height);
        assertEquals(4, image.getPaddingLeft());
        // A six-digit colour gains a full alpha byte, so #ff0000 reads back as 0xffff0000.
        assertEquals(0xffff0000, ((ColorDrawable) image.getBackground()).getColor());
        assertEquals("icon", image.getBindDataDes());
        assertTrue(BindingManager.getInstance().bindData.contains(image));

        MBTextView text = new MBTextView(activity, attrs("<MBTextView layout_width=\"wrap_content\" layout_height=\"30px\""
                + " text=\"Install\" textColor=\"#00ff00\" gravity=\"center\"/>"));
        assertEquals("Install", text.getText().toString());
        assertEquals(0xff00ff00, text.getCurrentTextColor());
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which wrap_content maps to.
        assertEquals(-2, text.getLayoutParams().width);
        assertEquals(30, text.getLayoutParams().height);

        MBStarLevelLayoutView stars = new MBStarLevelLayoutView(activity, attrs("<MBStarLevelLayoutView orientation=\"horizontal\"/>"));
        stars.setRating(3);
        // A rating of 3 still builds five stars: the first three show the selected drawable and
        // the last two the normal one.
        assertEquals(5, stars.getChildCount());
        for (int i = 0; i < 5; i++) {
            int shown = shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals(i < 3 ? R.drawable.mbridge_demo_star_sel : R.drawable.mbridge_demo_star_nor, shown);
        }

        // Built in code, with no attribute set: default layout params.
        assertEquals(-1, new MBImageView(activity, null).getLayoutParams().width);
        // -1 is MATCH_PARENT for the image and text views, while the linear layout defaults to
        // WRAP_CONTENT.
        assertEquals(-1, new MBTextView(activity, null).getLayoutParams().width);
        assertEquals(-2, new MBLinearLayout(activity, null).getLayoutParams().width);
    }
}
