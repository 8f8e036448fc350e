/*
 * Base for the app's fragments. onCreateView stores the activity, inflater and container, then
 * calls init. Subclasses override init and call super.init with their own layout, and the view
 * inflated there is what onCreateView returns. byId looks up views inside that view.
 */
package com.obvivik.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment implements View.OnClickListener {
    public Activity mActivity;
    public String from;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        this.inflater = inflater;
        this.container = container;
        // The inflater and container are stored first because init inflates with them. A subclass
        // that never calls super.init with a layout leaves root null, so the fragment gets no
        // view.
        init(null, 0);
        return root;
    }

    /** Subclasses pass their layout on to here; it becomes the fragment's view. */
    public void init(String from, int layout) {
        this.from = from;
        if (layout != 0) {
            root = inflater.inflate(layout, container, false);
        }
    }

    public View byId(int id) {
        return root.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
