package brinoria.temple.history_details;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns text in the Bamini font encoding into Unicode Tamil. The data and the search field hold
 * Bamini: plain ASCII codes that the Bamini typeface (baamini.ttf) draws as Tamil glyphs. Text
 * that is shown without that typeface, or that leaves the app (shares, map queries), goes through
 * format first.
 *
 * The table is Bamini's public character map, the key each glyph sits on: one code per
 * consonant, vowel and vowel sign, the consonant+u and consonant+uu ligatures on codes of their
 * own, and the signs e, ee and ai typed before the consonant they follow in Unicode. Characters
 * the map does not hold (digits, spaces, most punctuation, Unicode text) pass through unchanged.
 */
public class TextFormatter {

    private static final char SIGN_U = '\u0bc1';
    private static final char SIGN_UU = '\u0bc2';
    private static final char SIGN_AU = '\u0bcc';

    /**
     * Code -> Unicode, in the order of the map: consonants, vowels, signs, ligatures, others.
     * KeyConverter reads it the other way round (the first code for a letter wins).
     */
    static final Map<String, String> TABLE = new LinkedHashMap<>();

    private static void put(String codes, String letters) {
        for (int i = 0; i < codes.length(); i++) {
            TABLE.put(codes.substring(i, i + 1), letters.substring(i, i + 1));
        }
    }

    private static void put(String codes, String consonants, char sign) {
        for (int i = 0; i < codes.length(); i++) {
            TABLE.put(codes.substring(i, i + 1), consonants.charAt(i) + "" + sign);
        }
    }

    static {
        // consonants: க ங ச ஞ ட ண த ந ப ம ய ர ல வ ழ ள ற ன, grantha ஜ ஷ ஸ ஹ
        put("fqrQlzjegkauytoswd[\\]`", "கஙசஞடணதநபமயரலவழளறனஜஷஸஹ");
        // vowels அ ஆ இ ஈ உ ஊ எ ஏ ஐ ஒ ஓ, ஔ (ஒ followed by the au length mark), ஃ
        put("mM,<cCvVIxX", "அஆஇஈஉஊஎஏஐஒஓ");
        TABLE.put("xs", "ஔ");
        TABLE.put("/", "ஃ");
        // signs written after the consonant: ா ி ீ ், the u / uu hooks of ங ஞ and the grantha
        put("hpP;", "\u0bbe\u0bbf\u0bc0\u0bcd");
        TABLE.put("{", "" + SIGN_U);
        TABLE.put("_", "" + SIGN_UU);
        TABLE.put("+", "" + SIGN_UU);
        TABLE.put("}", "" + SIGN_UU);
        // signs written before the consonant: ெ ே ை
        put("nNi", "\u0bc6\u0bc7\u0bc8");
        // consonant + u and consonant + uu on one code
        put("FRLZJEGKAUYTOSWD", "கசடணதநபமயரலவழளறன", SIGN_U);
        put("$#^%&*", "கசடமரழ", SIGN_UU);
        // டி டீ ர் ஸ்ரீ and the comma, whose own key holds இ
        TABLE.put("b", "டி");
        TABLE.put("B", "டீ");
        TABLE.put("H", "ர்");
        TABLE.put("=", "ஸ்ரீ");
        TABLE.put(">", ",");
    }

    /**
     * Bamini codes -> Unicode Tamil. Every caller passes mode 0; it is the only conversion, so the
     * mode is not read further. A null text is returned as it is.
     */
    public static String format(int mode, String s) {
        if (s == null) {
            return s;
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            String next = i + 1 < s.length() ? s.substring(i + 1, i + 2) : "";

            // A prefix sign followed by a consonant: the consonant comes first in Unicode. With
            // ெ or ே, a following ா makes ொ or ோ; with ெ, a following au mark (the ள-shaped
            // code "s") makes ௌ, unless a sign shows that "s" is the consonant ள itself.
            if ("nNi".indexOf(c) >= 0 && next.length() == 1 && "fqrQlzjegkauytoswd[\\]`".indexOf(next.charAt(0)) >= 0) {
                out.append(TABLE.get(next));
                i += 2;
                char after = i < s.length() ? s.charAt(i) : 0;
                char afterNext = i + 1 < s.length() ? s.charAt(i + 1) : 0;
                if (c != 'i' && after == 'h') {
                    out.append(c == 'n' ? '\u0bca' : '\u0bcb');
                    i++;
                } else if (c == 'n' && after == 's' && "hpP;{".indexOf(afterNext) < 0) {
                    out.append(SIGN_AU);
                    i++;
                } else {
                    out.append(TABLE.get("" + c));
                }
                continue;
            }

            // After a u sign, a long-vowel mark (ா, or one of the uu hooks) lengthens it to uu.
            int last = out.length() - 1;
            if (last >= 0 && out.charAt(last) == SIGN_U && "h}+_".indexOf(c) >= 0) {
                out.setCharAt(last, SIGN_UU);
                i++;
                continue;
            }

            // "xs" is ஔ, unless a sign shows that "s" is the consonant ள (ஒளி is "xsp").
            String two = i + 2 <= s.length() ? s.substring(i, i + 2) : "";
            char third = i + 2 < s.length() ? s.charAt(i + 2) : 0;
            if (TABLE.containsKey(two) && "hpP;{".indexOf(third) < 0) {
                out.append(TABLE.get(two));
                i += 2;
            } else if (TABLE.containsKey("" + c)) {
                out.append(TABLE.get("" + c));
                i++;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }
}
