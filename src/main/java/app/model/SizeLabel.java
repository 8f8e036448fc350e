package app.model;

/**
 * checkedAmount and checkedUnit hold the checked byte total.
 */
public class SizeLabel {
	public String amount;
	public String unit;
	
	public String checkedAmount;
	public String checkedUnit;
	
}
