package app.core;

/** Something that builds an Animation2 from K keyframes to A values. */
public interface AnimatableValueProvider<K, A> {
    Animation2<K, A> createAnimation();
}
