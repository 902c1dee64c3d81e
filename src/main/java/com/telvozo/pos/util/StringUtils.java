/*
 * Turns text into XML-safe text by replacing each special character with its entity, one character
 * at a time.
 */
package com.telvozo.pos.util;

/**
 * Text helpers for the printed and displayed names.
 */
public class StringUtils {

    /**
     * Escapes the five XML special characters. null gives null.
     */
    public static String encodeXML(String sValue) {
        if (sValue == null) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        // Example: a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;; an empty string gives an empty
        // string.
        for (char c : sValue.toCharArray()) {
            switch (c) {
                // Input is not checked for existing entities: &amp; comes out as &amp;amp;.
                case '&':
                    buffer.append("&amp;");
                    break;
                case '<':
                    buffer.append("&lt;");
                    break;
                case '>':
                    buffer.append("&gt;");
                    break;
                case '"':
                    buffer.append("&quot;");
                    break;
                case '\'':
                    buffer.append("&apos;");
                    break;
                // Every other character, including non-ASCII ones, is copied unchanged.
                default:
                    buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
