/*
 * Holds one attribute identifier, which the DropTabVew array in R$styleable refers to.
 */
package com.fast.earn.md;

public final class R$attr {
    private R$attr() {
    }

    public static final int drop_checked_color = 2130772338;
}
