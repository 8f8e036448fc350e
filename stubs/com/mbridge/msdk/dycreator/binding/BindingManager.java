package com.mbridge.msdk.dycreator.binding;

import com.mbridge.msdk.dycreator.baseview.inter.InterBase;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Mintegral's binding manager: it keeps the views registered for data, click and effect. */
public class BindingManager {
    private static final BindingManager INSTANCE = new BindingManager();
    public final List<InterBase> bindData = new ArrayList<>();
    public final List<InterBase> clickActions = new ArrayList<>();
    public final List<InterBase> effects = new ArrayList<>();

    public static BindingManager getInstance() {
        return INSTANCE;
    }

    public void registerBindData(InterBase view) {
        bindData.add(view);
    }

    public void registerClickAction(InterBase view) {
        clickActions.add(view);
    }

    public void registerEffect(InterBase view) {
        effects.add(view);
    }
}
