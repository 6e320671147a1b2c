/*
 * Process-wide registry mapping a parameters class to its ParametersKeyCreator; registration is
 * synchronized and refuses a different creator for a class already present.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.HashMap;

public final class KeyCreatorRegistry {
    public static final KeyCreatorRegistry instance = new KeyCreatorRegistry();

    public final HashMap creators = new HashMap();

    public final synchronized void registerKeyCreator(ParametersKeyCreator creator, Class clazz) throws GeneralSecurityException {
        ParametersKeyCreator existingCreator = (ParametersKeyCreator) this.creators.get(clazz);
        // Registering an equal creator again is allowed and simply replaces the entry.
        if (existingCreator != null && !existingCreator.equals(creator)) {
            throw new GeneralSecurityException("Different key creator for parameters class already inserted");
        }
        this.creators.put(clazz, creator);
    }
}
