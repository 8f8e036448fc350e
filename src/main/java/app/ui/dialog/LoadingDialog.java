package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.ui.PopupDialog;

/**
 * Full-screen and non-focusable. Outside touches are not taken, and clicks do nothing, so only
 * code can dismiss it.
 */
public class LoadingDialog extends PopupDialog {
    public TextView messageText;
    public ContentLoadingProgressBar progressBar;

    public LoadingDialog(Activity activity, int messageResId) {
        super(activity, 2131427454);
        this.messageText = (TextView) this.contentView.findViewById(2131231891);
        // A messageResId of zero or below keeps the layout's default text.
        if (messageResId > 0) {
            this.messageText.setText(messageResId);
        }
        this.progressBar = (ContentLoadingProgressBar) this.contentView.findViewById(2131231618);
        this.progressBar.show();
        setFocusable(false);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(this.contentView);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(2131034606)));
    }

    @Override
    public void onClick(View view) {
    }
}
