/**
 * Map-style contract: get and put by key, plus key and entry views returned as ContentHolder.
 */
public interface Mapper2 {
   ContentHolder keySet();

   Object get(Object key);

   Object put(Object key, Object value);

   ContentHolder entrySet();
}
