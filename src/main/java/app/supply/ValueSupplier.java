/*
 * Declares an abstract type whose subclasses return an untyped Object from get().
 */
package app.supply;

public abstract class ValueSupplier {
    public abstract Object get();
}
