/*
 * Field encoder that writes a BlobModel's two byte arrays into an ObjectWriter under the fixed
 * keys clearBlob and encryptedBlob, clear blob first.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes the clear and encrypted blobs of a BlobModel.
 */
public final class BlobEncoder implements FieldEncoder {

    public static final BlobEncoder INSTANCE = new BlobEncoder();

    public static final FieldName CLEAR_BLOB_KEY = FieldName.of("clearBlob");
    public static final FieldName ENCRYPTED_BLOB_KEY = FieldName.of("encryptedBlob");

    @Override
    public void encode(Object obj, Object inputWrapper) throws IOException {
        // Both arguments are cast without checks; anything other than a BlobModel and an
        // ObjectWriter throws ClassCastException.
        ObjectWriter objectWriter = (ObjectWriter)inputWrapper;
        byte[] clearBytes = ((BlobModel)obj).clearBlob;
        objectWriter.add(BlobEncoder.CLEAR_BLOB_KEY, clearBytes);
        byte[] encryptedBytes = ((BlobModel)obj).encryptedBlob;
        objectWriter.add(BlobEncoder.ENCRYPTED_BLOB_KEY, encryptedBytes);
    }
}
