/**
 * Box for one object that is fixed at construction and may be null; toString gives "null" for
 * null.
 */
public class ObjectHolder {
   private Object value;

   public ObjectHolder() {
      this(null);
   }

   public ObjectHolder(Object value) {
      this.value = value;
   }

   public final Object getValue() {
      return this.value;
   }

   public String toString() {
      return String.valueOf(this.value);
   }
}
