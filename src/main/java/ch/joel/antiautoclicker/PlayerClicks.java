/*
 * Holds one player's left and right click counts for the current second; they change only through
 * protected methods.
 */
package ch.joel.antiautoclicker;

public class PlayerClicks {
	private int leftCps = 0;
	private int rightCps = 0;
	
	protected PlayerClicks() {}
	
	public int getLeft() {
		return leftCps;
	}
	
	public int getRight() {
		return rightCps;
	}
	
	protected void incrementLeft() {
		leftCps++;
	}
	
	protected void incrementRight() {
		rightCps++;
	}
	
	protected void clear() {
		rightCps = 0;
		leftCps = 0;
	}
}
