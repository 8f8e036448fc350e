package app.model;

/**
 * countAmount and countUnit hold the checked byte total, not a count.
 */
public class SizeLabel {
	public String amount;
	public String unit;
	
	public String countAmount;
	public String countUnit;
	
}
