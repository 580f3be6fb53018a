/*
 * Describes a rectangle for animation: a name, an animatable position, a size and a corner
 * roundness, all fixed at construction. createContent turns this description into a
 * RectangleContent bound to a drawable host and a layer.
 */
package app.core;

import android.graphics.PointF;

public class RectangleShape implements ContentFactory {

    public final String name;
    public final AnimatableValueProvider<PointF, PointF> position;
    public final PointValue size;
    public final FloatValue roundness;

    public RectangleShape(String name, AnimatableValueProvider<PointF, PointF> position, PointValue size, FloatValue roundness) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.roundness = roundness;
    }

    @Override
    public String toString() {
        // Only position and size appear; name and roundness are left out of the string.
        return "RectangleShape{" +
                "position=" + position +
                ", size=" + size +
                '}';
    }

    @Override
    public Content createContent(DrawableHost drawable, LayerContext layer) {
        // Each call builds a new RectangleContent that receives this shape.
        return new RectangleContent(drawable, layer, this);
    }

    public FloatValue getRoundness() {
        return roundness;
    }

    public String getName() {
        return name;
    }

    public AnimatableValueProvider<PointF, PointF> getPosition() {
        return position;
    }

    public PointValue getSize() {
        return size;
    }


}
