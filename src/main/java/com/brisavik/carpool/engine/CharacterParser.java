package com.brisavik.carpool.engine;

import java.io.UnsupportedEncodingException;

/**
 * Turns Chinese text into pinyin letters for the A-Z lists: each common hanzi becomes the
 * lowercase first letter of its pinyin, found from its GB2312 code (the first-level hanzi of
 * GB2312 are stored in pinyin order). Other characters are kept as they are.
 */
public class CharacterParser {

    /** First GB2312 code of each initial; LAST ends the first level. */
    private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
            0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA,
            0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
    private static final String LETTERS = "abcdefghjklmnopqrstwxyz";
    private static final int LAST = 0xD7F9;

    private static final CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(letterOf(text.charAt(i)));
        }
        return sb.toString();
    }

    /** The first letter of the text's pinyin, upper case; "#" for a blank pinyin. */
    public String getFirstLetter(String text) {
        String pinyin = getPinyin(text).trim();
        return pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
    }

    private char letterOf(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        if (code < STARTS[0] || code > LAST) {
            return c;
        }
        int i = STARTS.length - 1;
        while (code < STARTS[i]) {
            i--;
        }
        return LETTERS.charAt(i);
    }
}
