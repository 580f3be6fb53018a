/*
 * Takes a trim path's start, end and offset animations and registers each with the layer. It
 * relays every value change from them to its own listeners. setContents does nothing.
 */
package app.core;

import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

public class TrimPathContent implements Content, Animation2.ValueChangedListener {

    public final List<Animation2.ValueChangedListener> listeners = new ArrayList<>();
    public final ShapeTrimPath.Type type;
    public final Animation2<?, Float> start;
    public final Animation2<?, Float> end;
    public final Animation2<?, Float> offset;


    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPathModel) {
        trimPathModel.ʽ();
        this.type = trimPathModel.ˆ();
        this.start = trimPathModel.ʿ().ʻ();
        this.end = trimPathModel.ʼ().ʻ();
        this.offset = trimPathModel.ʾ().ʻ();
        layer.addAnimation(start);
        layer.addAnimation(end);
        layer.addAnimation(offset);
        // With this listening on all three animations, a change in any one of them calls
        // onValueChanged once.
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // size is read again on each pass, so a listener added during dispatch is notified in the
        // same pass.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    public void addListener(Animation2.ValueChangedListener listener) {
        listeners.add(listener);
    }

    public ShapeTrimPath.Type getType() {
        return type;
    }

    public Animation2<?, Float> getStart() {
        return start;
    }

    public Animation2<?, Float> getEnd() {
        return end;
    }

    public Animation2<?, Float> getOffset() {
        return offset;
    }
}
