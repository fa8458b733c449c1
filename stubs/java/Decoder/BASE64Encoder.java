// Stand-in for Decoder.BASE64Encoder (a copy of the old sun.misc encoder): Base64 in lines of 76 characters.
package Decoder;

import android.util.Base64;

public class BASE64Encoder {
    private static final int LINE = 76;

    /** Base64 of the bytes, with a line break after every 76 characters (none after the last line). */
    public String encode(byte[] data) {
        String plain = Base64.encodeToString(data, Base64.NO_WRAP);
        StringBuilder out = new StringBuilder(plain.length() + plain.length() / LINE);
        for (int i = 0; i < plain.length(); i += LINE) {
            if (i > 0) out.append('\n');
            out.append(plain, i, Math.min(plain.length(), i + LINE));
        }
        return out.toString();
    }
}
