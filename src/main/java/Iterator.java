public interface Iterator {
    boolean isActive();

    Object getValue();
}
