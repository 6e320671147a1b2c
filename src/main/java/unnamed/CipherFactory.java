/*
 * Declares one factory method that returns a cipher object for a protocol and security provider.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface CipherFactory {
    Object createCipher(String protocol, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
