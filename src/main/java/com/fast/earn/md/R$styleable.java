/*
 * Lists the attributes of DropTabVew, along with the index of each one within that array.
 */
package com.fast.earn.md;

public final class R$styleable {
    private R$styleable() {
    }

    /**
     * Must equal the position of drop_checked_color in the DropTabVew array below, which is 0.
     */
    public static final int DropTabVew_drop_checked_color = 0;
    public static final int[] DropTabVew = {R$attr.drop_checked_color};
}
