/**
 * A Hand that also carries a long stake and a label, empty by default.
 */
public final class LayoutConfig extends Hand {
	public long stake;
	public String label = "";
	
	

}
