/*
 * Builds an MD5 digest of UTF-8 text and hex-encodes it via TurnitinHelperMethods; a fresh
 * MessageDigest per call means concurrent callers never share digest state.
 */
package md5;

import com.dorratro.blackboard.TurnitinHelperMethods;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexString {

    /**
     * Lowercase hex MD5 digest of the text's UTF-8 bytes.
     */
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        return TurnitinHelperMethods.byteArrayToHexString(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
