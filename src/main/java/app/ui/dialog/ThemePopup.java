/*
 * Shows a full-screen list of eight color swatches, one per entry in the static themes table, and
 * stores the tapped entry's index under theme_index before reloading the activity. Each entry
 * pairs two resource ids: the adapter reads the second to color the row, and getThemeColor hands
 * out the first to other callers. The popup displays itself from the constructor, and a tap on the
 * theme already stored only closes it.
 */
package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obvivik.ui.base.BaseActivity;
import com.obvivik.R;

import app.ui.PopupDialog;
import app.ui.PrefsManager;

public class ThemePopup extends PopupDialog {

    // external activity
    public BaseActivity activity;

    public TextView titleView;
    public ListView listView;

    /**
     * theme data: each entry holds a style resource and a color resource
     */
    public static int[][] themes = {
            {2131820557, 2131034820},
            {2131820561, 2131034285},
            {2131820560, 2131034284},
            {2131820564, 2131034853},
            {2131820563, 2131034290},
            {2131820559, 2131034283},
            {2131820562, 2131034287},
            {2131820558, 2131034271},
    };

    /**
     * constructor for theme popup
     * @param activity Activity
     */
    public ThemePopup(BaseActivity activity) {
        super(activity, 2131427463);

        this.activity = activity;
        titleView =(TextView) contentView.findViewById(2131231899);
        titleView.setText(2131755565);
        listView = (ListView) contentView.findViewById(2131231363);
        // theme list adapter
        listView.setAdapter(new ThemeAdapter());

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setFocusable(true);

        this.setContentView(contentView);
        this.setOutsideTouchable(false);

        ColorDrawable dw = new ColorDrawable(
                activity.getResources().getColor(2131034606));
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(2131821615);
        // show centered, ignoring failures
        try {
            // A failure to show is caught and ignored here, so this step cannot make the
            // constructor throw.
            this.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        } catch(Exception e) {}
    }


    // static getter for external access
    public static int[][] getThemes() {
        // Returns the shared array itself, so a caller that writes into it changes the table used
        // by the adapter and getThemeColor.
        return themes;
    }
    
    // first resource of the theme entry at index; entry 6 when index is out of range
    public static int getThemeColor(int index) {
        // With eight entries, valid indexes are 0 to 7; for example, 8 or -1 both return
        // themes[6][0].
        if (index < 0 || index >= themes.length) {
            index = 6;
        }
        return themes[index][0];
    }

    @Override
    public void onClick(View v) {

    }

    public class ThemeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the table, so adding a theme needs only a new two-resource row in
            // themes.
            return themes.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // 渲染主题列表项，包含背景色块与标题文本
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ThemeViewHolder holder;
            // 缓存复用，复用 ViewHolder，降低 inflate 成本
            if (view == null) {
                // ThemeViewHolder 在 inflateRow 中填充布局并缓存控件引用
                holder = new ThemeViewHolder();
                view = holder.inflateRow();
            } else {
                holder = (ThemeViewHolder) view.getTag();
            }

            // 颜色从资源文件中读取
            int colorResId = themes[position][1];
            // The same color fills the swatch and tints the label, and every row's label shows the
            // app name, so rows differ only by color.
            int color = ContextCompat.getColor(activity, colorResId);
            holder.colorView.setBackgroundColor(color);
            holder.label.setTextColor(color);
            holder.label.setText(R.string.app_name);

            // 点击切换主题：选中后保存设置并触发 Activity 重启流程
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭弹窗，主题变化时保存选中的主题索引
                    close();
                    // Tapping the theme already stored closes the popup without writing or
                    // reloading; any other row stores its position and reloads, for example
                    // tapping row 3 while theme_index is 0 saves 3.
                    int currentIndex = PrefsManager.instance.readInt("theme_index");
                    boolean needReload = currentIndex != position;
                    if (!needReload) {
                        return;
                    }
                    // selected theme index
                    PrefsManager.instance.putInt("theme_index", position);
                    // reload the current activity to apply theme
                    activity.reloadActivity();
                }
            });

            return view;
        }

        /**
         * Holder 负责缓存子视图引用，避免每次刷新 ListView 时重复 findViewById
         */
        public class ThemeViewHolder {

            public LinearLayout container;
            public TextView label;
            public View colorView;

            // 负责填充布局文件并缓存需要更新的控件
            public final View inflateRow() {
                // Inflated with a null parent, so the row root's XML layout params are not applied
                // by this call.
                View view = inflater.inflate(2131427506, null);
                container = (LinearLayout) view.findViewById(2131231294);
                colorView = view.findViewById(2131231929);
                label = view.findViewById(2131231889);
                // 在 View 上绑定 Holder，实现列表项复用
                view.setTag(this);
                return view;
            }
        }
    }
}
