/*
 * Draws targetText at its centred start and, around a centred cellWidth by cellHeight cell, eight
 * progress-driven lines. Lines A to D slide in from the view edges to lie along the cell's four
 * sides, while lines E to H, anchored at cell corners, shrink to nothing. Everything is recomputed
 * from progress and the view size on each frame, so drawFrame keeps no state between calls. The
 * line paint takes the text colour once in initAnimator.
 */
package app.text.anim;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.text.util.DensityUtils;

/**
 * Draws targetText with eight lines that converge into a box around a cellWidth×cellHeight cell;
 * progress runs 0..1.
 */
public class CrossTextAnimator extends BaseTextAnimator {
    public Paint paint;

    /**
     * Set to 1.5 dp in initAnimator; half of it is added to the end points of lines A to D.
     */
    public float strokeWidth;
    public int xOffset;
    public int verticalOffset;
    public int horizontalOffset;
    public float lineLength;
    public float cellWidth;
    public float cellHeight;
    public float spacing;

    /**
     * Read as K in drawFrame; 0 puts lines A to D fully off the cell, and 1 closes them onto it.
     */
    public float progress = 0f;

    public PointF pointA = new PointF();
    public PointF pointB = new PointF();
    public PointF pointC = new PointF();
    public PointF pointD = new PointF();
    public PointF pointE = new PointF();
    public PointF pointF = new PointF();
    public PointF pointG = new PointF();
    public PointF pointH = new PointF();

    @Override public void initAnimator() {
        this.strokeWidth = DensityUtils.dpToPxFor(textView.getContext(), 1.5f);
        DensityUtils.dpToPxFor(textView.getContext(), 15f);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(textView.getCurrentTextColor());
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(this.strokeWidth);
    }

    @Override public void drawFrame(Canvas canvas) {

        final float K = this.progress;
        // Run length of lines A and C. For example, width 400, cellWidth 100, spacing 10 and K 0.5
        // give (int)(400 - 310 * 0.5) = 245. It falls from the full width at K 0 to cellWidth -
        // spacing at K 1.
        this.xOffset = (int) (textView.getWidth() - (textView.getWidth() - cellWidth + spacing) * K);
        // Same rule vertically for lines B and D, ending at cellHeight - spacing.
        this.lineLength = (int) (textView.getHeight() - (textView.getHeight() - cellHeight + spacing) * K);

        // -
        pointA.x = (textView.getWidth()/2+cellWidth/2-spacing + strokeWidth/2)*K;
        pointA.y = (textView.getHeight()-this.cellHeight)/2;
        // Runs along the cell's top edge and ends at pointA.x. At K 0 it ends at x 0 and lies
        // wholly left of the view; at K 1 it spans from the cell's left side to near its right
        // side.
        canvas.drawLine(pointA.x - xOffset, pointA.y, pointA.x, pointA.y, paint);

        // |
        pointB.x = (textView.getWidth()/2+cellWidth/2);
        pointB.y = (textView.getHeight()/2+cellHeight/2-spacing + strokeWidth/2)*K;
        // Sits on the cell's right side and ends at pointB.y, so it drops in from above as K
        // grows.
        canvas.drawLine(pointB.x, pointB.y-lineLength, pointB.x, pointB.y, paint);

        // -
        pointC.x = textView.getWidth() - (textView.getWidth()/2+cellWidth/2-spacing + strokeWidth/2)*K;
        pointC.y = (textView.getHeight()+this.cellHeight)/2;
        // Mirror of line A along the bottom edge, ending at the width minus A's end and extending
        // to the right.
        canvas.drawLine(pointC.x + xOffset, pointC.y, pointC.x, pointC.y, paint);

        // |
        pointD.x = textView.getWidth()/2-cellWidth/2;
        pointD.y = textView.getHeight() - (textView.getHeight()/2+cellHeight/2-spacing + strokeWidth/2) * K;
        // Mirror of line B on the cell's left side, rising in from below.
        canvas.drawLine(pointD.x, pointD.y + lineLength, pointD.x, pointD.y, paint);

        // -
        horizontalOffset = (int) ((cellWidth + spacing) * (1 - K));
        verticalOffset = (int) ((cellHeight + spacing) * (1 - K));
        pointE.x = (textView.getWidth()/2+cellWidth/2);
        pointE.y = (textView.getHeight()-this.cellHeight)/2;
        canvas.drawLine(pointE.x - horizontalOffset, pointE.y, pointE.x, pointE.y, paint);

        // |
        pointF.x = (textView.getWidth()/2+cellWidth/2);
        pointF.y = (textView.getHeight()/2+cellHeight/2);
        canvas.drawLine(pointF.x, pointF.y-verticalOffset, pointF.x, pointF.y, paint);

        // -
        pointG.x = textView.getWidth() - (textView.getWidth()/2+cellWidth/2-spacing);
        pointG.y = (textView.getHeight()+this.cellHeight)/2;
        // Mirrored placement of line E, anchored near the cell's lower left and extending right by
        // horizontalOffset.
        canvas.drawLine(pointG.x + horizontalOffset, pointG.y, pointG.x, pointG.y, paint);

        // |
        pointH.x = textView.getWidth()/2-cellWidth/2;
        pointH.y = textView.getHeight() - (textView.getHeight()/2+cellHeight/2-spacing);
        canvas.drawLine(pointH.x, pointH.y + verticalOffset, pointH.x, pointH.y, paint);

        // default display
        canvas.drawText(this.targetText, 0, this.targetText.length(), targetX, this.baselineY, this.targetPaint);

    }

}
