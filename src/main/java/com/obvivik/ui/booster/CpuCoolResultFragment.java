/*
 * Second page of the CPU cooler. It fills three text views from CpuCoolActivity's static figures
 * when the view is made, and again each time the page becomes visible after being hidden.
 */
package com.obvivik.ui.booster;

import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseFragment;

/**
 * RESULT page of CpuCoolActivity: the temperature read and how many apps were stopped and kept.
 * It is added before START runs, so it shows the figures again each time it comes into view.
 */
public class CpuCoolResultFragment extends BaseFragment {

	@Override
	public void init(String from, int layout) {
		super.init("RESULT", R.layout.fragment_cpu_cool_result);
		showFigures();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showFigures();
		}
	}

	/**
	 * Any temperature of 0 or below shows as "--", not only -1. For example, 42 shows as 42
	 * followed by the Celsius sign.
	 */
	public void showFigures() {
		// The reader gives -1 when the device has no readable sensor.
		String temp = CpuCoolActivity.CoolTemp > 0 ? CpuCoolActivity.CoolTemp + "\u2103" : "--";
		((TextView) byId(R.id.text_temp)).setText(getString(R.string.cool_temperature, temp));
		((TextView) byId(R.id.text_stopped)).setText(getString(R.string.cool_stopped, CpuCoolActivity.KillCount));
		((TextView) byId(R.id.text_kept)).setText(getString(R.string.cool_kept, CpuCoolActivity.LiveCount));
	}
}
