/*
 * List row for a titled item with an author. The subtitle and the name key are built on first
 * request and then cached, so later changes to the fields do not show. Every image, label and time
 * getter returns null.
 */
import javax.microedition.lcdui.Image;

public final class ListEntry implements Display2 {
   public int id;
   public String name;
   public String title;
   public String author;
   private String key;
   private String subtitle;

   public final String getSubtitle() {
      if(this.subtitle == null) {
         this.subtitle = this.title + ", Tác giả " + this.author;
      }

      return this.subtitle;
   }

   public final Image getStatusIcon() {
      return null;
   }

   public final Image getIcon() {
      return null;
   }

   public final String getLabel() {
      return null;
   }

   public final String getShortTime() {
      return null;
   }

   public final String getName() {
      if(this.key == null) {
         // For id 5 and name "abc" the key is "5-abc".
         this.key = this.id + "-" + this.name;
      }

      return this.key;
   }
}
