/*
 * Immutable width and height pair with value equality, so two sizes with equal numbers compare
 * equal and hash alike.
 */
package app.ads;

import text.StringBuilderHelper;

public final class DisplaySize {
    public final int width;
    public final int height;

    public DisplaySize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DisplaySize)) return false;
        DisplaySize that = (DisplaySize) other;
        if (this.width != that.width) return false;
        if (this.height != that.height) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, 1080 by 1920 hashes to 31*1080+1920 = 35400. Distinct sizes can collide:
        // (0,31) and (1,0) both give 31.
        return 31 * this.width + this.height;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DisplaySize(width=").append(this.width).append(", height=");
        // The builder already holds the class name, the width and the height label; the height and
        // closing bracket are passed with it to StringBuilderHelper.appendAndBuild, whose result
        // is returned.
        return StringBuilderHelper.appendAndBuild(this.height, ")", builder);
    }
}
