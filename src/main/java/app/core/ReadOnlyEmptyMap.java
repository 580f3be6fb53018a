/*
 * Shared immutable empty Map: every lookup misses, size is 0, and the views are Kotlin's empty set
 * and list. Every mutator throws UnsupportedOperationException. equals accepts any empty Map, and
 * hashCode is 0 as the Map contract requires for empty maps.
 */
package app.core;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

public final class ReadOnlyEmptyMap implements Map, Serializable {
    /**
     * A fixed id keeps serialized forms readable while it stays unchanged.
     */
    private static final long serialVersionUID = 8246714829545688274L;
    public static final ReadOnlyEmptyMap instance = new ReadOnlyEmptyMap();

    /**
     * Java serialization calls this after reading and swaps the new object for instance, so
     * identity checks against instance still hold after a round trip.
     */
    private final Object readResolve() {
        return instance;
    }

    @Override
    public final boolean containsValue(Object value) {
        // Only a Void reaches containsNullValue. Any other value, including null (which is never
        // an instanceof match), returns false directly.
        return value instanceof Void ? this.containsNullValue((Void)value) : false;
    }

    @Override
    public final Set entrySet() {
        return this.getEntries();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Map && ((Map)other).isEmpty();
    }

    @Override
    public final Object get(Object key) {
        return this.getNullValue(key);
    }

    @Override
    public final Set keySet() {
        return this.getKeys();
    }

    @Override
    public final int size() {
        return this.getCount();
    }

    @Override
    public final Collection values() {
        return this.getValueCollection();
    }

    public Set getEntries() {
        return EmptySet.INSTANCE;
    }

    public Set getKeys() {
        return EmptySet.INSTANCE;
    }

    public Collection getValueCollection() {
        return EmptyList.INSTANCE;
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean containsKey(Object key) {
        return false;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Object put(Object key, Object value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void putAll(Map from) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public Object remove(Object key) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public String toString() {
        return "{}";
    }

    /**
     * A Void can only hold null, which containsValue never passes, so a direct call with null
     * fails the not-null check.
     */
    public boolean containsNullValue(Void value) {
        CharUtils.requireNotNullArg(value, "value");
        return false;
    }

    /**
     * Always null, since nothing is ever stored.
     */
    public Void getNullValue(Object key) {
        return null;
    }

    public int getCount() {
        return 0;
    }
}
