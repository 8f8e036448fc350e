/*
 * Builds and binds a fixed settings list whose rows are section headers, on/off switches stored in
 * PrefsManager, or tappable rows that open a dialog or popup. buildItems fixes the row order once
 * during construction. getView then reads each SettingItem by position and picks one of three
 * bindings from its style: 0 for headers, 10 for switches, any other value for tappable rows. The
 * switch and row listeners look up the item's actionId again on click and map it to a preference
 * key or an action. After a switch writes its preference, notifyDataSetChanged rebinds the rows so
 * every switch shows the stored value.
 */
package app.ui.adapter;

import android.app.AlarmManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import app.ui.dialog.LanguagePopup;
import app.ui.dialog.RemindFrequencyDialog;
import app.ui.dialog.SimpleDialogHelper;
import app.ui.dialog.ThemePopup;
import app.notify.ToolbarNotifier;
import app.ui.PrefsManager;
import app.system.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends BaseAdapter {

    public BaseActivity activity;
    public LayoutInflater inflater;
    public Resources resources;

    /**
     * Rows in display order, replaced wholesale by buildItems; a row's position indexes this list
     * directly.
     */
    public List<SettingItem> items;
    /**
     * Created with this adapter; binding reads its frequencyLabels, and a click on row 0x96 calls
     * show().
     */
    public RemindFrequencyDialog helper;
    /**
     * Value text colour for most tappable rows; stays 0 if the lookup in the constructor throws.
     */
    public int normalColor;
    /**
     * The theme's colorPrimary, used as the value colour of rows with actionId 0x64; it is 0 if
     * the theme leaves it unset or the lookup throws.
     */
    public int highlightColor;


    public SettingsAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.resources = activity.getResources();
        // A failure here is swallowed, so construction still completes with whichever colours were
        // read before it.
        try {
            this.normalColor = ContextCompat.getColor(this.activity, R.color.black);
            // The TypedArray is recycled once the single colour has been read from it.
            TypedArray styledAttrs = this.activity.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
            this.highlightColor = styledAttrs.getColor(0, 0);
            styledAttrs.recycle();
        } catch (Exception ignore) {

        }
        this.helper = new RemindFrequencyDialog(activity, this);

        // Runs last, after helper exists; getCount needs items to be filled.
        buildItems();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SettingHolder holder;

        // Recycled rows keep their holder in the view tag, so each binding below must reset every
        // visibility, colour, text size and listener that another row type may have changed.
        if (convertView == null) {
            holder = new SettingHolder();
            convertView = holder.inflate(R.layout.item_setting);
        } else {
            holder = (SettingHolder) convertView.getTag();
        }
        //bind item to holder

        final SettingItem item = items.get(position);

        holder.titleView.setText(item.titleRes);

        // Set first because tappable rows replace this background further down; without it, a
        // recycled tappable row would keep its background when it shows a header or a switch.
        holder.rootView.setBackgroundResource(R.color.simple_drawable);

        if (item.style == 0) {
            holder.headerView.setVisibility(View.VISIBLE);

            //style: bold text
            holder.titleView.setTextColor(resources.getColor(R.color.black));
            holder.titleView.getPaint().setFakeBoldText(true);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.valueView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the content area still takes its space in a header
            // row.
            holder.contentView.setVisibility(View.INVISIBLE);
            // Headers take no clicks, so a row listener left on a recycled view is cleared.
            holder.rootView.setOnClickListener(null);

        } else {
            holder.headerView.setVisibility(View.GONE);

            holder.titleView.setTextColor(resources.getColor(R.color.black2));
            holder.titleView.getPaint().setFakeBoldText(false);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            holder.valueView.setTextColor(resources.getColor(R.color.black));
            holder.valueView.setText(item.valueRes);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.VISIBLE);

            // Style 10 rows show a ToggleButton whose checked state is read from PrefsManager on
            // every bind and is never kept in the item.
            if (item.style == 10) {
                //show flip
                holder.toggleView.setVisibility(View.VISIBLE);

                switch (item.actionId) {
                    case 0x848:
                        // Unlike the other keys, this one is read with readInt and passes no
                        // fallback value.
                        holder.toggleView.setChecked(PrefsManager.instance.readInt("temp_show_format") == 1);
                        break;

                    case 0x834:
                        // These keys pass a fallback of 1, so an unset key shows the switch as on;
                        // screen_lock passes 0 and shows it as off.
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("allow_send_anony_data", 1) == 1);
                        break;

                    case 0x07E4:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("remind_junk_clean", 1) == 1);
                        break;

                    case 0x07EE:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("remind_ram_boost", 1) == 1);
                        break;

                    case 0x802:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("remind_install_apk_clean", 1) == 1);
                        break;

                    case 0x07F8:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("remind_cpu_over_temp", 1) == 1);
                        break;

                    case 0x80C:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("screen_lock", 0) == 1);
                        break;

                    case 0x07DA:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("clean_when_screen_off", 1) == 1);
                        break;

                    case 0xC8:
                        holder.toggleView.setChecked(PrefsManager.instance.getInt("show_notify_toolbar", 1) == 1);
                        break;
                }

                // A new listener is set on every bind and replaces the one left by whichever row
                // this view showed before.
                holder.toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Each case flips the same key that the binding above reads, keeping the
                        // two switches in step; a new switch needs a case in both.
                        switch (items.get(position).actionId) {
                            case 0x848:
                                PrefsManager.instance.toggle("temp_show_format");
                                break;

                            case 0x834:
                                PrefsManager.instance.toggle("allow_send_anony_data");
                                break;

                            case 0x07E4:
                                PrefsManager.instance.toggle("remind_junk_clean");
                                break;

                            case 0x07EE:
                                PrefsManager.instance.toggle("remind_ram_boost");
                                break;

                            case 0x802:
                                PrefsManager.instance.toggle("remind_install_apk_clean");
                                break;

                            case 0x07F8:
                                PrefsManager.instance.toggle("remind_cpu_over_temp");
                                break;

                            case 0x80C:
                                PrefsManager.instance.toggle("screen_lock");
                                break;

                            case 0x07DA:
                                PrefsManager.instance.toggle("clean_when_screen_off");
                                break;

                            case 0xC8:
                                PrefsManager.instance.toggle("show_notify_toolbar");

                                // Reads the value back after the toggle so the notification
                                // follows the stored state: 1 shows it, any other value cancels
                                // it.
                                if (PrefsManager.instance.readInt("show_notify_toolbar") == 1) {
                                    ToolbarNotifier.showToolbarNotification(activity.getApplicationContext(), true, false);
                                } else {
                                    ToolbarNotifier.cancelToolbarNotification(activity.getApplicationContext());
                                }
                                break;
                        }
                        // Rebinds the visible rows so each switch shows the stored value again.
                        notifyDataSetChanged();
                    }
                });

                // Only the ToggleButton responds in these rows; a row listener left over from a
                // recycled tappable row is removed.
                holder.rootView.setOnClickListener(null);

            } else {

                holder.toggleView.setVisibility(View.GONE);

                // Replaces the background set above, for tappable rows only.
                holder.rootView.setBackgroundResource(R.drawable.title_drawable);
                // The default branch serves every id except 0x64 and 0x6E, because the position of
                // default within a Java switch does not affect which case matches.
                switch (item.actionId) {
                    default:
                        if (item.actionId == 0x96) {
                            // The stored remind_freq value is the key into frequencyLabels, with
                            // AlarmManager.INTERVAL_DAY cast to int as its fallback; the label
                            // found replaces the valueRes text.
                            holder.valueView.setText(helper.frequencyLabels.get(PrefsManager.instance.getInt("remind_freq", (int) AlarmManager.INTERVAL_DAY)));
                        }

                        // 0x64 uses highlightColor instead, and 0x6E sets no colour, so it keeps
                        // the black applied above.
                        holder.valueView.setTextColor(normalColor);
                        break;

                    case 0x64:
                        holder.valueView.setTextColor(highlightColor);
                        break;

                    case 0x6E:
                        // Shows the stored language string in place of the item's valueRes.
                        holder.valueView.setText(PrefsManager.instance.getString("lang"));
                        break;
                }

                // The actionId is read at click time; ids without a case fall to default, and the
                // click does nothing.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switch (items.get(position).actionId) {
                            default:
                                break;

                            case 0x64:
                                new ThemePopup(activity);
                                break;

                            case 0x6E:
                                new LanguagePopup(activity);
                                break;

                            case 0x96:
                                helper.show();
                                break;

                            case 0x19A:
                                // The storage paths are joined with <br> and shown in an info
                                // dialog titled with label_setting1.
                                String storagePaths = StoragePaths.listStoragePaths("<br>");
                                SimpleDialogHelper.showInfoDialog(activity, resources.getString(R.string.label_setting1), storagePaths);
                                break;
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Final, so the call from the constructor cannot run a subclass override. Each call builds a
     * new list, and nothing here calls notifyDataSetChanged.
     */
    public final void buildItems() {
        items = new ArrayList<>();

        items.add(new SettingItem(R.string.header_setting1, 0));
        // Style 30 and style 20 rows take the tappable branch; for 0x6E and 0x96, binding replaces
        // the valueRes text with the stored language or the frequency label.
        items.add(new SettingItem(R.string.label_setting16, R.string.label_setting16, 30, 0x6E));

        items.add(new SettingItem(R.string.header_setting2, 0));
        items.add(new SettingItem(R.string.label_setting21, R.string.label_setting21_desc, 10, 0x07DA));

        items.add(new SettingItem(R.string.header_setting4, 0));
        items.add(new SettingItem(R.string.label_setting15, R.string.label_setting15_desc, 10, 0xC8));
        items.add(new SettingItem(R.string.label_setting17, R.string.label_setting17, 30, 0x96));
        items.add(new SettingItem(R.string.label_setting8, R.string.label_setting8_desc, 10, 0x07E4));
        items.add(new SettingItem(R.string.label_setting9, R.string.label_setting9_desc, 10, 0x07EE));
        items.add(new SettingItem(R.string.label_setting20, R.string.label_setting20_desc, 10, 0x07F8));
        items.add(new SettingItem(R.string.label_setting10, R.string.label_setting10_desc, 10, 0x802));

        items.add(new SettingItem(R.string.header_setting5, 0));
        items.add(new SettingItem(R.string.label_setting7, R.string.label_setting7_desc, 10, 0x834));
        items.add(new SettingItem(R.string.label_setting24, R.string.label_setting24_desc, 10, 0x848));
        items.add(new SettingItem(R.string.label_setting1, R.string.label_setting1_desc, 20, 0x19A));
    }

    /**
     * One row: titleRes and valueRes are string resources, style picks a header (0), a switch (10)
     * or a tappable row (any other value), and actionId picks the preference key or click action.
     */
    public class SettingItem {
        public int titleRes;
        public int actionId;
        public int valueRes;
        public int style;

        /**
         * Arguments come in the order title, value, style, actionId, which differs from the field
         * order.
         */
        public SettingItem(int titleRes, int valueRes, int style, int actionId) {
            this.titleRes = titleRes;
            this.valueRes = valueRes;
            this.style = style;
            this.actionId = actionId;
        }

        // header row: style and value stay 0
        public SettingItem(int titleRes, int actionId) {
            this.titleRes = titleRes;
            this.actionId = actionId;
        }
    }

    /**
     * Views of one inflated item_setting row, looked up once and cached in the view's tag.
     */
    public class SettingHolder {
        public View headerView;
        public View lineView;
        public LinearLayout rootView;
        public LinearLayout contentView;
        public TextView titleView;
        public TextView valueView;
        public TextView descView;
        public ImageView stateIcon;
        public ToggleButton toggleView;

        public View inflate(int layout) {
            View view = inflater.inflate(layout, null);
            rootView = view.findViewById(R.id.row_view);
            contentView = view.findViewById(R.id.content_view);
            headerView = view.findViewById(R.id.header_view);
            lineView = view.findViewById(R.id.line_view);
            titleView = view.findViewById(R.id.title_view);
            valueView = view.findViewById(R.id.size_view);
            descView = view.findViewById(R.id.desc_view);
            stateIcon = view.findViewById(R.id.state_icon);
            toggleView = view.findViewById(R.id.toggle_view);
            // The tag is how getView gets this holder back from a recycled view.
            view.setTag(this);
            return view;
        }
    }
}
