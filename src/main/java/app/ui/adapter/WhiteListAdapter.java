/*
 * Lists white-list entries as rows with an icon, a name and the entry's time as a long date in the
 * default locale. A tap on a row's action area opens a choice dialog for that row's entry; on
 * confirmation the entry is removed by its position and the whole list is redrawn. ItemViewHolder
 * inflates a row once, and getView gets it back from the view's tag on recycled rows.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.R;

import app.model.WhiteEntry;
import app.cleaner.scan.IconCache;
import app.ui.dialog.ChoiceDialog;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows are backed by the list passed in, and a confirmed dialog removes the entry from that same
 * list.
 */
public class WhiteListAdapter extends BaseAdapter {

    public Activity activity;
    public LayoutInflater inflater;
    public List<WhiteEntry> items;
    /**
     * Built once in the constructor, so a locale change while the adapter lives does not alter the
     * format.
     */
    public DateFormat dateFormat;
    public WhiteListAdapter(Activity activity, List<WhiteEntry> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
        //使用当前的语言环境
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId return fixed values; rows read items directly by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ItemViewHolder viewHolder = null;

        //如果convertView是空的，表明没有可以重用的，需要重新创建
        //否则复用convertView，仅仅更新必要的UI元素
        if (convertView == null) {
            //创建代表整个Layout的View
            viewHolder = new ItemViewHolder();
            // inflateRow stores the holder as the view's tag for later reuse.
            convertView = viewHolder.inflateRow(2131427508);
        }else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        //根据位置获取数据
        WhiteEntry info = items.get(position);

        // Types 2100 and 2110 get fixed icons. Every other type loads its app icon by package
        // name, which requires IconCache.init to have run.
        switch (info.getType()){

            // Every branch sets the icon, so a recycled row never keeps the previous entry's
            // image.
            case 2100:
                viewHolder.iconView.setImageResource(2131558404);
                break;
            case 2110:
                viewHolder.iconView.setImageResource(2131558405);
                break;
            default:
                IconCache.displayIcon(viewHolder.iconView, info.getPackageName(), true);
        }

        viewHolder.nameText.setText(info.getName());
        // Date reads getTime as milliseconds since the epoch, and sizeText shows the formatted
        // result.
        viewHolder.sizeText.setText(dateFormat.format(new Date(info.getTime())));

        // The listener is replaced on every bind and captures the position, not the entry; the
        // entry is fetched at tap time by that position.
        viewHolder.actionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceDialog.showChoiceDialog(activity, items.get(position), new ChoiceDialog.Callback() {
                    @Override
                    public void onConfirmed() {
                        // A failed removal is ignored, and the list is redrawn either way.
                        try{
                            // remove(int) drops the entry at that index and shifts later ones up;
                            // other rows captured their positions at their last bind, so the
                            // redraw below rebinds them with current positions.
                            items.remove(position);
                        }catch (Exception e){}
                        notifyDataSetChanged();
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * The class is not static because inflateRow uses the adapter's inflater.
     */
    public class ItemViewHolder{

        /**
         * Tap target that opens the choice dialog.
         */
        public LinearLayout actionRow;
        public LinearLayout headerRow;
        public LinearLayout footerRow;

        public ImageView iconView;
        public TextView nameText;
        /**
         * Shows the entry's formatted date.
         */
        public TextView sizeText;
        public ImageView badgeIcon;

        public ItemViewHolder() {
        }

        public final View inflateRow(int resId) {
            View view = inflater.inflate(resId,null);
            headerRow = (LinearLayout)view.findViewById(R.id.main_container);
            actionRow = (LinearLayout)view.findViewById(R.id.more_container);
            footerRow = (LinearLayout)view.findViewById(R.id.op_container);
            iconView = (ImageView) view.findViewById(R.id.icon);
            nameText = (TextView) view.findViewById(R.id.name);
            sizeText = (TextView) view.findViewById(R.id.size);
            badgeIcon = (ImageView) view.findViewById(R.id.arrow);
            // getView depends on this tag to reuse the holder for a recycled row.
            view.setTag(this);
            return view;
        }

    }
}
