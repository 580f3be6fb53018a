/*
 * For a list of Lottie masks, builds one path animation and one opacity animation per mask. They
 * are kept in parallel lists, so index i of each list belongs to masks.get(i).
 */
package app.core;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimationData {
    public final List<Mask> masks;
    public final List<Animation2<ShapeData, Path>> maskPaths;
    public final List<Animation2<Integer, Integer>> maskOpacities;

    public MaskAnimationData(List<Mask> masks) {
        this.masks = masks;
        maskPaths = new ArrayList<>(masks.size());
        maskOpacities = new ArrayList<>(masks.size());
        // An empty mask list leaves both lists empty. The getters return these same lists, not
        // copies.
        for (int i = 0; i < masks.size(); i++) {
            maskPaths.add(masks.get(i).ʼ().ʻ());
            maskOpacities.add(masks.get(i).ʽ().ʻ());
        }
    }

    public List<Animation2<ShapeData, Path>> getMaskPaths() {
        return maskPaths;
    }

    public List<Mask> getMasks() {
        return masks;
    }

    /**
     * List will never be null but may be empty.
     */
    public List<Animation2<Integer, Integer>> getMaskOpacities() {
        return maskOpacities;
    }
}
