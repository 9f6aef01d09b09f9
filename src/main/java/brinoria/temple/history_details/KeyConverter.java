package brinoria.temple.history_details;

import java.util.Map;

/**
 * Key codes for Search_Act's on-screen Tamil keyboard, whose field holds Bamini codes (drawn with
 * baamini.ttf) like the data it is matched against.
 */
public class KeyConverter {

    /**
     * Mode 0: a key label in Unicode Tamil -> its Bamini code(s), read from TextFormatter's table
     * in reverse (க -> "f", ஔ -> "xs"); ASCII and anything the table lacks pass through.
     * Mode 5: a consonant code followed by a prefix vowel sign in Unicode order (the sign "n",
     * "N" or "i", with "h" or the au mark "s" after it for ொ ோ ௌ) -> Bamini's visual order, the
     * sign before the consonant: "fN" -> "Nf" (கே), "fNh" -> "Nfh" (கோ), "fns" -> "nfs" (கௌ).
     */
    public static String convert(int mode, String s) {
        if (mode == 5) {
            int sign = s.endsWith("h") || s.endsWith("ns") ? s.length() - 2 : s.length() - 1;
            return s.charAt(sign) + s.substring(0, sign) + s.substring(sign + 1);
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String letter = s.substring(i, i + 1);
            String code = letter;
            for (Map.Entry<String, String> entry : TextFormatter.TABLE.entrySet()) {
                if (letter.charAt(0) > 127 && entry.getValue().equals(letter)) {
                    code = entry.getKey();
                    break;
                }
            }
            out.append(code);
        }
        return out.toString();
    }
}
