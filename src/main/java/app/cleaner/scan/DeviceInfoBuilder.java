/*
 * Builds the rows of a device summary screen, where each StatPair pairs a title Stat with a value
 * Stat and each Stat carries text, color and text size. attach must run first. It caches the
 * activity, density and colors, then appends the device, network and battery groups, in that
 * order, to one list that getItems hands out as the same instance. The battery rows are also held
 * in fields, so updateBatteryItems can rewrite their value text in place from the static fields of
 * BatteryReceiver and ToolbarNotifier without rebuilding the list.
 */
package app.cleaner.scan;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.provider.Settings;

import com.obvivik.service.BatteryReceiver;

import app.model.SampleBuffer;
import app.model.StatPair;
import app.notify.ToolbarNotifier;
import app.system.DeviceInfo;
import app.system.DisplayUtil;
import app.system.MemoryUtil;
import app.system.SizeFormatter;
import app.system.StoragePaths;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoBuilder {
	public Activity activity;
	public float density;
	public int primaryColor, accentColor, secondaryColor, valueColor;
	public float titleSize = 18, labelSize = 15, valueSize = 13;
	public List<StatPair> items = new ArrayList<>();
	/**
	 * Assigned only by addBatteryItems, so they stay null until attach has run.
	 */
	public StatPair levelItem, statusItem, healthItem, plugItem, temperatureItem, voltageItem;

	public DeviceInfoBuilder attach(Activity activity) {
		this.activity = activity;
		density = this.activity.getResources().getDisplayMetrics().density;
		primaryColor = this.activity.getResources().getColor(2131034279);
		// If the styled attribute cannot be read, accentColor keeps its previous value, which is 0
		// on a fresh builder. An unset attribute also yields 0, through the default passed to
		// getColor.
		try {
			TypedArray a = this.activity.obtainStyledAttributes(new int[] { 2130903714 });
			accentColor = a.getColor(0, 0);
			a.recycle();
		} catch (Exception e) {
		}
		secondaryColor = this.activity.getResources().getColor(2131034276);
		valueColor = this.activity.getResources().getColor(2131034279);

		// Every add method appends to items, so group order here sets row order, and calling
		// attach a second time adds a second copy of every group.
		addDeviceItems();
		addNetworkItems();
		addBatteryItems();
		addPlaceholderItems();
		return this;
	}

	public final void addNetworkItems() {
		// 加入 Wifi 信息
		items.add(new StatPair(new StatPair.Stat(getString(2131755445), primaryColor, titleSize),
				new StatPair.Stat(DeviceInfo.getNetworkName(activity), accentColor, valueSize), 1, 1, Settings.ACTION_WIFI_SETTINGS));

		// 加入 IP 信息
		List<String> ipInfo = DeviceInfo.getIpAddresses();
		// One row is added per returned address. With an empty list, the group runs straight from
		// the Wi-Fi header to the MAC row.
		for (int i = 0; i < ipInfo.size(); i++) {
			items.add(new StatPair(new StatPair.Stat(getString(2131755314), secondaryColor, labelSize),
					new StatPair.Stat(ipInfo.get(i), valueColor, valueSize), 0));
		}

		// The trailing int follows one pattern in every group: 1 on the header row, 0 on inner
		// rows and 2 on the last row. The Wi-Fi and battery headers also carry a Settings action
		// string.
		items.add(new StatPair(new StatPair.Stat(getString(2131755587), secondaryColor, labelSize),
				new StatPair.Stat(DeviceInfo.getMacAddress(activity), valueColor, valueSize), 2));

	}

	public final void addDeviceItems() {
		items.add(new StatPair(new StatPair.Stat(Build.BRAND, primaryColor, titleSize),
				new StatPair.Stat(Build.MODEL, accentColor, valueSize), 1));

		// formatTotal(1) yields a SampleBuffer whose value and unit are shown concatenated with no
		// separator.
		SampleBuffer memInfo = MemoryUtil.getMemoryInfo(activity).formatTotal(1);
		items.add(new StatPair(new StatPair.Stat(getString(2131755405), secondaryColor, labelSize),
				new StatPair.Stat(memInfo.value + memInfo.unit, valueColor, valueSize), 0));

		items.add(new StatPair(new StatPair.Stat(getString(2131755556), secondaryColor, labelSize), new StatPair.Stat(StoragePaths.getStorageSummary(), valueColor, valueSize),
				0));

		// 加入屏幕信息
		items.add(new StatPair(new StatPair.Stat(getString(2131755503), secondaryColor, labelSize),
				new StatPair.Stat(DisplayUtil.getScreenWidth(activity) + "x" + DisplayUtil.getScreenHeight(activity) + " / "
						+ SizeFormatter.formatDecimal(density, 1), valueColor, valueSize), 0));


		items.add(new StatPair(new StatPair.Stat(getString(2131755580), secondaryColor, labelSize),
				new StatPair.Stat(Build.VERSION.RELEASE, valueColor, valueSize), 2));

	}

	public final void addPlaceholderItems() {
	}

	public List<StatPair> getItems() {
		return items;
	}

	/**
	 * Call only after attach, because it dereferences the six stored rows. These are the same
	 * objects held in items, so the list itself needs no change.
	 */
	public void updateBatteryItems() {
		// Level gets a percent sign appended, e.g. 57 becomes "57%".
		levelItem.second.name = BatteryReceiver.level + "%";
		statusItem.second.name = BatteryReceiver.status;
		healthItem.second.name = BatteryReceiver.health;
		plugItem.second.name = BatteryReceiver.plugged;
		temperatureItem.second.name = ToolbarNotifier.batteryTempDisplay + ToolbarNotifier.tempUnit;
		voltageItem.second.name = BatteryReceiver.voltage;
	}

	public final void addBatteryItems() {
		// The battery header's value text is empty; only its title and the battery saver settings
		// action carry content.
		items.add(new StatPair(new StatPair.Stat(getString(2131755143), primaryColor, titleSize),
				new StatPair.Stat("", accentColor, valueSize), 1, 1, Settings.ACTION_BATTERY_SAVER_SETTINGS));
		levelItem = new StatPair(new StatPair.Stat(getString(2131755329), secondaryColor, labelSize),
				new StatPair.Stat(BatteryReceiver.level + "%", valueColor, valueSize), 0);
		items.add(levelItem);

		statusItem = new StatPair(new StatPair.Stat(getString(2131755296), secondaryColor, labelSize),
				new StatPair.Stat(BatteryReceiver.status, valueColor, valueSize), 0);
		items.add(statusItem);

		healthItem = new StatPair(new StatPair.Stat(getString(2131755554), secondaryColor, labelSize),
				new StatPair.Stat(BatteryReceiver.health, valueColor, valueSize), 0);
		items.add(healthItem);

		plugItem = new StatPair(new StatPair.Stat(getString(2131755586), secondaryColor, labelSize),
				new StatPair.Stat(BatteryReceiver.plugged, valueColor, valueSize), 0);
		items.add(plugItem);

		temperatureItem = new StatPair(new StatPair.Stat(getString(2131755563), secondaryColor, labelSize),
				new StatPair.Stat(ToolbarNotifier.batteryTempDisplay + ToolbarNotifier.tempUnit, valueColor, valueSize), 0);
		items.add(temperatureItem);

		voltageItem = new StatPair(new StatPair.Stat(getString(2131755559), secondaryColor, labelSize),
				new StatPair.Stat(BatteryReceiver.voltage, valueColor, valueSize), 2);
		items.add(voltageItem);
	}

	/**
	 * Resolves through the attached activity, so it fails with a NullPointerException if attach
	 * has not set activity.
	 */
	public String getString(int id) {
		return activity.getResources().getString(id);
	}
}
