/*
 * An immutable width and height in dp, compared by value so equal sizes match in equals and in
 * hash-based collections.
 */
package com.dordavik.android.ad;

/**
 * An ad's size in dp; FULL_SCREEN_FLAG asks for the whole screen.
 */
public class AdSize {
	/**
	 * -1 by -1 marks a full-screen request, not a real size.
	 */
	public static final AdSize FULL_SCREEN_FLAG = new AdSize(-1, -1);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** "320x50" gives 320 x 50. */
	public static AdSize createAdSize(String size) {
		// Lowercases before splitting on x, so "320X50" also parses; text with no x, or with
		// non-numbers, throws.
		String[] parts = size.trim().toLowerCase().split("x");
		return new AdSize(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}
}
