/*
 * Stand-in for the EasyFonts library (not served by any registry): the platform's own Roboto
 * black and medium typefaces.
 */
package com.vstechlab.easyfonts;

import android.content.Context;
import android.graphics.Typeface;

public class EasyFonts {

    public static Typeface robotoBlack(Context context) {
        return Typeface.create("sans-serif-black", Typeface.NORMAL);
    }

    public static Typeface robotoMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }
}
