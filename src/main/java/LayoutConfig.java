public final class LayoutConfig extends Hand {
	public long totalCount;
	public String label = "";
	
	

	static {
		if (Display3.height > 220) {
			cellWidth = 55;
			cellHeight = 73;
		} else {
			cellWidth = 26;
			cellHeight = 32;
		}

	}
}
