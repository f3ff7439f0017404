public interface Mapper2 {
   ContentHolder getSource();

   Object apply(Object value);

   Object applyTo(Object value, Object target);

   ContentHolder getTarget();
}
