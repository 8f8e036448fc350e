/*
 * Base screen for the app. onCreate applies the saved language and then calls init, which
 * subclasses override to set their layout and wire their clicks. The by... helpers look up a view
 * and set its text, image or background. bindClick routes a view's taps to this activity's
 * onClick, which subclasses override.
 */
package com.obvivik.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.PrefsManager;
import app.ui.dialog.LanguagePopup;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in the settings (LanguagePopup stores its name in "lang").
        String lang = PrefsManager.instance.getString("lang");
        if (lang != null) {
            // Runs before init, so the locale is applied before any layout is set.
            LanguagePopup.applyLocale(this, LanguagePopup.languageLocales.get(lang));
        }
        // Passes null and 0; subclasses that override init pass their own name and layout on to
        // super.init.
        init(null, 0);
    }

    /** Subclasses pass their layout on to here; 0 leaves the content empty. */
    public void init(String from, int layout) {
        this.from = from;
        if (layout != 0) {
            setContentView(layout);
        }
    }

    public View byId(int id) {
        return findViewById(id);
    }

    public View bindClick(int id) {
        // The id must exist in the current layout, or setOnClickListener is called on null and
        // throws.
        View view = findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    public TextView byTextId(int id, int textRes) {
        TextView view = findViewById(id);
        view.setText(textRes);
        return view;
    }

    public ImageView byImgId(int id, int imageRes) {
        ImageView view = findViewById(id);
        view.setImageResource(imageRes);
        return view;
    }

    public View byBgRId(int id, int backgroundRes) {
        View view = findViewById(id);
        view.setBackgroundResource(backgroundRes);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    /** Starts this screen again, so that a changed setting such as the language shows. */
    public void reloadActivity() {
        // The intent is read before finish, and the same intent restarts the screen with its
        // original extras.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
