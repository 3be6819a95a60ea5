/*
 * Reads and writes a key blob laid out as a big-endian int version, the algorithm identifier, a
 * big-endian int parameter id and then a run of fixed-size blocks. parse accepts an existing blob,
 * a DataInputStream, a byte array or any other InputStream, and funnels the last two into the
 * DataInputStream path. getEncoded writes the same four parts in the order parse reads them. The
 * blob carries no block count or block length; both come from the KeyParameters looked up by id,
 * so reading depends on that lookup. equals and hashCode compare block contents, not array
 * identity.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class EncodedBlob implements EncodedKeySource {
    public final AlgorithmIdentifier algorithmIdentifier;
    public final byte[][] blocks;
    public final KeyParameters keyParameters;
    public final int version;

    public static EncodedBlob parse(Object obj) throws IOException {
        if (obj instanceof EncodedBlob) {
            return (EncodedBlob) obj;
        }
        if (obj instanceof DataInputStream) {
            DataInputStream dataInputStream = (DataInputStream) obj;
            int readInt = dataInputStream.readInt();
            // The same stream is handed on, so the identifier is read from the bytes that follow
            // the version int.
            AlgorithmIdentifier algorithmIdentifier = AlgorithmIdentifier.parse(obj);
            // The count of blocks and the size of each come from these parameters. For example,
            // rounds 3 and keyBits 32 mean three reads of 32 bytes each, and readFully throws
            // EOFException if the stream ends early.
            KeyParameters parameters = KeyParameters.fromId(dataInputStream.readInt());
            int count = parameters.rounds;
            byte[][] blocks = new byte[count][];
            for (int i = 0; i < count; i++) {
                blocks[i] = new byte[parameters.keyBits];
                dataInputStream.readFully(blocks[i]);
            }
            return new EncodedBlob(readInt, algorithmIdentifier, parameters, blocks);
        } else if (obj instanceof byte[]) {
            DataInputStream stream = null;
            try {
                stream = new DataInputStream(new ByteArrayInputStream((byte[]) obj));
                return parse(stream);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } else if (obj instanceof InputStream) {
            return parse(StreamUtils.readAll((InputStream) obj));
        } else {
            // Null matches none of the instanceof checks, so it ends up here as well.
            throw new IllegalArgumentException(StringFormatter2.concat("cannot parse ", obj));
        }
    }

    @Override
    public byte[] getEncoded() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The four writes put the version out big-endian, which matches readInt in parse. A
        // version of 1 becomes the bytes 00 00 00 01.
        int i = this.version;
        byteArrayOutputStream.write((byte) (i >>> 24));
        byteArrayOutputStream.write((byte) (i >>> 16));
        byteArrayOutputStream.write((byte) (i >>> 8));
        byteArrayOutputStream.write((byte) i);
        byte[] encoded = this.algorithmIdentifier.getEncoded();
        // The write(byte[]) overload declares IOException, so it is rethrown unchecked here with
        // the cause kept.
        try {
            byteArrayOutputStream.write(encoded);
        } catch (Exception e2) {
            throw new RuntimeException(e2.getMessage(), e2);
        }
        // The parameter id is written big-endian too, for the second readInt in parse.
        int id = this.keyParameters.id;
        byteArrayOutputStream.write((byte) (id >>> 24));
        byteArrayOutputStream.write((byte) (id >>> 16));
        byteArrayOutputStream.write((byte) (id >>> 8));
        byteArrayOutputStream.write((byte) id);
        // The blocks go out back to back with no length prefix, so the output can be read back
        // only through the same KeyParameters id.
        byte[][] blocks = this.blocks;
        int length = blocks.length;
        int i2 = 0;
        while (i2 < length) {
            try {
                byteArrayOutputStream.write(blocks[i2]);
                i2++;
            } catch (Exception e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The blocks array is stored as passed in, so later changes to its contents through the
     * caller's reference show up in getEncoded, equals and hashCode.
     */
    public EncodedBlob(int i, AlgorithmIdentifier algorithmIdentifier, KeyParameters keyParameters, byte[][] blocks) {
        this.version = i;
        this.algorithmIdentifier = algorithmIdentifier;
        this.keyParameters = keyParameters;
        this.blocks = blocks;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class must match exactly, so an instance of a subclass never equals an EncodedBlob.
        if (obj == null || EncodedBlob.class != obj.getClass()) {
            return false;
        }
        EncodedBlob encodedBlob = (EncodedBlob) obj;
        if (this.version != encodedBlob.version) {
            return false;
        }
        AlgorithmIdentifier algorithmIdentifier = this.algorithmIdentifier;
        if (algorithmIdentifier != null) {
            if (!algorithmIdentifier.equals(encodedBlob.algorithmIdentifier)) {
                return false;
            }
        } else if (encodedBlob.algorithmIdentifier != null) {
            return false;
        }
        KeyParameters keyParameters = this.keyParameters;
        if (keyParameters != null) {
            if (!keyParameters.equals(encodedBlob.keyParameters)) {
                return false;
            }
        } else if (encodedBlob.keyParameters != null) {
            return false;
        }
        // deepEquals compares the bytes of each block. Two blobs holding separate arrays with the
        // same contents are therefore equal.
        return Arrays.deepEquals(this.blocks, encodedBlob.blocks);
    }

    @Override
    public int hashCode() {
        // Fields are combined with the usual factor of 31, and a null field counts as 0. This
        // matches the null handling in equals.
        int i = this.version * 31;
        AlgorithmIdentifier algorithmIdentifier = this.algorithmIdentifier;
        int i2 = 0;
        int hashCode = (i + (algorithmIdentifier != null ? algorithmIdentifier.hashCode() : 0)) * 31;
        KeyParameters keyParameters = this.keyParameters;
        if (keyParameters != null) {
            i2 = keyParameters.hashCode();
        }
        return ((hashCode + i2) * 31) + Arrays.deepHashCode(this.blocks);
    }
}
