/*
 * Stand-in for the maker's puzzle library (com.miribex.lib.puzzle): a parsed PuzzleInfo.xml, its
 * pieces in drawing order, and where its folder lies.
 */
package com.miribex.lib.puzzle;

import org.aurona.lib.io.FileLocation;

import java.util.ArrayList;
import java.util.List;

public class Puzzle {
    private final List<PhotoPuzzlePiece> pieces = new ArrayList<PhotoPuzzlePiece>();
    private boolean parseFailed;
    private String rootPath;
    private FileLocation location;

    public List<PhotoPuzzlePiece> getPhotoPuzzlePieceArray() {
        return pieces;
    }

    public boolean getParseFailed() {
        return parseFailed;
    }

    void setParseFailed(boolean parseFailed) {
        this.parseFailed = parseFailed;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setLocation(FileLocation location) {
        this.location = location;
    }
}
