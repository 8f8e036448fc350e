/*
 * Pairs a start and an end index; BaseTextAnimator.positions holds these.
 */
package app.text.anim;

public class CharPosition {
    public int start;
    public int end;
}
