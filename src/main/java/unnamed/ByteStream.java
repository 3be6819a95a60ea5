/*
 * Declares reading and writing of bytes, plus a count and tag.
 */
package unnamed;

public interface ByteStream
{
    int read(byte[] buffer, int length);

    void writeByte(byte data);

    void writeBytes(byte[] buffer, int offset, int length);

    int getCount();


    String getTag();
}
