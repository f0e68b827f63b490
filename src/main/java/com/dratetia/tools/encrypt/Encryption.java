/*
 * Performs DES in ECB mode with PKCS5 padding over byte arrays. Hex string wrappers encode text
 * (EUC-KR by default) before encrypting and decode it after decrypting. Keys are 8 bytes built
 * from 16 hex digits by getKeyBytes, and the hex helpers turn each byte into two lowercase digits
 * and back.
 */
package com.dratetia.tools.encrypt;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encryption {
    public static final byte[] VINE_KEY = getKeyBytes("0000000000000000"); //바이너리 Key
    public static final byte[] DRATETIA_KEY = getKeyBytes("0000000000000000");
    public static final byte[] JSP_PARAM_KEY = getKeyBytes("0000000000000000");


    public static byte[] encrypt(byte[] key, byte[] data) {
        return crypt(Cipher.ENCRYPT_MODE, key, data);
    }


    public static String encryptHex(byte[] key, String data) {
        return encryptHex(key, data, "EUC-KR");
    }

    public static String encryptHex(byte[] key, String data, String encoding) {
        String enc = "";
        try {
            // Any failure, including null data or an unknown encoding, yields an empty string
            // instead of an exception.
            byte[] bytes = crypt(Cipher.ENCRYPT_MODE, key, data.getBytes(encoding));
            enc = Encryption.getHexFromBytes(bytes);
        } catch(Exception e) {}
        return enc;
    }

    public static byte[] decrypt(byte[] key, byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, key, data);
    }


    public static String decryptHex(byte[] key, String data) {
        return decryptHex(key, data, "EUC-KR");
    }

    public static String decryptHex(byte[] key, String data, String encoding) {
        String dec = "";
        try {
            // If decryption fails, crypt hands back the hex-decoded input unchanged, so the result
            // is those bytes read as text rather than an empty string.
            byte[] bytes = crypt(Cipher.DECRYPT_MODE, key, Encryption.getBytesFromHex(data));
            dec = new String(bytes, encoding);
        } catch(Exception e) {}
        return dec;
    }


    /**
     * Null data returns null. Any cipher or key failure returns the input array unchanged, so the
     * result alone cannot tell a failed operation from real output.
     */
    private static byte[] crypt(int encryptMode, byte[] key, byte[] data) {
        byte[] result = null;
        if(data == null) {
            result = null;
        } else {
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

                // DESKeySpec uses the first 8 bytes of key; a shorter or null key throws and takes
                // the fallback path.
                DESKeySpec KEY = new DESKeySpec(key);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                SecretKey sKey = skf.generateSecret(KEY);

                cipher.init(encryptMode, sKey);
                result = cipher.doFinal(data);
            } catch (Exception e) {
                //실패 시 원본 데이터 그대로 리턴
                result = data;
            }
        }
        return result;
    }

    public static byte[] getKeyBytes(String hexString) {
        if (hexString == null) {
            hexString = "";
        }
        // Short input is right-padded with zeros to 16 digits, so "ab" becomes "ab00000000000000".
        // Characters past the sixteenth are ignored, and non-hex characters throw
        // NumberFormatException.
        while (hexString.length() < 16) {
            hexString = hexString + '0'; //오른쪽 0 채움
        }
        byte[] key = new byte[8];
        for(int ii=0; ii<key.length; ii++) {
            // Each pair is parsed as a number from 0 to 255 and narrowed, so "ff" gives 255 and is
            // stored as byte -1.
            key[ii] = (byte) Short.parseShort(hexString.substring(ii*2, (ii+1)*2), 16);
        }
        return key;
    }

    public static String getHexFromBytes(byte[] data) {
        if (data != null) {
            StringBuffer sb = new StringBuffer();
            int high, low;
            for (byte b : data) {
                // Masking before the shift keeps sign extension out, so byte -1 gives high 15 and
                // low 15, written "ff".
                high = (b & 0xF0) >> 4;
                sb.append(Integer.toString(high, 16));
                low = b & 0xF;
                sb.append(Integer.toString(low, 16));
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    public static byte[] getBytesFromHex(String hx) {
        byte[] rtn = null;
        if(hx == null) {
            rtn = null;
        } else {
            int length = hx.length();
            // An odd length drops the last digit; each remaining pair is parsed the same way as in
            // getKeyBytes.
            length /= 2;
            rtn = new byte[length];
            for(int ii=0;ii<rtn.length;ii++) {
                rtn[ii] = (byte) Short.parseShort(hx.substring(ii*2, (ii+1)*2), 16);
            }
        }
        return rtn;
    }

}
