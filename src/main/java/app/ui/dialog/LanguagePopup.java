/*
 * Shows a full-screen list of language names; when one is tapped, it stores that name, switches
 * the app's resources to the matching Locale and reloads the activity. The static map ties each
 * display name to a Locale, populateItems fills the list in display order with the same names, and
 * LanguageAdapter renders those rows and attaches the click handling. The popup is shown by its
 * own constructor, so creating it is enough to display it.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.cleaner.scan.JunkListBuilder;
import app.ui.PopupDialog;
import app.ui.PrefsManager;

// 语言弹窗
public class LanguagePopup extends PopupDialog {

    // 语言到 Locale 的映射表
    public static HashMap<String, Locale> languageLocales = new HashMap<>();
    static {
        // 德语
        languageLocales.put("Deutsch", Locale.GERMAN);
        // 英语
        languageLocales.put("English", Locale.ENGLISH);
        // 西班牙语 (Spain)
        languageLocales.put("Español", new Locale("es", "ES"));

        // 法语
        languageLocales.put("Francés", Locale.FRENCH);
        // 印尼语
        languageLocales.put("Indonesia", new Locale("in", "IN"));

        // 意大利语 (Italy)
        languageLocales.put("Italiano", new Locale("it", "IT"));
        // 葡萄牙语
        languageLocales.put("Português", new Locale("pt", "PT"));
        // 俄语
        languageLocales.put("Pусский", new Locale("ru", "RU"));

        // 土耳其语
        languageLocales.put("Türk", new Locale("tr", "TR"));
        // 阿拉伯语
        languageLocales.put("العربية", new Locale("ar", "AR"));
        // 日语
        languageLocales.put("日本の", new Locale("ja", "JA"));

        // 越南语
        languageLocales.put("tiếng", new Locale("vi", "VI"));
        // 印地语
        languageLocales.put("हिन्दी", new Locale("hi", "HI"));
        // 泰语
        languageLocales.put("ไทย", new Locale("th", "TH"));

        // 韩语
        languageLocales.put("한국의", new Locale("ko", "KO"));
        // 简体中文
        languageLocales.put("简体中文", Locale.SIMPLIFIED_CHINESE);
        // 繁体中文
        languageLocales.put("繁體中文", Locale.TRADITIONAL_CHINESE);
    }

    // -------------------- 字段 --------------------
    // 外部 Activity 引用
    public BaseActivity activity;
    // 标题文本
    public TextView titleView;
    // 列表视图
    public ListView listView;
    // 语言列表数据
    public List<LanguageItem> items;

    // 构造方法：加载布局、初始化内容并展示
    public LanguagePopup(BaseActivity activity) {
        super(activity, 2131427463);
        // Kept so a row click can call reloadActivity after the language changes.
        this.activity = activity;

        // 标题：设置为 “语言”
        titleView = contentView.findViewById(2131231899);
        titleView.setText(2131755327);

        // 填充语言数据列表
        populateItems();

        // 列表：绑定适配器
        listView = contentView.findViewById(2131231363);
        // 将适配器设置到列表（内部类定义）
        listView.setAdapter(new LanguageAdapter());

        // 设置整体弹窗样式与属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 解决遮挡输入法
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);

        // 设置视图为 contentView
        setContentView(contentView);
        // 禁用外部触摸消失
        setOutsideTouchable(false);

        // 自定义背景颜色
        ColorDrawable dw = new ColorDrawable(
                activity.getResources().getColor(2131034606));
        setBackgroundDrawable(dw);

        // 设置弹出动画
        setAnimationStyle(2131821615);
        // 在屏幕中心位置展示
        showAt(Gravity.CENTER);
    }

    // initialize language data list
    public final void populateItems() {
        // Must run before the adapter is set in the constructor, because ListView.setAdapter reads
        // getCount, which dereferences items.
        items = new ArrayList<>();
        // add selectable languages
        items.add(new LanguageItem("Deutsch"));
        // Each name here must match a key of languageLocales exactly; a name with no key yields a
        // null Locale, which applyLocale ignores, so the choice would be saved but not applied.
        items.add(new LanguageItem("English"));
        items.add(new LanguageItem("Español"));
        items.add(new LanguageItem("Francés"));
        items.add(new LanguageItem("Indonesia"));
        items.add(new LanguageItem("Italiano"));
        items.add(new LanguageItem("Português"));
        items.add(new LanguageItem("Pусский"));
        items.add(new LanguageItem("Türk"));
        items.add(new LanguageItem("العربية"));
        items.add(new LanguageItem("日本の"));
        items.add(new LanguageItem("tiếng"));
        items.add(new LanguageItem("हिन्दी"));
        items.add(new LanguageItem("ไทย"));
        items.add(new LanguageItem("한국의"));
        items.add(new LanguageItem("简体中文"));
        items.add(new LanguageItem("繁體中文"));
    }

    // 适配器：将语言列表渲染为 ListView 的每一项
    public class LanguageAdapter extends BaseAdapter {

        /**
         * The row count follows items, so adding a language needs a new LanguageItem in
         * populateItems and a matching key in the map.
         */
        @Override
        public int getCount() {
            // 返回语言总数
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // 未使用，返回 null
            return null;
        }

        @Override
        public long getItemId(int position) {
            // 未使用，固定返回 0
            return 0;
        }

        /**
         * Rows are recycled: a fresh view is inflated only when ListView passes null, otherwise
         * the holder kept in the view's tag is reused, and the label and click listener are
         * rebound for the new position each time.
         */
        @Override
        public View getView(final int position , View view , ViewGroup parent) {
            // 每行的视图，结合 ViewHolder 进行复用与性能优化
            LanguageViewHolder holder;
            if (view == null) {
                // 创建新的 ViewHolder 并填充布局
                holder = new LanguageViewHolder();
                view = holder.inflateRow();
            } else {
                // 重用已存在的行视图
                holder = (LanguageViewHolder) view.getTag();
            }
            // 当前位置的语言数据
            LanguageItem item = items.get(position);

            // 将语言名绑定到 TextView
            holder.label.setText(item.name);

            // 点击行为：选择语言后的处理
            holder.container.setOnClickListener(new View.OnClickListener() {
                // The captured position stays correct for a recycled row because getView replaces
                // the listener on every rebind.
                @Override
                public void onClick(View v) {
                    // 关闭当前弹窗
                    close();
                    // 读取当前项
                    LanguageItem item = items.get(position);
                    // 记录所选语言并应用对应的 Locale
                    PrefsManager.instance.putString("lang", item.name);
                    // Tapping Deutsch stores "Deutsch" under "lang" and passes Locale.GERMAN here;
                    // the Locale is looked up by the same name that was just stored, so the saved
                    // string and the applied Locale agree.
                    applyLocale(context, languageLocales.get(item.name));
                    // Runs after applyLocale, so it sees the resources already switched to the new
                    // Locale, and before reloadActivity.
                    JunkListBuilder.initLabels(context);
                    // 逻辑：刷新页面以应用新语言
                    activity.reloadActivity();
                }
            });

            // 返回填充好的视图
            return view;
        }

        // ListView 行的视图保持者，封装行内部的控件
        public class LanguageViewHolder {

            public LinearLayout container;
            public TextView label;
            public TextView subLabel;

            // 填充行布局，并将控件引用保存在 holder 中
            public final View inflateRow() {
                // Inflated with a null parent, so the row root's XML layout params are not applied
                // by this call; the holder is stored as the tag so getView can recover it from a
                // recycled view.
                View view = inflater.inflate(2131427498, null);
                container = (LinearLayout) view.findViewById(2131231294);
                label = (TextView) view.findViewById(2131231860);
                subLabel = (TextView) view.findViewById(2131231849);
                // 将 holder 绑定到 view
                view.setTag(this);
                return view;
            }
        }
    }

    // 语言项数据结构
    public class LanguageItem {
        // 语言名称
        public String name;

        public LanguageItem(String name) {
            // 构造时记录语言名
            this.name = name;
        }
    }

    // 应用指定 Locale 到给定上下文
    public static void applyLocale(Context context, Locale locale) {
        // A null Locale, as from a name missing in languageLocales, leaves the configuration
        // untouched.
        if (locale != null) {
            // 获取资源与当前配置
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            // Changes the Configuration object returned by getConfiguration, then pushes it back
            // with updateConfiguration, which applies the new locale to that context's Resources
            // together with the current display metrics.
            config.locale = locale;
            // 更新资源以应用新的本地化设置
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }



    /**
     * Rows carry their own click listeners set in getView, so nothing is dispatched through this
     * override.
     */
    @Override
    public void onClick(View v) {

    }
}
