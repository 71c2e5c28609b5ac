/*
 * Checks a SHA1-with-RSA signature. The public key is Base64-decoded and read as an X.509 key
 * spec, the content is signed as UTF-8 bytes, and the signature is Base64-decoded. Any exception
 * along the way, such as a bad key or bad Base64, is printed and the method returns false.
 */
package com.brisavik.carpool.pay;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaVerifier {

    /**
     * RSA公钥验证
     */
    public static boolean verify(String content, String sign, String public_key) {
        // Starting at false means any failure inside the try still returns false.
        boolean bverify = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(public_key, Base64.DEFAULT);
            // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form, not a bare RSA modulus
            // and exponent.
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            Log.i("Result", "content :   " + content);
            Log.i("Result", "sign:   " + sign);
            bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            Log.i("Result", "bverify = " + bverify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bverify;
    }
}
