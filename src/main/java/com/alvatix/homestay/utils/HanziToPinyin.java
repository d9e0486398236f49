package com.alvatix.homestay.utils;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Initial-letter pinyin for Chinese text. GB2312 orders its level-1 Han characters by pinyin, so
 * the letter of such a character is found from its GB2312 code and the code where each letter's
 * run starts. A few level-2 characters of place names (and 重, read chong in 重庆) are listed
 * separately. Each Han character gives a Token whose target is its upper-case initial; a run of
 * other characters gives one Token with the text itself.
 */
public class HanziToPinyin {
    private static final int[] LETTER_START = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
            0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String EXTRA_HAN = "重亳衢泸濮漯儋婺歙鄞珲渑黟岷汨溧浔睢邗郫鄯阆犍濉兖邕崂";
    private static final String EXTRA_LETTER = "CBQLPLDWSYHMYMMLXSHPSLQSYYL";

    private static final Charset GBK = Charset.forName("GBK");
    private static HanziToPinyin sInstance;

    public static class Token {
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String letter = initial(c);
            if (letter == null) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                tokens.add(new Token(other.toString()));
                other.setLength(0);
            }
            tokens.add(new Token(letter));
        }
        if (other.length() > 0) {
            tokens.add(new Token(other.toString()));
        }
        return tokens;
    }

    /** Upper-case initial of a Han character, or null if it is not one we know. */
    private String initial(char c) {
        if (c < 0x4E00 || c > 0x9FFF) {
            return null;
        }
        int extra = EXTRA_HAN.indexOf(c);
        if (extra >= 0) {
            return String.valueOf(EXTRA_LETTER.charAt(extra));
        }
        byte[] bytes = String.valueOf(c).getBytes(GBK);
        if (bytes.length != 2) {
            return null;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= LETTER_START[i] && code < LETTER_START[i + 1]) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return null;
    }
}
