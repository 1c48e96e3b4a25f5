/*
 * Stand-in for the maker's filter library (org.aurona.lib.filter.cpu): the lens shots, each the
 * lens picture in the assets that CPUFilter multiplies over the photo.
 */
package org.aurona.lib.filter.cpu;

public enum CPUFilterType {
    NOFILTER(null),
    Y1974_SHOT("lens/1974.png"),
    ABSINTH_SHOT("lens/absinth02.png"),
    BUENOS_AIRES_SHOT("lens/buenos_aires.png"),
    DENIM_SHOT("lens/denim.png"),
    DENIM2_SHOT("lens/denim02.png"),
    ROYAL_BLUE_SHOT("lens/royalblue.png"),
    SMOKY_SHOT("lens/smoky.png"),
    TOASTER_SHOT("lens/toaster.png");

    private final String lens;

    CPUFilterType(String lens) {
        this.lens = lens;
    }

    /** The lens picture's asset path; null for NOFILTER. */
    public String getLens() {
        return lens;
    }
}
