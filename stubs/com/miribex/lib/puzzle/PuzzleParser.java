/*
 * Stand-in for the maker's puzzle library (com.miribex.lib.puzzle): reads PuzzleInfo.xml.
 * Format:
 *   <puzzle>
 *     <piece place="x y w h" source="x y w h" flip="h|v|hv" blur="true"/>
 *     ...
 *   </puzzle>
 * place: where the piece sits in the square output; source: the part of the photo it shows; both
 * as fractions 0..1. flip and blur are optional. Pieces are drawn in order.
 */
package com.miribex.lib.puzzle;

import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class PuzzleParser {

    /** The puzzle; getParseFailed() tells a file that could not be read or has no pieces. */
    public static Puzzle parse(InputStream in) {
        Puzzle puzzle = new Puzzle();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "piece".equals(parser.getName())) {
                    String flip = parser.getAttributeValue(null, "flip");
                    flip = flip == null ? "" : flip;
                    puzzle.getPhotoPuzzlePieceArray().add(new PhotoPuzzlePiece(
                            rect(parser.getAttributeValue(null, "place")),
                            rect(parser.getAttributeValue(null, "source")),
                            flip.contains("h"), flip.contains("v"),
                            "true".equals(parser.getAttributeValue(null, "blur"))));
                }
            }
            puzzle.setParseFailed(puzzle.getPhotoPuzzlePieceArray().isEmpty());
        } catch (Exception e) {
            puzzle.setParseFailed(true);
        }
        return puzzle;
    }

    private static RectF rect(String value) {
        String[] v = value.trim().split("\\s+");
        float x = Float.parseFloat(v[0]);
        float y = Float.parseFloat(v[1]);
        return new RectF(x, y, x + Float.parseFloat(v[2]), y + Float.parseFloat(v[3]));
    }
}
