/**
 * Equivalence built on an object's own hashCode and equals, where null hashes to zero and is
 * equivalent only to another null.
 */
final class DirectEquivalence extends Equivalence {
    DirectEquivalence() {
    }
    
    public final int hash(Object o) {
      return (o == null) ? 0 : o.hashCode();
    }

    public final boolean equivalent(Object o1, Object o2) {
      if (o1 == null) {
		return o2 == null;
	  } 
	  return (o1 == o2) || o1.equals(o2);
    }  
    
    
 
    public final String toString() {
      return "Direct";
    }
}
