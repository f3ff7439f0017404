public final class LayoutConfig extends Hand {
	public long totalCount;
	public String label = "";
	
	

}
