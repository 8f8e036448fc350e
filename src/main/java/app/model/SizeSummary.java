package app.model;

import app.system.SizeFormatter;

public class SizeSummary {
	public int itemCount = 0;
	public long sizeTotal = 0;
	public int fileTotal = 0;
	public long bytesTotal = 0;
	
	/**
	 * amount and unit come from sizeTotal, while the checked fields come from bytesTotal.
	 */
	public SizeLabel toDisplay(int precision) {
		SizeLabel label = new SizeLabel();
		String[] ss = SizeFormatter.formatSizeParts(sizeTotal, precision);
		label.amount = ss[0];
		label.unit = ss[1];
		
		ss = SizeFormatter.formatSizeParts(bytesTotal, precision);
		label.checkedAmount = ss[0];
		label.checkedUnit = ss[1];
		
		return label;
	}
	
}
