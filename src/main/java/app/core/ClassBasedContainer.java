package app.core;

/** A declaration container backed by a Java class. */
public interface ClassBasedContainer {
    Class<?> getJClass();
}
