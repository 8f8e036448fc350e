/*
 * Shows a tree of usage nodes as a scrolling list in which each row either heads a group or shows
 * up to three thumbnails of a node's children. getView takes the node at a position from wallData
 * and hands it to bindMainItem or bindSlots. Every tap that changes the tree passes wallData to a
 * node method and then calls changeUIStatus on the activity. Thumbnails are file paths loaded by
 * Universal Image Loader at a fixed small size, and the inherited idle flag chooses between a
 * manual load and a view-bound display.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseWallActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.model.UsageNode;
import app.model.UsageTree;
import app.system.DisplayUtil;
import app.ui.dialog.ImageViewerHelper;

/**
 * Binds rows from wallData. A node of kind 2 is drawn as a header for its parent, and any other
 * node shows up to three of its children in fixed slots.
 */
public class PhotoWallAdapter extends ScrollTrackingAdapter {

    /**
     * Told to redraw after each tap that changes the tree, and also used to inflate rows and open
     * the image viewer.
     */
    public BaseWallActivity wallActivity;

    /**
     * The tree behind every row; getCount and getView read it, and tap handlers pass it to the
     * node methods that change it.
     */
    public UsageTree wallData;

    //图片显示尺寸
    public ImageSize imageSize;

    //图片显示的配置
    public DisplayImageOptions displayOptions;

    //数据项对应的图标
    public static final int[] STATE_ICONS = new int[]{
            2131558430,
            2131558428,
            2131558429};

    public PhotoWallAdapter(BaseWallActivity activity, UsageTree wallData, AbsListView listView) {
        super(activity, listView);
        this.wallActivity = activity;
        this.wallData = wallData;
        // listView and idle are inherited; this line assigns listView, and bindSlots reads idle.
        this.listView = listView;
        // Both sides are 40dp converted to pixels, so bitmaps are decoded at the size they are
        // shown rather than at file size.
        imageSize = new ImageSize(DisplayUtil.dpToPx(40.0F), DisplayUtil.dpToPx(40.0F));
        DisplayImageOptions.Builder dvb = new DisplayImageOptions.Builder();
        // Only the memory cache is used; every image here comes from a local file path, so no disk
        // copy is kept.
        dvb.cacheInMemory(true);
        dvb.cacheOnDisk(false);
        // RGB_565 stores 2 bytes per pixel instead of 4. At density 3 a 40dp icon is 120x120 px
        // and takes 28,800 bytes instead of 57,600.
        dvb.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = dvb.build();
        // inflater is inherited as well and is filled from the activity before any getView call.
        inflater = LayoutInflater.from(wallActivity);
    }

    @Override
    public int getCount() {
        // The row count comes from this field, so wallData.getItemAt must answer for every
        // position below it.
        return wallData.totals.visibleCount;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        WallViewHolder viewHolder = null;

        // bindViews stores the holder as the view's tag, so a recycled view gives it back through
        // getTag.
        if (convertView == null) {
            //创建代表整个Layout的View
            viewHolder = new WallViewHolder();
            convertView = inflater.inflate(2131427501,null);
            viewHolder.bindViews(convertView);
        }else {
            viewHolder = (WallViewHolder) convertView.getTag();
        }

        UsageNode node = wallData.getItemAt(position);
        // With no node at this position the view is returned without being rebound.
        if(null == node) return convertView;
        // A header row shows the expand row and hides the child slots. At position 0 the whole
        // panel is hidden.
        if(node.kind == 2){
            viewHolder.rootView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            // The thumbnail row is hidden explicitly because a recycled view may have been a
            // thumbnail row.
            viewHolder.footerRow.setVisibility(View.GONE);
            viewHolder.expandRow.setVisibility(View.VISIBLE);
            //显示父节点内容
            bindMainItem(viewHolder,node);
        }else{
            // Made visible again because the recycled view may have been a header at position 0,
            // where the panel is hidden.
            viewHolder.rootView.setVisibility(View.VISIBLE);
            // A node without children shows neither row. Otherwise its first three children fill
            // the slots.
            if(node.getChildCount() == 0){
                viewHolder.expandRow.setVisibility(View.GONE);
                viewHolder.footerRow.setVisibility(View.GONE);
            }else{
                viewHolder.expandRow.setVisibility(View.GONE);
                viewHolder.footerRow.setVisibility(View.VISIBLE);
                //显示子节点内容
                bindSlots(viewHolder,node);
            }
        }
        // node.parent is read for every row, so every node returned by getItemAt needs a non-null
        // parent.
        viewHolder.countText.setText(node.name + ": P="+ node.parent.getChildCount() + ", S=" + node.getChildCount());
        // Example of countText: a node named A with 2 children whose parent has 4 shows "A: P=4,
        // S=2".
        return convertView;
    }

    /**
     * The title comes from the node, while the size, fold icon and state icon come from its
     * parent.
     */
    public final void bindMainItem(WallViewHolder viewHolder, UsageNode node){
        // Captured as final so the clear-icon listener below can act on this group after the
        // method returns.
        final UsageNode parent = node.parent;
        viewHolder.titleText.setText(node.name);
        viewHolder.sizeText.setText(parent.stats.formatTotal(1));
        viewHolder.statusIcon.setImageResource(parent.isFolded() ?
                2131558423 : 2131558421);
        // getState indexes STATE_ICONS, so it must stay within 0..2.
        viewHolder.clearIcon.setImageResource(STATE_ICONS[parent.getState()]);
        // Listeners are set again on every bind so that a recycled row acts on the node it now
        // shows. Each one refreshes the activity after changing the tree.
        viewHolder.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.applyState(wallData);
                wallActivity.changeUIStatus();
            }
        });
        viewHolder.clearRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads node.parent at tap time and hands the whole tree to toggle; the fold icon
                // set above changes only through the redraw that follows.
                node.parent.toggle(wallData);
                wallActivity.changeUIStatus();
            }
        });
    }

    public final void bindSlots(WallViewHolder viewHolder, final UsageNode node){

        // A slot with no child becomes INVISIBLE and keeps its space. Its icon tag is cleared so
        // the next child bound to that slot loads its image.
        for (int i = 0; i < viewHolder.itemLayouts.length; i++) {

            // Example: a node with two children fills slots 0 and 1, and slot 2 takes the empty
            // branch when getChild(2) is null.
            final UsageNode child = node.getChild(i);
            if (child == null) {
                viewHolder.itemIcons[i].setTag(null);
                viewHolder.itemLayouts[i].setVisibility(View.INVISIBLE);
                continue;
            }
            //显示图标
            viewHolder.itemLayouts[i].setVisibility(View.VISIBLE);
            // The image is requested only when child.detail differs from the icon view's current
            // tag.
            final Object pKey = viewHolder.itemIcons[i].getTag();
            // A null detail skips the load and leaves the view's current image; an equal tag means
            // this image is already bound, so rebinding the row while scrolling does not restart
            // the load.
            if (child.detail != null && !child.detail.equals(pKey)) {

                final ImageView imageView = viewHolder.itemIcons[i];
                // The tag is set before the load starts, so the callback below can tell whether
                // the view still belongs to this child.
                imageView.setTag(child.detail);

                // While idle is true the placeholder is set first and the bitmap is applied in the
                // callback. Otherwise the loader is given the placeholder and the view directly.
                if(idle){
                    imageView.setImageResource(2131034226);
                    // Scheme.FILE.wrap turns the path in child.detail into a file URI for the
                    // loader.
                    ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(child.detail),
                            imageSize , displayOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // A view rebound to another child meanwhile keeps that child's image.
                            if (child.detail.equals(imageView.getTag())) {
                                imageView.setImageBitmap(loadedImage);
                            }
                        }
                    });
                }else{
                    // Here the loader binds the view through ImageViewAware and handles reuse
                    // itself; the options are cloned so the shared displayOptions never gain the
                    // loading placeholder.
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(child.detail),
                            new ImageViewAware(imageView), new DisplayImageOptions.Builder().cloneFrom(displayOptions)
                                    .showImageOnLoading(2131034226).build(), imageSize, null, null);
                }
            }

            //设置状态图标
            viewHolder.itemActions[i].setImageResource(STATE_ICONS[child.getState()]);
            // Listeners are replaced on every bind so they act on the child now in the slot; the
            // tap passes the tree to adjustCount and then redraws.
            viewHolder.itemActions[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    child.adjustCount(wallData);
                    wallActivity.changeUIStatus();
                }
            });

            // A tap on the slot opens the child's file in the image viewer.
            viewHolder.itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewerHelper.showImage(wallActivity, child.detail);
                }
            });
        }
    }

    /**
     * Slot i uses index i of itemLayouts, itemIcons and itemActions together. Each array has
     * exactly three entries, which limits a row to three children.
     */
    public static class WallViewHolder {

        /**
         * The whole panel; hidden only for a header at position 0.
         */
        public View rootView;

        /**
         * Tap target on header rows that calls toggle on the group's node.
         */
        public LinearLayout clearRow;
        /**
         * Shown only on header rows.
         */
        public LinearLayout expandRow;
        /**
         * Holds the three slots; shown only for a non-header node that has children.
         */
        public LinearLayout footerRow;

        public View divider;

        /**
         * Set from the parent's isFolded on header rows.
         */
        public ImageView statusIcon;
        public TextView titleText;
        public TextView sizeText;
        /**
         * Filled on every row, header or not.
         */
        public TextView countText;

        public ImageView[] itemIcons = new ImageView[3];
        public ImageView[] itemActions = new ImageView[3];
        /**
         * Header state icon; a tap calls applyState on the group.
         */
        public ImageView clearIcon;
        public RelativeLayout[] itemLayouts = new RelativeLayout[3];

        public WallViewHolder() {
        }

        /**
         * Runs once per newly inflated view; getView relies on every field set here.
         */
        public View bindViews(View view) {

            rootView = view.findViewById(R.id.panel_root);

            clearRow = (LinearLayout) view.findViewById(R.id.clear_btn_container);

            expandRow = (LinearLayout)view.findViewById(R.id.more_item_container);

            titleText = (TextView) view.findViewById(R.id.title_text);

            sizeText = (TextView) view.findViewById(R.id.size_text);

            clearIcon = (ImageView) view.findViewById(R.id.op_btn);

            statusIcon = (ImageView) view.findViewById(R.id.more_btn);

            footerRow = (LinearLayout)view.findViewById(R.id.more_child_container);

            // The layout numbers its slot views from 1, so more_child_1 is slot 0.
            itemLayouts[0] = (RelativeLayout) view.findViewById(R.id.more_child_1);
            itemLayouts[1] = (RelativeLayout) view.findViewById(R.id.more_child_2);
            itemLayouts[2] = (RelativeLayout) view.findViewById(R.id.more_child_3);

            itemIcons[0] = (ImageView) view.findViewById(R.id.more_bt1_icon);
            itemIcons[1] = (ImageView) view.findViewById(R.id.more_bt2_icon);
            itemIcons[2] = (ImageView) view.findViewById(R.id.more_bt3_icon);

            itemActions[0] = (ImageView) view.findViewById(R.id.more_del_1);
            itemActions[1] = (ImageView) view.findViewById(R.id.more_del_2);
            itemActions[2] = (ImageView) view.findViewById(R.id.more_del_3);

            countText = (TextView) view.findViewById(R.id.count_text);
            divider = view.findViewById(R.id.divider_line);
            view.setTag(this);
            return view;

        }

    }
}
