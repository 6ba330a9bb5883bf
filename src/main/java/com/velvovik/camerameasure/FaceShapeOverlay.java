package com.velvovik.camerameasure;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.velvovik.vtplib.imagemeasure.OverlayPainter;
import com.velvovik.vtplib.imagemeasure.PaintStyle;
import com.velvovik.vtplib.imagemeasure.display.DisplayMapper;
import com.velvovik.vtplib.imagemeasure.overlay.MeasureLine;
import com.velvovik.vtplib.imagemeasure.overlay.OverlayBounds;
import com.velvovik.vtplib.imagemeasure.overlay.PointSetOverlay;
import com.velvovik.vtplib.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Overlay of face outline points. Landmark points are drawn with bezier curves between them
 * and labelled as hair, jaw and chin lines. Moving a landmark also moves its neighboring points.
 */
public final class FaceShapeOverlay extends PointSetOverlay {

    //Landmarks set by Point (x,y), where values range from 0 to 1, width/height
    protected static final PointF[] faceOutline = { new PointF(0.5f,  0.25f),
            new PointF(0.7f, 0.3f), new PointF(0.75f, 0.45f), new PointF(0.74f, 0.55f),
            new PointF(0.73f, 0.65f), new PointF(0.61f, 0.75f), new PointF(0.5f, 0.75f),
            new PointF(0.38f,  0.75f), new PointF(0.27f, 0.65f), new PointF(0.26f, 0.55f),
            new PointF(0.25f, 0.45f), new PointF(0.3f, 0.3f) };

    //Set of indexes used for Face shape value calculations, these need to be handled as one set
    public final int[] landmarkIndices = { 0, 2, 4, 6, 8, 10 };


    public int selectedColor = Color.YELLOW;
    /**
     * Used as the last argument of the default point style; field initializers run right after
     * super(), so the value is already set when the constructor body reads it.
     */
    public int lineColor = 0xFF4A90E2;


    /**
     * Constructor that sets the default point painter and adds the eye level line.
     */
    public FaceShapeOverlay() {
        // The eye level line joins landmark 5 (point 10) and landmark 1 (point 2), which both
        // start at y 0.45, so the line begins level.
        super();

        //Default point painter
        pointStyle = new PaintStyle(Color.WHITE, 1.0f, Paint.Style.STROKE, lineColor);

        //add line between eyes
        getLines().add(new MeasureLine(landmarkIndices[5], landmarkIndices[1],
                "eye level", MeasureLine.LineType.LEVEL));
    }


    /**
     * Generates face outline to the list of points according
     * to landmarks set values
     */
    @Override
    public void createPoints() {
        // Each call builds a new list of copies, so moving points never changes the static
        // faceOutline. That gives 12 points, and the landmarks are the even indices.
        points = new ArrayList<>();

        //Generate outline to the list by copying values from set of landmarks, values are
        // relative to image width and height, therefore the points are 2D.
        for (PointF pf : faceOutline) points.add(new PointF(pf.x, pf.y));
    }


    //region Drawing
    //Face landmarks: outline dots, frame,


    /** Overridden for including more point decoration. */
    @Override
    protected void drawPoints(Canvas canvas, DisplayMapper displayMapper) {

        //Main points' paint, decorating point
        Paint pointPaint = pointStyle.createPaint();

        //Indicator lines from landmarks to their neighbors
        Paint faceContourPaint = new PaintStyle(Color.BLACK, 0.7f,
                Paint.Style.FILL_AND_STROKE, Color.WHITE).createPaint();
        // Alpha is out of 255, so 150 is partly transparent; the guide, outline and hole paints
        // below use 100, 200 and 30 the same way.
        faceContourPaint.setAlpha(150);

        //Guide lines between opposite landmarks
        Paint contourPaint = new PaintStyle(Color.WHITE, 1.0f, Paint.Style.STROKE, Color.WHITE).createPaint();
        contourPaint.setAlpha(100);

        //Curves between landmarks
        Paint outlinePaint = new PaintStyle(Color.WHITE, 2.5f,
                Paint.Style.STROKE, Color.WHITE).createPaint();
        outlinePaint.setAlpha(200);

        //Regular point "hole"
        Paint holePaint = new PaintStyle(Color.DKGRAY).createPaint();
        holePaint.setAlpha(30);

        //Curve label paint
        Paint measurePaint = new Paint();
        measurePaint.setStyle(Paint.Style.FILL);
        measurePaint.setColor(Color.WHITE);
        // The size is given in dp and converted to pixels, so labels keep their size across screen
        // densities.
        measurePaint.setTextSize(DisplayUtils.dpToPx(12f));
        measurePaint.setFakeBoldText(true);
        measurePaint.setShadowLayer(3f, 2, 2, Color.BLACK);
        measurePaint.setAlpha(200);

        //Draw points separately
        for (int i = 0; i < points.size(); i++) {

            //Point position
            PointF offset = getScreenPoint(i);


            //Landmark point drawing
            if (isLandmark(i)) {
                //Landmark point paint in the selected color
                Paint selectedPaint = new Paint();
                // A new paint is built for each landmark on every draw, so a change to
                // selectedColor shows on the next frame.
                selectedPaint.setColor(selectedColor);
                selectedPaint.setStrokeWidth(DisplayUtils.dpToPx(pointStyle.strokeWidth));
                selectedPaint.setStyle(pointStyle.style);
                selectedPaint.setAntiAlias(true);
                OverlayPainter.drawLandmarkPoint(canvas, offset, displayMapper, selectedPaint);

                //Show point placement by drawing indicators to neighboring points
                OverlayPainter.drawNeighborIndicator(canvas, offset, getScreenPoint( i+1 ), displayMapper, faceContourPaint);
                // Landmarks sit at even indices 0 to 10, so i+1 is at most 11 and needs no wrap.
                // Only i-1 wraps, from 0 to the last point.
                OverlayPainter.drawNeighborIndicator(canvas, offset, getScreenPoint( i-1 < 0? points.size()-1:i-1 ), displayMapper, faceContourPaint);
            }


            //Other points drawing
            else {
                //Draw regular point "hole"
                OverlayPainter.drawPointHole(canvas, offset, displayMapper, holePaint);

                //Draw regular point
                OverlayPainter.drawPoint(canvas, offset, 9, displayMapper, pointPaint);
            }
        }



        //Get screen(display mapped) landmark locations
        PointF foreheadTop = getLandmarkOffset(0);
        // getLandmarkOffset takes a landmark number from 0 to 5, not a point index. For example, 3
        // maps to point 6 and 5 maps to point 10.
        PointF rightCheek = getLandmarkOffset(1);

        // Landmarks 0 and 3 give the top-to-bottom guide line, and 1 and 5 give the level line
        // across.
        PointF chin = getLandmarkOffset(3);
        PointF leftCheek = getLandmarkOffset(5);

        // Landmarks 2 and 4 are points 4 and 8, the lower pair that starts at y 0.65.
        PointF rightJaw = getLandmarkOffset(2);
        PointF leftJaw = getLandmarkOffset(4);


        //Guide lines between opposite landmarks
        OverlayPainter.drawLine(canvas, foreheadTop, chin, displayMapper, contourPaint);
        OverlayPainter.drawLine(canvas, rightCheek, leftCheek, displayMapper, contourPaint);
        OverlayPainter.drawLine(canvas, rightJaw, leftJaw, displayMapper, contourPaint);

        //Draw series of bezier curves between the landmark points
        for (int i = 0; i < landmarkIndices.length; i++) {

            //Modulus index for last point connecting to first point
            int nextLandmark = i < landmarkIndices.length - 1? i + 1 : 0;

            // Both control points are the in-between point after landmark i. For example, i = 5
            // curves from point 10 to point 0 through point 11. Curves 0 and 5 are labelled hair
            // line, 1 and 4 jaw line, and 2 and 3 chin line.
            Path measurePath = OverlayPainter.drawCurve(canvas, getLandmarkOffset(i), getLandmarkOffset(nextLandmark),
                    getScreenPoint(landmarkIndices[i] + 1), getScreenPoint(landmarkIndices[i] + 1), displayMapper, outlinePaint);

            //Label the curve
            if(i == 0 || i == 5) OverlayPainter.drawTextOnPath(canvas, "hair line", measurePath, 4f, measurePaint);
            else if(i == 1 || i == 4) OverlayPainter.drawTextOnPath(canvas, "jaw line", measurePath, 4f, measurePaint);
            else OverlayPainter.drawTextOnPath(canvas, "chin line", measurePath, 4f, measurePaint);
        }

    }


    /**
     * Draws the selected point, larger if it is a landmark.
     *
     * @param canvas canvas to draw on
     * @param displayMapper mapper to display coordinates
     */
    @Override
    protected void drawSelection(Canvas canvas, DisplayMapper displayMapper) {
        if (hasSelection() && isSelectionVisible()) {
            final int i = selectedIndex;
            // Landmarks get a radius of 12 and other points 9, the same size as their unselected
            // dot.
            OverlayPainter.drawPoint(canvas, getScreenPoint(i), isLandmark(i)? 12 : 9, displayMapper, pointStyle.createSelectedPaint());
        }
    }
    //endregion


    //region External functionality


    /**
     * Moves a point. A landmark point is moved together with its next and previous points.
     * @param index point index
     * @param offset new screen position of the point
     * @param restrict whether the moved points have to stay inside the bounds
     */
    @Override
    public void movePoint(int index, PointF offset, boolean restrict) {

        //Check for initialization
        if (displaySize.width <= 0 || displaySize.height <= 0) return;

        //Valid index
        if (!isValidIndex(index)) return;


        //Check for required dot type
        if(!isLandmark(index)) super.movePoint(index, offset, restrict);

        //Points is landmark point
        else {

            //Screen distance of the move
            float distX = offset.x - getScreenPoint(index).x;
            // The distance is in screen pixels. Below it is divided by the display size to get the
            // relative shift, so 50 px on a 1000 px wide display moves x by 0.05.
            float distY = offset.y - getScreenPoint(index).y;


            //Indexes of points to be moved (current, next, previous), with corrections
            int[] indexes = { index, index + 1, index-1 < 0? points.size()-1 : index-1 };

            //Check for restriction
            if(restrict) {
                // All three points are checked before any is moved, so a restricted move shifts
                // either all of them or none.
                for(int i : indexes) {
                    PointF p = points.get(i);

                    //Check if inside bounds
                    if(!OverlayBounds.contains(p.x + distX/ displaySize.width, p.y + distY/ displaySize.height))
                        return;
                }
            }

            //Move the points by the relative offset
            for(int i : indexes) {
                PointF p = points.get(i);
                // Landmark indices are even and at most 10, so index + 1 stays inside the 12
                // points.
                p.set(p.x + distX/ displaySize.width, p.y + distY/ displaySize.height);
            }
        }
    }


    @Override
    public void reset() {
        super.reset();

        // Selection stays enabled only when the selected point is a landmark.
        selectionEnabled = isLandmark(selectedIndex) && selectionEnabled;
    }


    /**
     * Check if point is landmark type point or not.
     * Landmarks are the points that are used in evaluation.
     * @param index point index of the point list
     * @return true if point is landmark type.
     */
    private boolean isLandmark(int index) {
        boolean b = false;
        // A negative or out of range index matches nothing and gives false.
        for(int i : landmarkIndices) if(i==index) b = true;
        return b;
    }


    /**
     * Overriding of the default scaling.
     * @param se scale factor
     * @param rw x coordinate
     * @param rh y coordinate
     * @param restrict whether the points have to stay inside the bounds
     */
    @Override
    public void scale(float se, float rw, float rh, boolean restrict) {

        //Prevents scaling down once the outline height is below 0.2
        if(!(se < 1f) || !(Math.abs(points.get(landmarkIndices[3]).y - points.get(landmarkIndices[0]).y) < 0.2)) {
            // Enlarging always scales. Shrinking scales only while the distance from point 0 to
            // point 6 is at least 0.2; the starting outline has 0.75 - 0.25 = 0.5.
            super.scale(se, rw, rh, restrict);
        }
    }


    /**
     * Interface for external calculator class to retrieve needed point
     * @param i landmark index
     * @return Specified landmark point position, or null for an invalid index
     */
    public PointF getLandmarkPoint(int i) {
        // Returns the image point, while getLandmarkOffset returns the screen point for the same
        // landmark number.
        if(i >= 0 && i < landmarkIndices.length) return getImagePoint(landmarkIndices[i]);
        else return null;
    }


    /**
     * Screen position of a landmark
     * @param i landmark index
     * @return screen position of the landmark, or null for an invalid index
     */
    public PointF getLandmarkOffset(int i) {
        if(i >= 0 && i < landmarkIndices.length) return getScreenPoint(landmarkIndices[i]);
        else return null;
    }
}
