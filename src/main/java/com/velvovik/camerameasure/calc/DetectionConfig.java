/*
 * Classifies a FaceShapeOverlay from horizontal widths between pairs of its points: JawClassifier
 * compares chin, jaw and cheek widths, WidthClassifier compares forehead and cheeks. The
 * thresholds are public static fields shared by every classifier, so changing one changes all
 * later results.
 */
package com.velvovik.camerameasure.calc;

import android.graphics.PointF;

import com.velvovik.camerameasure.FaceShapeOverlay;
import com.velvovik.camerameasure.classifier.features.jaw.JawShape;
import com.velvovik.camerameasure.classifier.features.width.FaceWidth;

/**
 * The feature classifiers used to tell face shapes apart. They read the outline's points, which
 * run clockwise from the top of the forehead (0): forehead 1, cheek 2, jaw 4, chin 6, jaw 8,
 * cheek 10, forehead 11. Widths are measured in image pixels.
 */
public final class DetectionConfig {

    /** Chin width (points 5 to 7) against jaw width below which the jaw is pointed. */
    public static float pointedChinRatio = 0.35f;
    /** Jaw width against cheek width from which, with a broad chin, the jaw is square. */
    public static float squareJawRatio = 0.9f;
    /** Chin width against jaw width from which, with a broad jaw, the jaw is square. */
    public static float squareChinRatio = 0.6f;
    /** Forehead width against cheek width below which the face is narrow. */
    public static float narrowForeheadRatio = 0.85f;

    final JawClassifier jawClassifier = new JawClassifier();
    final WidthClassifier widthClassifier = new WidthClassifier();

    public JawClassifier getJawClassifier() {
        return jawClassifier;
    }

    public WidthClassifier getWidthClassifier() {
        return widthClassifier;
    }

    /**
     * Only the x distance counts, scaled by overlay.scale.x; any vertical offset between the
     * points is ignored.
     */
    static float width(FaceShapeOverlay overlay, int a, int b) {
        PointF pa = overlay.getImagePoint(a);
        PointF pb = overlay.getImagePoint(b);
        return Math.abs(pa.x - pb.x) * overlay.scale.x;
    }

    /** Tells the jaw shape from the jaw corners (landmarks 2 and 4), the chin and its sides;
     *  null for a jaw of no width. */
    public static final class JawClassifier {
        public JawShape classify(FaceShapeOverlay overlay) {
            // Jaw is the width from point 4 to 8, chin 5 to 7, cheeks 2 to 10; !(jaw > 0) also
            // rejects NaN.
            float jaw = width(overlay, 4, 8);
            if (!(jaw > 0)) return null;
            float chinToJaw = width(overlay, 5, 7) / jaw;
            // A narrow chin is Pointed before squareness is tested. Jaw 100 and chin 30 give 0.3 <
            // 0.35, Pointed; chin 70 with cheeks 105 give 0.7 and 0.95, Square; cheeks 120 give
            // 0.83, Round.
            if (chinToJaw < pointedChinRatio) {
                return JawShape.Pointed;
            }
            if (jaw / width(overlay, 2, 10) >= squareJawRatio && chinToJaw >= squareChinRatio) {
                return JawShape.Square;
            }
            return JawShape.Round;
        }
    }

    /** Tells the face width from the forehead against the cheeks (landmarks 1 and 5); null for
     *  cheeks of no width. */
    public static final class WidthClassifier {
        public FaceWidth classify(FaceShapeOverlay overlay) {
            // Cheeks span points 2 to 10, the forehead points 1 to 11.
            float cheeks = width(overlay, 2, 10);
            if (!(cheeks > 0)) return null;
            // Forehead 80 against cheeks 100 gives 0.8, Narrow; forehead 90 gives 0.9, Wide.
            return width(overlay, 1, 11) / cheeks < narrowForeheadRatio
                    ? FaceWidth.Narrow : FaceWidth.Wide;
        }
    }
}
