/*
 * Adds only refreshUI, which subclasses fill to redraw their list and totals.
 */
package com.obvivik.ui.base;

// a fragment whose list adapters ask it to redraw after a change
public abstract class RefreshFragment extends BaseFragment {

    public abstract void refreshUI();
}
