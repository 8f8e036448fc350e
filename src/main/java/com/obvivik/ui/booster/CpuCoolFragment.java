package com.obvivik.ui.booster;

import com.obvivik.ui.base.BaseFragment;

/** A page of CpuCoolActivity; its work comes with the CPU cooler job. */
public class CpuCoolFragment extends BaseFragment {
}
