package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.ui.base.BaseActivity;

import app.ui.PopupDialog;
import app.ui.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemindFrequencyDialog extends PopupDialog {
    /**
     * Keyed by interval in milliseconds. The labels are the same ones used for the options.
     */
    public final HashMap<Integer, String> frequencyLabels;
    /**
     * This is the caller's adapter, refreshed after a choice. The list itself is driven by a new
     * OptionAdapter.
     */
    public BaseAdapter adapter;
    public ListView listView;
    public List<FrequencyOption> options;
    public TextView titleText;

    public class OptionAdapter extends BaseAdapter {
        public OptionAdapter() {
        }

        @Override
        public int getCount() {
            return RemindFrequencyDialog.this.options.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read options directly, so getItem and getItemId are not used for lookup.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OptionViewHolder viewHolder;
            // Every row made by inflateRow carries its holder as a tag, so a recycled view always
            // has one.
            if (convertView != null) {
                viewHolder = (OptionViewHolder) convertView.getTag();
            } else {
                viewHolder = new OptionViewHolder();
                convertView = viewHolder.inflateRow();
            }
            FrequencyOption option = RemindFrequencyDialog.this.options.get(position);
            viewHolder.labelView.setText(option.label);
            // The listener is rebound on every call so that a recycled row saves the option for
            // its current position.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FrequencyOption clickedOption = RemindFrequencyDialog.this.options.get(position);
                    // Stored as an int. The largest value, 604800000, fits under the int limit of
                    // about 2.147e9.
                    PrefsManager.instance.putInt("remind_freq", clickedOption.intervalMillis);
                    RemindFrequencyDialog.this.adapter.notifyDataSetChanged();
                    RemindFrequencyDialog.this.close();
                }
            });
            return convertView;
        }

        public class OptionViewHolder {
            public LinearLayout container;
            public TextView labelView;

            public OptionViewHolder() {
            }

            public final View inflateRow() {
                View view = RemindFrequencyDialog.this.inflater.inflate(2131427495, null);
                this.container = (LinearLayout) view.findViewById(2131231294);
                this.labelView = (TextView) view.findViewById(2131231860);
                view.setTag(this);
                return view;
            }
        }
    }

    public class FrequencyOption {
        public String label;
        public int intervalMillis;

        public FrequencyOption(String label, int interval) {
            this.label = label;
            this.intervalMillis = interval;
        }
    }

    /**
     * The options are built here. The views are looked up and wired only in show().
     */
    public RemindFrequencyDialog(BaseActivity activity, BaseAdapter frequencyAdapter) {
        super(activity, 2131427463);
        this.frequencyLabels = new HashMap();
        this.adapter = frequencyAdapter;
        initOptions();
    }

    // Intervals are in milliseconds: one, three and seven days
    public final void initOptions() {
        // 86400000 = 24 × 3600 × 1000. The next two values are 3× and 7× that.
        this.frequencyLabels.put(Integer.valueOf(86400000), this.context.getString(2131755287));
        this.frequencyLabels.put(Integer.valueOf(259200000), this.context.getString(2131755285));
        this.frequencyLabels.put(Integer.valueOf(604800000), this.context.getString(2131755286));
        // List order sets row order: one, three, seven days.
        this.options = new ArrayList();
        this.options.add(new FrequencyOption(this.context.getString(2131755287), 86400000));
        this.options.add(new FrequencyOption(this.context.getString(2131755285), 259200000));
        this.options.add(new FrequencyOption(this.context.getString(2131755286), 604800000));
    }

    /**
     * Errors from showAtLocation are ignored, so a failed show leaves no trace.
     */
    public void show() {
        this.titleText = (TextView) this.contentView.findViewById(2131231899);
        this.titleText.setText(2131755501);
        this.listView = (ListView) this.contentView.findViewById(2131231363);
        this.listView.setAdapter(new OptionAdapter());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(this.contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(2131034606)));
        setAnimationStyle(2131821615);
        try {
            showAtLocation(this.contentView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
    }
}
