/**
 * When handled, selects its MenuItem in the owning TabBar's strip and ignores the parameter.
 */
final class TabListener implements Handler {

    private final MenuItem target;
    private final TabBar owner;

    TabListener(TabBar tb, MenuItem menu) {
        this.owner = tb;
        this.target = menu;
    }

    public final void handle(Object param) {
        this.owner.tabStrip.selectItem(this.target);
    }
}
