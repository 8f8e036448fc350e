/*
 * Shows a list of StatPair rows given to the constructor, each with a title styled from item.first
 * and a subtitle styled from item.second. The item's level sets the title weight, the divider and
 * the row background, and its flags set whether a badge and a stats icon appear. Tapping a row
 * that has a non-null title starts an activity for an Intent built from that string, and any
 * failure to launch is ignored. Unlike the other adapters, the holder's views are looked up inside
 * getView rather than in a holder method.
 */
package app.ui.adapter;

import android.content.Context;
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

import java.util.List;

import app.model.StatPair;

/**
 * Binds StatPair rows in which level and flags choose the styling and title is an optional intent
 * action.
 */
public class InfoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<StatPair> items;

    public InfoListAdapter(Context context, List<StatPair> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Runs only for a new row; the holder's fields are found once and the holder is stored
            // in the tag for later reuse.
            convertView = inflater.inflate(R.layout.phoneinfo_item_layout, null);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.dividerView = convertView.findViewById(R.id.top_divider);
            holder.badgeView = convertView.findViewById(R.id.header_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_file_name);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.txt_subtitle);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StatPair item = items.get(position);
        // Style text based on level
        switch (item.level) {
            case 0:
                holder.titleView.getPaint().setFakeBoldText(false);
                holder.dividerView.setVisibility(View.GONE);
                holder.rowLayout.setBackgroundResource(R.color.level1);
                break;
            case 1:
                holder.titleView.getPaint().setFakeBoldText(true);
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.rowLayout.setBackgroundResource(R.drawable.info_divider_background);
                break;
            case 2:
                holder.titleView.getPaint().setFakeBoldText(false);
                holder.dividerView.setVisibility(View.GONE);
                holder.rowLayout.setBackgroundResource(R.drawable.info_item_background);
                break;
        }

        // Show or hide badge and icon
        switch (item.flags) {
            case 0:
                holder.badgeView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                break;
            case 1:
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.mipmap.icon_stats);
                break;
        }

        // The title and the subtitle are each fully restyled, so no text from a recycled row
        // remains.
        applyStyle(holder.titleView, item.first);
        applyStyle(holder.subtitleView, item.second);

        // Launch associated intent if present
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title string becomes the Intent's action, and a null title makes the row do
                // nothing.
                if (item.title != null) {
                    try {
                        // If no activity handles the action, startActivity throws, and the catch
                        // below drops the error.
                        getContext().startActivity(new Intent(item.title));
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Applies text, color and sp size from one Stat to a TextView.
     */
    private void applyStyle(TextView textView, StatPair.Stat stat) {
        textView.setText(stat.name);
        textView.setTextColor(stat.color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, stat.textSize);
    }

    private class ViewHolder {
        LinearLayout rowLayout;
        View dividerView, badgeView;
        TextView titleView, subtitleView;
        ImageView iconView;
    }

    private Context getContext() {
        return context;
    }
}
