/**
 * Panel with a header view that toggles a list of child items
 * when the header is activated.
 */
public class ExpandablePanel
  extends WidgetGroup
  implements Handler {
  public ListView view;
  public WidgetGroup list;
  public boolean expanded = true;
  private int maxListHeight = -1;
  
  /**
   * Type 0 builds a 20-high header with a middle command; any other type builds a 40-high header
   * with a right command. Both commands are given this panel, whose handle toggles the list.
   */
  public ExpandablePanel(Display2 d, int x, int y, int w, int h, byte type) {
    super(x, y, w, h);
    this.padding = 0;
    this.margin = 0;
    this.hasHorizontalScroll = false;
    this.hasVerticalScroll = false;
    if(type == 0) {
    	this.view = new ListView(d, 0, 0, w, 20);
    	this.view.middleCommand = new Command2(0, "0", this);
    }else {
    	this.view = new ListView(d, 0, 0, w, 40);
    	this.view.rightCommand = new Command2(0, "00", this);
    }
    this.view.setBounds(x, y, w, this.view.height);
    // The list starts at zero height and is not added as a child here; only setExpanded adds or
    // removes it.
    this.list = new WidgetGroup(1);
    this.list.setBounds(0, 0, w, 0);

    this.addChild(this.view, false);
    this.autoSize = true;
    this.setLayoutMode(1);
    this.list.hasVerticalScroll = true;
    this.list.focusable = false;
  }

  public final void addItem(UiComponent c) {
    this.list.addChild(c, true);
    // A maxListHeight of -1 means no cap, so the list height follows its content; with a cap, it
    // stops growing once content reaches the cap.
    if (this.maxListHeight == -1 || this.list.contentSize.height < this.maxListHeight) {
      this.list.height = this.list.contentSize.height;
      this.parent.layout();
    }
    // The list becomes focusable only once it holds an item.
    if (!this.list.focusable) {
      this.list.focusable = true;
    }
  }

  public void handle(Object c) {
    this.setExpanded(!this.expanded);
  }

  public final void setExpanded(boolean e) {
    // Asking for the current state returns early, so no layout pass runs.
    if (this.expanded == e) {
      return;
    }
    if (e) {
      this.removeChild(this.list);
    }
    else {
      this.addChild(this.list, true);
    }
    this.expanded = e;
    this.parent.layout();
  }
}
