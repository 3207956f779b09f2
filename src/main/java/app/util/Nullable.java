package app.util;

/**
 * Holds a value that may be null.
 *
 * @param <T> a type of object being wrapped in this container
 */
public class Nullable<T> {

    /**
     * Once set, this reference never changes.
     */
    private final T value;

    public Nullable(T value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }
}
