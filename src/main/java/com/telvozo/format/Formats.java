package com.telvozo.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The number formats shared by the screens and the receipts, in French. Each takes any Number,
 * and null gives an empty text.
 */
public class Formats {

    /**
     * Rounds half-even to a whole number: 2.5 gives 2 and 3.5 gives 4.
     */
    public static final Formats INT = new Formats(NumberFormat.getIntegerInstance(Locale.FRANCE));
    /**
     * Always two decimals with a comma: 3.5 gives 3,50.
     */
    public static final Formats DOUBLE = new Formats(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.FRANCE)));
    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance(Locale.FRANCE));
    /**
     * Expects a fraction: 0.2 gives 20 %.
     */
    public static final Formats PERCENT = new Formats(NumberFormat.getPercentInstance(Locale.FRANCE));

    private final NumberFormat m_format;

    private Formats(NumberFormat format) {
        m_format = format;
    }

    public String formatValue(Object value) {
        if (value == null) {
            return "";
        }
        // A value that is not a Number throws IllegalArgumentException.
        return m_format.format(value);
    }
}
