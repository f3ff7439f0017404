/**
 * Equivalence that compares objects with equals, like the direct one, but scrambles each non-null
 * hashCode with shifts, additions and xors to spread its bits; null hashes to zero.
 */
final class RehashEquivalence extends Equivalence {
    RehashEquivalence() {
    }
    
    public final int hash(Object object) 
    {
		if (object == null) {
			return 0;
	      }
	      int h = object.hashCode();
	      h += (h << 9) ^ 0xffffffff;
	      h ^= h >>> 14;
	      h += (h << 4);
	      h ^= h >>> 10;
	      return h;
    }
    
    public final boolean equivalent(Object o1, Object o2) 
    {
      if (o1 == null) {
		return o2 == null;
	  } 
	  return (o1 == o2) || o1.equals(o2);
    }   
     
    public final String toString() 
    {
		return "Rehash";
    }
}
