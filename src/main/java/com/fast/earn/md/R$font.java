/*
 * Holds two font identifiers, nunito_bold and nunito_regular, whose values are consecutive.
 */
package com.fast.earn.md;

public final class R$font {
    private R$font() {
    }

    public static final int nunito_bold = 2131230720;
    public static final int nunito_regular = 2131230721;
}
