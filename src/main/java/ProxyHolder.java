/**
 * ObjectHolder whose value is the TypeLookup given to the constructor.
 */
class ProxyHolder extends ObjectHolder {
   public ProxyHolder(TypeLookup lookup) {
      super(lookup);
   }
}
