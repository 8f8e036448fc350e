package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cleaner.scan.IconCache;
import app.ui.PopupDialog;
import app.util.ui.toast.Utils;

// info dialog supporting title, message, icon and optional toggle
public class InfoDialog extends PopupDialog {

    public InfoDialogListener listener;

    // 开关勾选状态
    public boolean toggleChecked = true;

    public ImageView icon;

    public ImageView appIcon;

    public TextView title;

    public TextView message;

    public TextView cancel;

    public TextView footer;

    public LinearLayout toggle;

    public LinearLayout ok;

    public LinearLayout cancelRow;

    public ImageView toggleCheckImage;

    public TextView toggleMessage;

    // callback interface for dialog actions
    public interface InfoDialogListener {
        // invoked when the ok row is clicked
        public void onConfirm();
        // invoked when the cancel row is clicked
        public void onCancel();
    }

    // constructor initializes UI components and click listeners
    public InfoDialog(Context context) {
        super(context, 2131427464);

        icon = (ImageView) contentView.findViewById(2131231230);
        appIcon = (ImageView) contentView.findViewById(2131231229);
        title = (TextView) contentView.findViewById(2131231899);
        message = (TextView) contentView.findViewById(2131231844);
        cancel = (TextView) contentView.findViewById(2131231906);
        footer = (TextView) contentView.findViewById(2131231864);

        toggle = (LinearLayout) contentView.findViewById(2131231270);
        ok = (LinearLayout) contentView.findViewById(2131231306);
        cancelRow = (LinearLayout) contentView.findViewById(2131231340);

        // register click events
        ok.setOnClickListener(this);
        cancelRow.setOnClickListener(this);
        toggle.setOnClickListener(this);

        toggleCheckImage = (ImageView) contentView.findViewById(2131231210);
        toggleMessage = (TextView) contentView.findViewById(2131231820);

        // 设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(contentView);

        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources()
                .getColor(2131034288)));

        setAnimationStyle(2131821615);
    }

    // shows toggle row with given text, icon and initial state
    // returns the toggle layout for external binding if needed
    public LinearLayout showToggle(String text, int resId, boolean isChecked) {
        // resId is shown as given. Pass the image that matches isChecked, because onClick later
        // switches between 2131558428 for checked and 2131558430 for unchecked.
        toggleChecked = isChecked;
        // show toggle row
        toggle.setVisibility(View.VISIBLE);
        toggleMessage.setText( Html.fromHtml(text));
        toggleCheckImage.setImageResource(resId);
        return toggle;
    }

    // binds dialog content and listener, returns this for chaining
    public InfoDialog bind(InfoDialogListener listener, InfoDialogContent content) {
        this.listener = listener;

        // Zero means no icon. bind never hides an icon that is already visible, so reusing the
        // dialog keeps the previous one.
        if (content.iconResId != 0) {
            icon.setImageResource(content.iconResId);
            icon.setVisibility(View.VISIBLE);
        }

        if (content.appIconPath != null) {
            IconCache.displayIcon(appIcon, content.appIconPath, true);
            appIcon.setVisibility(View.VISIBLE);
        }

        title.setText(content.title);
        message.setText(Html.fromHtml(content.message));
        footer.setText(content.footer);

        // A null cancel text removes the cancel row, so onCancel cannot fire.
        if (content.cancel == null) {
            cancelRow.setVisibility(View.GONE);
        } else {
            cancelRow.setVisibility(View.VISIBLE);
            cancel.setText(content.cancel);
        }

        return  this;
    }

    // click handler for toggle/ok/cancel
    @Override
    public void onClick(View v) {
        // toggle click changes check state
        if (v.getId() == 2131231270) {
            // A toggle tap only flips the state and swaps the icon. The dialog stays open and no
            // listener is called.
            toggleChecked = !toggleChecked;
            if (toggleChecked) {
                toggleCheckImage.setImageResource(2131558428);
            } else {
                toggleCheckImage.setImageResource(2131558430);
            }
            return;
        }
        // delegate to listener
        if (listener != null) {
            if (v.getId() == 2131231306) {
                listener.onConfirm();
            } else if (v.getId() == 2131231340) {
                // While the toggle row is visible, the cancel row works only when checked. If
                // unchecked, a toast is shown, the dialog stays open and onCancel is not called.
                if (toggle.getVisibility() == View.VISIBLE) {
                    // toggle shown - require it to be checked
                    if (!toggleChecked) {
                        Utils.toastShortMessage(2131755172, 0, new Object[0]);
                        return;
                    }
                }
                listener.onCancel();
            }
        }
        // This is reached after ok, after an allowed cancel, or after any click with no listener,
        // and each of these closes the dialog.
        close();
    }

    // data holder for dialog content
    public static class InfoDialogContent {
        // icon resource id (optional)
        public int iconResId;
        // app icon path (optional)
        public String appIconPath;
        // dialog title
        public String title;
        // dialog message
        public String message;
        // footer text
        public String footer;
        // cancel button text
        public String cancel;

        // constructor with individual fields
        public InfoDialogContent(int iconResId, String appIconPath, String title, String message, String footer, String cancel) {
            this.iconResId = iconResId;
            this.appIconPath = appIconPath;
            this.title = title;
            this.message = message;
            this.footer = footer;
            this.cancel = cancel;
        }
    }

}
