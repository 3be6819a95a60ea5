/*
 * Holds the state of a multi-level key: the level count, per-level key parts, encoded signature
 * blobs, a current index with its upper bound, and an aux-data flag. It converts that state to and
 * from one binary layout. parse accepts an existing key, a DataInputStream, a byte array or any
 * other InputStream, and funnels the last two into the stream branch. getEncoded writes fields in
 * the same order that parse reads them, and clone round-trips through both. equals and hashCode
 * cover all six fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HssPrivateKey
    extends EncodedKeyBase
{
    public final boolean hasAuxData;
    public final int levels;

    public List<LmsKeyPart> keys;

    public List<EncodedBlob> signatures;

    public long index = 0;
    public final long maxIndex;

    /**
     * The lists are wrapped as unmodifiable views: these fields reject changes, but later changes
     * to the lists passed in still show through.
     */
    public HssPrivateKey(int levels, List<LmsKeyPart> keys, List<EncodedBlob> signatures, long index, long maxIndex, boolean hasAuxData)
    {
        super(true);

        this.levels = levels;
        this.keys = Collections.unmodifiableList(keys);
        this.signatures = Collections.unmodifiableList(signatures);
        this.index = index;
        this.maxIndex = maxIndex;
        this.hasAuxData = hasAuxData;
    }

    public static HssPrivateKey parse(Object src)
        throws IOException
    {
        if (src instanceof HssPrivateKey)
        {
            return (HssPrivateKey)src;
        }

        if (src instanceof DataInputStream)
        {
            DataInputStream _src = (DataInputStream)src;

            // Only version 0 is accepted; any other leading int throws before any more bytes are
            // read.
            if (_src.readInt() != 0)
            {
                throw new IllegalStateException("unknown version for hss private key");
            }

            // The header order must match getEncoded: levels, then index and maxIndex as 8-byte
            // big-endian longs, then one byte read as the flag, where nonzero means true.
            int levels = _src.readInt();
            long index = _src.readLong();
            long maxIndex = _src.readLong();
            boolean hasAuxData = _src.readBoolean();

            List<LmsKeyPart> k = new ArrayList<LmsKeyPart>();
            List<EncodedBlob> s = new ArrayList<EncodedBlob>();

            // Key parts and signatures are read from the same stream, continuing after the header;
            // levels = 3 reads three key parts and then two signatures, and levels of 0 or less
            // reads none.
            for (int i = 0; i < levels; i++)
            {
                k.add(LmsKeyPart.read(src));
            }
            for (int i = 0; i < levels - 1; i++)
            {
                s.add(EncodedBlob.parse(src));
            }

            return new HssPrivateKey(levels, k, s, index, maxIndex, hasAuxData);
        }

        if (src instanceof byte[])
        {
            // The array is wrapped as a DataInputStream and parsed by the branch above; finally
            // closes the stream even when parsing throws.
            InputStream in = null;
            try
            {
                in = new DataInputStream(new ByteArrayInputStream((byte[])src));
                return HssPrivateKey.parse(in);
            }
            finally
            {
                if (in != null)
                {
                    in.close();
                }
            }
        }

        // This branch only sees streams that are not DataInputStream, since that case is tested
        // first; the whole stream is read into memory and parsed as bytes.
        if (src instanceof InputStream)
        {
            byte[] item = StreamUtils.readAllBytes((InputStream)src);

            return HssPrivateKey.parse(item);
        }

        throw new IllegalArgumentException(StringHelper.concat("cannot parse ", src));
    }

    @Override
    public synchronized byte[] getEncoded()
        throws IOException
    {
        // magic version int

        EncodingBuffer buffer = new EncodingBuffer();

        buffer.writeInt(0);

        buffer.writeInt(levels);

        // Each long is written as its high 32 bits and then its low 32 bits, the order in which
        // readLong combines them in parse.
        buffer.writeInt((int)(this.index >>> 32));
        buffer.writeInt((int)this.index);

        buffer.writeInt((int)(this.maxIndex >>> 32));
        buffer.writeInt((int)this.maxIndex);

        // A single byte, 1 or 0, which readBoolean reads back.
        buffer.out.write(hasAuxData ? 1 : 0);

        for (LmsKeyPart part : keys)
        {
            buffer.writeObject(part);
        }

        // Every signature in the list is written, while parse reads exactly levels - 1, so the
        // list must hold that many for the bytes to parse back into the same key.
        for (EncodedBlob sig : signatures)
        {
            buffer.writeObject(sig);
        }


        return buffer.toByteArray();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || HssPrivateKey.class != o.getClass())
        {
            return false;
        }

        HssPrivateKey that = (HssPrivateKey)o;

        if (levels != that.levels)
        {
            return false;
        }
        if (hasAuxData != that.hasAuxData)
        {
            return false;
        }
        if (maxIndex != that.maxIndex)
        {
            return false;
        }
        if (index != that.index)
        {
            return false;
        }
        if (!keys.equals(that.keys))
        {
            return false;
        }

        return signatures.equals(that.signatures);
    }

    @Override
    public int hashCode()
    {
        int result = levels;
        result = 31 * result + (hasAuxData ? 1 : 0);
        result = 31 * result + keys.hashCode();
        result = 31 * result + signatures.hashCode();
        // Each long is folded into an int by XOR-ing its two halves; for example, a maxIndex of 1L
        // << 32 contributes 1.
        result = 31 * result + (int)(maxIndex ^ (maxIndex >>> 32));
        result = 31 * result + (int)(index ^ (index >>> 32));
        return result;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        try
        {
            // Copies the key by encoding it and parsing the bytes back; any failure, including
            // IOException, is rethrown unchecked with its message and cause.
            return HssPrivateKey.parse(getEncoded());
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
