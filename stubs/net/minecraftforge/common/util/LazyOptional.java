// Stand-in for Forge 47's LazyOptional; only what NextLVL calls.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T getValue() {
        if (!valid || supplier == null) return null;
        // Caches without a lock; Forge resolves under a lock so that threads share one supplier
        // call.
        if (value == null) {
            value = supplier.get();
            if (value == null) throw new IllegalStateException("Supplier should not return null value");
        }
        return value;
    }

    public boolean isPresent() { return getValue() != null; }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        T v = getValue();
        if (v != null) consumer.accept(v);
    }

    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        T v = getValue();
        return v == null ? empty() : LazyOptional.of(() -> mapper.apply(v));
    }

    public T orElse(T other) {
        T v = getValue();
        return v != null ? v : other;
    }

    /**
     * Only marks this invalid; Forge also runs invalidation listeners.
     */
    public void invalidate() { valid = false; }
}
