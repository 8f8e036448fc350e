/*
 * Adds a single abstract hook, changeUIStatus, to BaseActivity; subclasses redraw from their tree
 * there.
 */
package com.obvivik.ui.base;

/**
 * A screen that shows a UsageTree: its adapters and the delete runner call changeUIStatus after
 * they change the tree.
 */
public abstract class BaseWallActivity extends BaseActivity {

    public abstract void changeUIStatus();
}
