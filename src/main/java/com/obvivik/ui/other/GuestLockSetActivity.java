package com.obvivik.ui.other;

import com.obvivik.ui.base.BaseActivity;

/** The guest-lock setup that the lock menu opens; the tree holds nothing of the screen itself. */
public class GuestLockSetActivity extends BaseActivity {
}
