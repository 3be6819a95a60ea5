/*
 * Writes ASN.1 encodings to a wrapped OutputStream. create returns a StreamWriter for "DER", a
 * DlOutputStream for "DL" and this base class otherwise. Objects are written by handing this
 * stream to each primitive's encode, which can use the tag, length and content helpers below. The
 * definite-length forms write the length before the contents, while the indefinite forms write
 * 0x80 and close with two zero octets.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

public class Asn1OutputStream
{
    public OutputStream out;

    public Asn1OutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * The encoding name is matched case-sensitively with equals, so "der" falls through to the
     * base class, and a null name throws NullPointerException.
     */
    public static Asn1OutputStream create(OutputStream out, String encoding)
    {
        if (encoding.equals("DER"))
        {
            return new StreamWriter(out);
        }
        else if (encoding.equals("DL"))
        {
            return new DlOutputStream(out);
        }
        else
        {
            return new Asn1OutputStream(out);
        }
    }

    public StreamWriter getDerGenerator(){return new StreamWriter(out);}

    public Asn1OutputStream getDlGenerator(){return new DlOutputStream(out);}

    /**
     * Every element must be a ComponentSupplier or the cast throws ClassCastException; each one is
     * written with its tag.
     */
    public final void writeElements(Enumeration e) throws IOException
    {
        while (e.hasMoreElements())
        {
            ComponentSupplier obj = (ComponentSupplier)e.nextElement();
            writeEncodable(obj.getComponent(), true);
        }
    }

    public void writeObject(ComponentSupplier o) throws IOException
    {
        writeEncodable(o.getComponent(), true);
    }

    public void writeEncodable(Asn1Primitive o, boolean isExplicit) throws IOException {
        o.encode(this, isExplicit);
    }

    /**
     * Lengths up to 127 take one short-form byte. Longer ones write 0x80 plus the number of length
     * bytes, then those bytes big-endian: 300 needs two bytes, giving 0x82 0x01 0x2C.
     */
    public final void writeLength(int length) throws IOException
    {
        if (length >  127)
        {
            int size = 1;
            int val = length;

            while ((val >>>= 8) != 0)
            {
                size++;
            }

            out.write((byte)(size | 0x80));

            for (int i = (size - 1) * 8; i >= 0; i -= 8)
            {
                out.write((byte)(length >> i));
            }
        }
        else
        {
            out.write((byte)length);
        }
    }

    /**
     * Implicit tagging writes no identifier at all. Tags under 31 fit in the low bits of one byte
     * next to encTag's bits. Larger tags write encTag|0x1f, then the number in base 128.
     */
    public final void writeTag(boolean isExplicit, int encTag, int tagNumber) throws IOException
    {
        if (!isExplicit)
        {
            return;
        }
        if (tagNumber < 31)
        {
            out.write(encTag | tagNumber);
        }
        else
        {
            out.write(encTag | 0x1f);
            if (tagNumber < 128)
            {
                out.write(tagNumber);
            }
            else
            {
                // Base-128 digits are filled from the least significant end backwards, and every
                // digit except the last carries 0x80. Tag 200 gives 0x81 then 0x48. Five slots
                // hold every non-negative int.
                byte[] stack = new byte[5];
                int pos = stack.length;

                stack[--pos] = (byte)(tagNumber & 0x7F);
                do
                {
                    tagNumber >>= 7;
                    stack[--pos] = (byte)(tagNumber & 0x7F | 0x80);
                }
                while (tagNumber > 127);

                out.write(stack, pos, stack.length - pos);
            }
        }
    }

    /**
     * tagNumber is written directly as the identifier byte rather than through writeTag, so it
     * must already be a complete identifier; OutputStream.write keeps only its low eight bits.
     */
    public final void writeTaggedBytes(boolean isExplicit, int tagNumber, byte[] contents) throws IOException
    {
        if (isExplicit) {
            out.write(tagNumber);
        }
        writeLength(contents.length);
        int len = contents.length;
        out.write(contents, 0, len);
    }

    public final void writeTaggedPrimitive(boolean isExplicit, int flags, int tagNumber, byte[] bytes) throws IOException
    {
        writeTag(isExplicit, flags, tagNumber);
        writeLength(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * The length counts the leading value byte plus the remainder, so a three-byte remainder gives
     * length 4.
     */
    public final void writeTaggedByte(boolean isExplicit, int flags, byte value, byte[] remainder) throws IOException
    {
        if (isExplicit) {
            out.write(flags);
        }
        writeLength(remainder.length + 1);
        out.write(value);
        int len = remainder.length;
        out.write(remainder, 0, len);
    }

    /**
     * 0x80 marks an indefinite length, and the two zero octets after the contents end it.
     */
    public final void writeIndefinitePrimitive(boolean isExplicit, int flags, int tagNumber, byte[] bytes) throws IOException
    {
        writeTag(isExplicit, flags, tagNumber);
        out.write(0x80);
        out.write(bytes, 0, bytes.length);
        out.write(0x00);
        out.write(0x00);
    }

    /**
     * Each element is encoded with its own tag between the indefinite-length marker and the
     * closing zero octets.
     */
    public final void writeIndefiniteVector(boolean isExplicit, int flags, ComponentSupplier[] elements) throws IOException
    {
        if (isExplicit) {
            out.write(flags);
        }
        out.write(0x80);
        for (ComponentSupplier item : elements)
            writeEncodable(item.getComponent(), true);
        out.write(0x00);
        out.write(0x00);
    }
}
