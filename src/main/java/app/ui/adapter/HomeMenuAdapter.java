/*
 * Fills the navigation drawer with a fixed list of MenuItem rows, built once in the constructor by
 * loadItems. That list has two sections, and each section starts with a header item that has no
 * icon and no activity. For each row, getView sets the divider and bold weight from the type, the
 * icon and background from whether an icon resource is present, and the text, color and size from
 * the item's TextStyle. Tapping a row that has an activity class starts that activity from
 * HomeActivity and then closes the drawer through closeMenu. Header rows have no activity, so taps
 * on them do nothing.
 */
package app.ui.adapter;

import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.DonateActivity;
import com.obvivik.ui.HomeActivity;
import com.obvivik.ui.QRcodeActivity;
import com.obvivik.ui.booster.CpuCoolActivity;
import com.obvivik.ui.booster.DeepBoostActivity;
import com.obvivik.ui.other.AboutActivity;
import com.obvivik.ui.other.PhoneinfoActivity;
import com.obvivik.ui.other.RateusActivity;
import com.obvivik.ui.other.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying the home menu items in the navigation drawer.
 */
public class HomeMenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private HomeActivity homeActivity;
    /**
     * Filled only by loadItems, and its order is the display order.
     */
    private List<MenuItem> items;

    public HomeMenuAdapter(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        this.inflater = LayoutInflater.from(homeActivity);
        // Must run in the constructor, because getCount and getView read items, which stays null
        // until this call.
        loadItems();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when there is no view to recycle; a reused row returns
            // its holder from the tag.
            convertView = holder.inflateView(R.layout.menu_item_layout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = items.get(position);
        // Configure item based on type
        switch (item.type) {
            // Type 1 is the section-header style, with a divider and bold text; types 0 and 2 both
            // render with no divider and normal weight. Each case sets both properties because
            // rows are recycled, and a type outside 0 to 2 leaves the recycled view's styling as
            // it was.
            case 0:
                holder.topDivider.setVisibility(View.GONE);
                holder.titleView.getPaint().setFakeBoldText(false);
                break;
            case 1:
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.titleView.getPaint().setFakeBoldText(true);
                break;
            case 2:
                holder.topDivider.setVisibility(View.GONE);
                holder.titleView.getPaint().setFakeBoldText(false);
                break;
        }

        // Set icon or hide it
        if (item.iconRes > 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(item.iconRes);
            holder.rowLayout.setBackgroundResource(R.drawable.list_selector_background);
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.rowLayout.setBackgroundResource(R.color.level0);
        }

        // Apply text style
        applyStyle(holder.titleView, item.style);
        // Handle item click
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header rows have a null activity class, so a tap on them is ignored.
                if (item.activityClass != null) {
                    getHomeActivity().startActivity(new Intent(getHomeActivity(), item.activityClass));
                    // The drawer is closed after the activity is started.
                    getHomeActivity().closeMenu();
                }
            }
        });

        return convertView;
    }

    /**
     * Sets the text, color and size together so a recycled view shows nothing from a previous
     * item.
     */
    private void applyStyle(TextView textView, MenuItem.TextStyle style) {
        textView.setText(style.text);
        textView.setTextColor(style.color);
        // Sizes are in sp, so 16 and 13 scale with the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
    }

    private class ViewHolder {
        ImageView iconView;
        LinearLayout rowLayout;
        View topDivider, bottomDivider;
        TextView titleView, subtitleView;

        /**
         * Inflates the row with no parent, caches its child views, and stores this holder in the
         * view's tag.
         */
        private View inflateView(int layoutId) {
            View view = inflater.inflate(layoutId, null);
            iconView = (ImageView) view.findViewById(R.id.img_type);
            rowLayout = (LinearLayout) view.findViewById(R.id.primary_btn);
            topDivider = view.findViewById(R.id.top_divider);
            bottomDivider = view.findViewById(R.id.bottom_divider);
            titleView = (TextView) view.findViewById(R.id.txt_file_name);
            subtitleView = (TextView) view.findViewById(R.id.txt_subtitle);
            view.setTag(this);
            return view;
        }
    }

    /**
     * Builds ten rows: a header, four entries, a second header and four more entries. Headers use
     * the secondary color at 13 sp and entries use the primary color at 16 sp.
     */
    private void loadItems() {
        items = new ArrayList<MenuItem>();
        // Both colors are resolved once here and shared by every item.
        int textColorPrimary = homeActivity.getResources().getColor(R.color.level1);
        int textColorSecondary = homeActivity.getResources().getColor(R.color.level5);

        // Optimization section
        items.add(new MenuItem(0, new MenuItem.TextStyle(homeActivity.getString(R.string.home_title_optimization), textColorSecondary, 13.0f), null, 1));
        items.add(new MenuItem(R.mipmap.side_cpu_cool, new MenuItem.TextStyle(homeActivity.getString(R.string.home_cpu_cooling), textColorPrimary, 16.0f), CpuCoolActivity.class, 0));
        items.add(new MenuItem(R.mipmap.side_boost, new MenuItem.TextStyle(homeActivity.getString(R.string.home_boost), textColorPrimary, 16.0f), DeepBoostActivity.class, 0));
        // Type 2 is drawn the same as type 0 in getView.
        items.add(new MenuItem(R.mipmap.side_device_info, new MenuItem.TextStyle(homeActivity.getString(R.string.menu_phoneinfo), textColorPrimary, 16.0f), PhoneinfoActivity.class, 2));
        items.add(new MenuItem(R.mipmap.side_settings, new MenuItem.TextStyle(homeActivity.getString(R.string.settings), textColorPrimary, 16.0f), SettingsActivity.class, 0));

        // Other section
        items.add(new MenuItem(0, new MenuItem.TextStyle(homeActivity.getString(R.string.home_title_other), textColorSecondary, 13.0f), null, 1));
        items.add(new MenuItem(R.mipmap.side_qr_code, new MenuItem.TextStyle(homeActivity.getString(R.string.menu_qrcode), textColorPrimary, 16.0f), QRcodeActivity.class, 0));
        items.add(new MenuItem(R.mipmap.side_share, new MenuItem.TextStyle(homeActivity.getString(R.string.home_share), textColorPrimary, 16.0f), DonateActivity.class, 0));
        items.add(new MenuItem(R.mipmap.side_rate, new MenuItem.TextStyle(homeActivity.getString(R.string.menu_rateus), textColorPrimary, 16.0f), RateusActivity.class, 2));
        items.add(new MenuItem(R.mipmap.side_about, new MenuItem.TextStyle(homeActivity.getString(R.string.menu_about), textColorPrimary, 16.0f), AboutActivity.class, 0));
    }

    private HomeActivity getHomeActivity() {
        return homeActivity;
    }

}
