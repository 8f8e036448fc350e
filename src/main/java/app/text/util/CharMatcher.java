package app.text.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.text.anim.CharPosition;

/**
 * CharMatcher — matches characters between source and target text for
 * character-based animations (fading, morphing).
 */
public class CharMatcher {

    /**
     * Greedy pairing in which each source character takes the first unused equal target character.
     * Each target index is used at most once. For source "aab" and target "ba", a maps to 1, b
     * maps to 0, and the second a stays unmatched. start is the source index and end is the target
     * index.
     */
    public static List<CharPosition> matchChars(CharSequence source, CharSequence target) {
        List<CharPosition> positions = new ArrayList<>();
        Set<Integer> matched = new HashSet<>();

        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            for (int j = 0; j < target.length(); j++) {
                if (matched.contains(j)) continue;
                if (c == target.charAt(j)) {
                    matched.add(j);
                    CharPosition pos = new CharPosition();
                    pos.start = i;
                    pos.end = j;
                    positions.add(pos);
                    break;
                }
            }
        }
        return positions;
    }

    public static boolean isTargetMatched(int targetIdx, List<CharPosition> positions) {
        for (CharPosition p : positions) {
            if (p.end == targetIdx) return true;
        }
        return false;
    }

    /**
     * Returns the first pairing for sourceIdx, or -1 when that index has none.
     */
    public static int getTargetIndex(int sourceIdx, List<CharPosition> positions) {
        for (CharPosition p : positions) {
            if (p.start == sourceIdx) return p.end;
        }
        return -1;
    }

    /**
     * At ps 0 the result is sx plus sw widths before sourceIdx. At ps 1 it is tx plus tw widths
     * before targetIdx. With all origins 0 and widths 10, sourceIdx 2, targetIdx 0 and ps 0.5, the
     * result is 10.
     */
    public static float interpolateX(int sourceIdx, int targetIdx, float ps,
                                       float tx, float sx, float[] tw, float[] sw) {
        float tX = tx;
        float sX = sx;
        for (int k = 0; k < targetIdx; k++) tX += tw[k];
        for (int k = 0; k < sourceIdx; k++) sX += sw[k];
        return sX + (tX - sX) * ps;
    }
}
