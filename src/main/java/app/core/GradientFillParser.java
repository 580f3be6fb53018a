/*
 * Builds a GradientFill from the fields of a JSON object whose opening the caller has already
 * consumed. It reads keys until the object has no more and leaves the closing brace to the caller.
 * Point, colour and opacity values go through AnimatableParsers and unknown keys are skipped. Any
 * key never seen stays null in the result.
 */
package app.core;

import android.graphics.Path;
import android.util.JsonReader;

import com.airbnb.lottie.model.content.GradientType;

import java.io.IOException;

public class GradientFillParser {
    public static GradientFill parse(JsonReader jsonReader, LottieComposition composition) throws IOException {
        String name = null;
        GradientType gradientType = null;
        Path.FillType fillType = null;
        GradientColorValue colors = null;
        OpacityValue opacity = null;
        PointValue startPoint = null;
        PointValue endPoint = null;
        while (jsonReader.hasNext()) {
            String key = jsonReader.nextName();
            // Reset for each outer key, so the point count carries only between entries of the
            // same "g" object.
            int pointCount = -1;
            switch (key) {
                case "e":
                    endPoint = AnimatableParsers.parsePoint(jsonReader, composition);
                    break;
                case "g":
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        String gradientKey = jsonReader.nextName();
                        // Order matters: "k" is parsed with whatever "p" has set so far, so a "k"
                        // that comes before "p" gets -1.
                        if (gradientKey.equals("k")) {
                            colors = AnimatableParsers.parseGradientColor(jsonReader, composition, pointCount);
                        } else if (gradientKey.equals("p")) {
                            pointCount = jsonReader.nextInt();
                        } else {
                            jsonReader.skipValue();
                        }
                    }
                    jsonReader.endObject();
                    break;
                case "o":
                    opacity = AnimatableParsers.parseOpacity(jsonReader, composition);
                    break;
                case "r":
                    // Only 1 selects WINDING; any other integer gives EVEN_ODD.
                    fillType = jsonReader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
                    break;
                case "s":
                    startPoint = AnimatableParsers.parsePoint(jsonReader, composition);
                    break;
                case "t":
                    // Only 1 selects Linear; any other integer gives Radial.
                    gradientType = jsonReader.nextInt() == 1 ? GradientType.Linear : GradientType.Radial;
                    break;
                case "nm":
                    name = jsonReader.nextString();
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        // The last two constructor arguments are always passed as null.
        return new GradientFill(name, gradientType, fillType, colors, opacity, startPoint, endPoint, null, null);
    }
}
