package com.example.mytest;

/**
 * Turns the hex text of spzl.pic back into the picture's bytes.
 */
public class zhuan {
    /**
     * Two hex digits a byte, in either case.
     */
    public static byte[] hexStringToByte(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
