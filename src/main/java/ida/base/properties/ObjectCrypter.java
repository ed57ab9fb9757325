/*
 * Encrypts strings with AES under one built-in key held by a shared default instance, and returns
 * the result as Base64 text.
 */
package ida.base.properties;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ObjectCrypter {

  private static final ObjectCrypter defaultInstance = new ObjectCrypter(
      new SecretKeySpec("ida.ObjectCrypt!".getBytes(StandardCharsets.US_ASCII), "AES"));

  private final SecretKeySpec key;

  private ObjectCrypter(SecretKeySpec key) {
    this.key = key;
  }

  public static ObjectCrypter getDefaultInstance() {
    return defaultInstance;
  }

  public String encrypt(String text) throws GeneralSecurityException {
    // A new Cipher is made on each call because Cipher objects are not thread-safe, while this
    // instance is shared.
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, key);
    return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
  }
}
