package app.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.ui.base.BaseActivity;

import app.system.EmailValidator;
import app.ui.PopupDialog;
import app.ui.PrefsManager;

public class EmailChangeDialog extends PopupDialog {
    public TextView errorText;
    public EditText emailInput;
    public LinearLayout formLayout;
    public LinearLayout errorLayout;
    public LinearLayout saveButton;
    public EditText confirmInput;
    public LinearLayout cancelButton;

    /**
     * Pre-fills the stored email and shows itself centred as soon as it is built, so callers
     * should not call show again.
     */
    public EmailChangeDialog(BaseActivity context) {
        super(context, 2131427455);
        this.emailInput = (EditText) this.contentView.findViewById(2131231137);
        this.emailInput.setText(PrefsManager.instance.getString("email"));
        this.confirmInput = (EditText) this.contentView.findViewById(2131231138);
        this.errorText = (TextView) this.contentView.findViewById(2131231840);
        this.formLayout = (LinearLayout) this.contentView.findViewById(2131231307);
        this.errorLayout = (LinearLayout) this.contentView.findViewById(2131231283);
        this.saveButton = (LinearLayout) this.contentView.findViewById(2131231340);
        this.cancelButton = (LinearLayout) this.contentView.findViewById(2131231306);
        this.formLayout.setOnClickListener(this);
        this.errorLayout.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        setContentView(this.contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(2131034224)));
        setAnimationStyle(2131821615);
        showAt(Gravity.CENTER);
    }

    @Override
    public void onClick(View source) {
        // A click on errorLayout brings the form back to be corrected; one on formLayout falls to
        // default and does nothing.
        switch (source.getId()) {
            case 2131231283:
                this.formLayout.setVisibility(View.VISIBLE);
                this.errorLayout.setVisibility(View.GONE);
                return;

            case 2131231306:
                close();
                return;

            case 2131231340:
                // Both fields are trimmed, so leading or trailing spaces never cause a mismatch.
                String originalEmail = this.emailInput.getText().toString().trim();
                String confirmedEmail = this.confirmInput.getText().toString().trim();
                // Only the first field is validated. The second only has to match it.
                if (!EmailValidator.isValid(originalEmail)) {
                    this.formLayout.setVisibility(View.GONE);
                    this.errorLayout.setVisibility(View.VISIBLE);
                    this.errorText.setText(2131755258);
                    return;
                } else if (originalEmail.equals(confirmedEmail)) {
                    PrefsManager.instance.putString("email", originalEmail);
                    this.formLayout.setVisibility(View.VISIBLE);
                    this.errorLayout.setVisibility(View.GONE);
                    close();
                    return;
                } else {
                    // A mismatch swaps the form for the error panel and uses a different message
                    // than an invalid address.
                    this.formLayout.setVisibility(View.GONE);
                    this.errorLayout.setVisibility(View.VISIBLE);
                    this.errorText.setText(2131755259);
                    return;
                }

            default:
        }
    }
}
