/*
 * Key encoding made of a 32-bit OID value followed by the helper's own encoding. getEncoded writes
 * the int big-endian and appends oidHelper.getEncoded(). parse reverses this, reading a big-endian
 * int and letting XmssOidHelper.parse read the rest of the same stream. Byte arrays and other
 * input streams are converted and passed back through parse. Equality and hash cover both the
 * value and the helper.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class XmssMtFactory
    extends EncodedKeyBase
{
    public final int oidValue;
    public final XmssOidHelper oidHelper;

    public XmssMtFactory(int oidValue, XmssOidHelper magicHelper)
    {
        super(false);

        this.oidValue = oidValue;
        this.oidHelper = magicHelper;
    }

    @Override
    public byte[] getEncoded()
        throws IOException
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Most significant byte first, matching DataInputStream.readInt in parse: 0x00000102 is
        // written as 00 00 01 02.
        bos.write((byte)(oidValue >>> 24));
        bos.write((byte)(oidValue >>> 16));
        bos.write((byte)(oidValue >>> 8));
        bos.write((byte)oidValue);

        byte[] tmp = oidHelper.getEncoded();
        try
        {
            bos.write(tmp);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }

        return bos.toByteArray();
    }

    public static XmssMtFactory parse(Object src)
        throws IOException
    {
        if (src instanceof XmssMtFactory)
        {
            return (XmssMtFactory)src;
        }

        // Must come before the InputStream branch, since a DataInputStream is also an InputStream
        // and would otherwise be read to the end first.
        if (src instanceof DataInputStream)
        {
            int oid = ((DataInputStream)src).readInt();
            XmssOidHelper h = XmssOidHelper.parse(src);

            return new XmssMtFactory(oid, h);
        }

        // The stream is closed in finally even if parsing throws, for example EOFException on
        // fewer than four bytes.
        if (src instanceof byte[])
        {
            DataInputStream stream = null;

            try
            {
                stream = new DataInputStream(new ByteArrayInputStream((byte[])src));

                return parse(stream);
            }
            finally
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
        }

        if (src instanceof InputStream)
        {
            return parse(StreamUtils.readAllBytes((InputStream)src));
        }

        // Null matches no instanceof check, so it ends here as "cannot parse null".
        throw new IllegalArgumentException("cannot parse " + src);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing getClass means an instance never equals one of a subclass.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        XmssMtFactory that = (XmssMtFactory)o;

        if (oidValue != that.oidValue)
        {
            return false;
        }
        return oidHelper.equals(that.oidHelper);
    }

    @Override
    public int hashCode()
    {
        int result = oidValue;
        result = 31 * result + oidHelper.hashCode();
        return result;
    }
}
