/*
 * Holds two XML resource identifiers whose values are consecutive.
 */
package com.fast.earn.md;

public final class R$xml {
    private R$xml() {
    }

    public static final int backup_rules = 2131951617;
    public static final int data_extraction_rules = 2131951618;
}
