package ch.joel.antiautoclicker;

/**
 * Store used when useSQL is false, and it keeps counts only in memory.
 */
public class OverMax extends AbstractOverMax {
	
	/**
	 * This class is almost the same as SQLClicks, but it saves the data internally
	 */
	public OverMax() {
		super();
	}
}
