package unnamed;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A queue of byte records kept in one file (the event tracker's outbox): records are appended at
 * the end and taken from the front, and every change reaches the file before the call returns.
 *
 * <p>File layout: a 32-byte header (version int 0x80000001, file length long, element count int,
 * position of the first and of the last element, longs), then the elements, each a length int and
 * its bytes, one after the other from the first to the last. Space freed at the front is reused
 * by moving the live elements down when the end is reached; the file grows by doubling.
 */
public final class CacheHandle implements Closeable {
    public static final int VERSIONED_HEADER = 0x80000001;
    public static final int HEADER_LENGTH = 32;
    public static final int INITIAL_LENGTH = 4096;
    private static final int ELEMENT_HEADER_LENGTH = 4;

    public final File file;
    public final RandomAccessFile raf;
    /** Removed records and freed space are overwritten with zeros. */
    public final boolean zero;
    public long fileLength;
    public int elementCount;
    public Element first;
    public Element last;
    public boolean closed;

    public CacheHandle(@NonNull File file, @NonNull RandomAccessFile raf, boolean zero, boolean forceLegacy)
            throws IOException {
        this.file = file;
        this.raf = raf;
        this.zero = zero;
        if (forceLegacy) {
            throw new IOException("Legacy queue files are not supported: " + file);
        }
        raf.seek(0);
        int version = raf.readInt();
        if (version != VERSIONED_HEADER) {
            throw new IOException("Unable to read version " + version + " format: " + file);
        }
        fileLength = raf.readLong();
        elementCount = raf.readInt();
        long firstPosition = raf.readLong();
        long lastPosition = raf.readLong();
        if (fileLength > raf.length()) {
            throw new IOException("File is truncated. Expected length: " + fileLength + ", Actual length: "
                    + raf.length());
        } else if (fileLength <= HEADER_LENGTH) {
            throw new IOException("File is corrupt; length stored in header (" + fileLength + ") is invalid.");
        }
        first = readElement(firstPosition);
        last = readElement(lastPosition);
    }

    /** One record: where its length field starts and how many bytes follow it. */
    public static final class Element {
        public static final Element NULL = new Element(0, 0);

        public final long position;
        public final int length;

        public Element(long position, int length) {
            this.position = position;
            this.length = length;
        }

        @Override
        public String toString() {
            return "Element[position=" + position + ", length=" + length + "]";
        }
    }

    private Element readElement(long position) throws IOException {
        if (position == 0) {
            return Element.NULL;
        }
        raf.seek(position);
        return new Element(position, raf.readInt());
    }

    private void writeHeader(long fileLength, int elementCount, long firstPosition, long lastPosition)
            throws IOException {
        raf.seek(0);
        raf.writeInt(VERSIONED_HEADER);
        raf.writeLong(fileLength);
        raf.writeInt(elementCount);
        raf.writeLong(firstPosition);
        raf.writeLong(lastPosition);
    }

    /** Reads count bytes at an absolute file position. */
    public void read(long position, byte[] buffer, int offset, int count) throws IOException {
        raf.seek(position);
        raf.readFully(buffer, offset, count);
    }

    public boolean isEmpty() {
        return elementCount == 0;
    }

    public int size() {
        return elementCount;
    }

    /** The end of the used area (where the next element goes). */
    private long usedEnd() {
        return isEmpty() ? HEADER_LENGTH : last.position + ELEMENT_HEADER_LENGTH + last.length;
    }

    public void add(byte[] data) throws IOException {
        add(data, 0, data.length);
    }

    public synchronized void add(byte[] data, int offset, int count) throws IOException {
        if (data == null) {
            throw new NullPointerException("data == null");
        }
        if ((offset | count) < 0 || count > data.length - offset) {
            throw new IndexOutOfBoundsException();
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        long needed = ELEMENT_HEADER_LENGTH + (long) count;
        if (usedEnd() + needed > fileLength) {
            compact();
            long length = fileLength;
            while (usedEnd() + needed > length) {
                length <<= 1;
            }
            if (length != fileLength) {
                raf.setLength(length);
                raf.getChannel().force(true);
                fileLength = length;
                writeHeader(fileLength, elementCount, first.position, last.position);
            }
        }
        long position = usedEnd();
        raf.seek(position);
        raf.writeInt(count);
        raf.write(data, offset, count);
        Element element = new Element(position, count);
        Element newFirst = isEmpty() ? element : first;
        writeHeader(fileLength, elementCount + 1, newFirst.position, position);
        first = newFirst;
        last = element;
        elementCount++;
    }

    /** Moves the live elements to just after the header, so the space of removed ones is free again. */
    private void compact() throws IOException {
        if (isEmpty() || first.position == HEADER_LENGTH) {
            return;
        }
        long start = first.position;
        long end = usedEnd();
        byte[] live = new byte[(int) (end - start)];
        raf.seek(start);
        raf.readFully(live);
        raf.seek(HEADER_LENGTH);
        raf.write(live);
        long shift = start - HEADER_LENGTH;
        if (zero) {
            zeroOut(HEADER_LENGTH + live.length, end - (HEADER_LENGTH + live.length));
        }
        first = new Element(first.position - shift, first.length);
        last = new Element(last.position - shift, last.length);
        writeHeader(fileLength, elementCount, first.position, last.position);
    }

    private void zeroOut(long position, long length) throws IOException {
        if (length <= 0) {
            return;
        }
        byte[] zeros = new byte[(int) Math.min(length, 4096)];
        raf.seek(position);
        while (length > 0) {
            int chunk = (int) Math.min(length, zeros.length);
            raf.write(zeros, 0, chunk);
            length -= chunk;
        }
    }

    /** Removes the n oldest records. */
    public synchronized void remove(int n) throws IOException {
        if (n < 0) {
            throw new IllegalArgumentException("Cannot remove negative (" + n + ") number of elements.");
        }
        if (n == 0) {
            return;
        }
        if (n == elementCount) {
            clear();
            return;
        }
        if (isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        if (n > elementCount) {
            throw new IllegalArgumentException("Cannot remove more elements (" + n
                    + ") than present in queue (" + elementCount + ").");
        }
        long eraseStart = first.position;
        long newFirstPosition = first.position;
        int newFirstLength = first.length;
        for (int i = 0; i < n; i++) {
            newFirstPosition = newFirstPosition + ELEMENT_HEADER_LENGTH + newFirstLength;
            raf.seek(newFirstPosition);
            newFirstLength = raf.readInt();
        }
        writeHeader(fileLength, elementCount - n, newFirstPosition, last.position);
        elementCount -= n;
        first = new Element(newFirstPosition, newFirstLength);
        if (zero) {
            zeroOut(eraseStart, newFirstPosition - eraseStart);
        }
    }

    /** Removes every record and shrinks the file back to its first size. */
    public synchronized void clear() throws IOException {
        if (closed) {
            throw new IllegalStateException("closed");
        }
        writeHeader(INITIAL_LENGTH, 0, 0, 0);
        if (zero) {
            zeroOut(HEADER_LENGTH, INITIAL_LENGTH - HEADER_LENGTH);
        }
        elementCount = 0;
        first = Element.NULL;
        last = Element.NULL;
        if (fileLength > INITIAL_LENGTH) {
            raf.setLength(INITIAL_LENGTH);
            raf.getChannel().force(true);
        }
        fileLength = INITIAL_LENGTH;
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
        raf.close();
    }

    @Override
    public String toString() {
        return "CacheHandle{file=" + file + ", zero=" + zero + ", length=" + fileLength + ", size=" + elementCount
                + ", first=" + first + ", last=" + last + '}';
    }
}
