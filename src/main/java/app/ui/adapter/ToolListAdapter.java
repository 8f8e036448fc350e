/*
 * Shows a list of tool shortcuts, each with an icon, a title and an optional HTML summary; tapping
 * one finishes the current activity and starts the shortcut's target activity. buildItems sets up
 * the fixed entry during construction. addDeepBoostItem may later put one deep-boost entry at the
 * front and refresh the list. Row positions index items directly, so an insert at index 0 shifts
 * every later row down by one.
 */
package app.ui.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.app.AppMgerActivity;
import com.obvivik.ui.base.BaseActivity;
import com.obvivik.ui.booster.DeepBoostActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolListAdapter extends BaseAdapter {
    public BaseActivity activity;
    public LayoutInflater inflater;

    public List<ToolItem> items;

    /**
     * Guards addDeepBoostItem so the deep-boost row is inserted at most once per adapter.
     */
    public boolean deepBoostAdded = false;

    public ToolListAdapter(BaseActivity activity) {

        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ToolHolder holder;

        if (convertView == null) {
            holder = new ToolHolder();
            convertView = holder.inflate(R.layout.item_tool);
        } else {
            holder = (ToolHolder) convertView.getTag();
        }

        //bind item to holder
        ToolItem item = items.get(position);

        holder.iconView.setImageResource(item.iconRes);
        holder.titleView.setText(item.title);
        // A null summary hides the summary view; otherwise the text is parsed as HTML. Both
        // branches set the visibility, because the view may be recycled.
        if (item.summary == null) {
            holder.summaryView.setVisibility(View.GONE);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(Html.fromHtml(item.summary));
        }

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not end this method, so the following startActivity still runs
                // from this activity.
                activity.finish();
                ToolItem item = items.get(position);
                activity.startActivity(new Intent(activity, item.target));
            }
        });

        return convertView;
    }

    public final void buildItems() {
        items = new ArrayList<>();

        items.add(new ToolItem(R.mipmap.ic_menu_apps, activity.getString(R.string.tool_item1_title), activity.getString(R.string.tool_item1_summary), AppMgerActivity.class));
    }

    public void addDeepBoostItem(int deepScore) {
        // Example: calling with 5 and then 8 inserts one row, whose summary is formatted with 5;
        // the second call changes nothing, and neither does any call with 0 or less.
        if (deepScore > 0) {
            if (!deepBoostAdded) {
                deepBoostAdded = true;
                String summary = activity.getString(R.string.tool_item_deep_summary, deepScore);
                items.add(0, new ToolItem(R.mipmap.ic_menu_deep, activity.getString(R.string.tool_item_deep_title), summary, DeepBoostActivity.class));

                notifyDataSetChanged();
            }
        }
    }

    public class ToolItem {
        public int iconRes;
        public String title;
        public String summary;
        /**
         * Activity class started by the row's click listener.
         */
        public Class target;

        public ToolItem(int icon, String title, String summary, Class target) {
            this.iconRes = icon;
            this.title = title;
            this.summary = summary;
            this.target = target;
        }
    }

    public class ToolHolder {
        public LinearLayout rowView;

        public TextView titleView;

        public TextView summaryView;

        public ImageView iconView;

        public ImageView arrowView;

        /**
         * Caches the row's views and stores the holder as the view tag, so getView can reuse it
         * for recycled rows.
         */
        public final View inflate(int layout) {
            View view = inflater.inflate(layout, null);
            rowView = view.findViewById(R.id.row_view);
            titleView = view.findViewById(R.id.label_view);
            summaryView = view.findViewById(R.id.summary_view);
            iconView = view.findViewById(R.id.icon_view);
            arrowView = view.findViewById(R.id.arrow_view);
            view.setTag(this);
            return view;
        }
    }
}
