/*
 * Plain stand-in for Google Mobile Ads' AdRequest, with the Builder.setGender the app calls (the
 * served artifact no longer has it).
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int GENDER_FEMALE = 2;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The gender is ignored here, while the Google Mobile Ads builder set it on the request.
         */
        public Builder setGender(int gender) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
