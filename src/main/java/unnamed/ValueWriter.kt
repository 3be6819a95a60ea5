/*
 * Writes values as text into a TextBuffer: bytes, shorts and ints widen to Long and share
 * appendNumber, strings go through appendString. The enabled flag is only toggled here, and flush
 * and close are empty hooks for subclasses.
 */
package unnamed

import kotlin.jvm.JvmField

public open class ValueWriter public constructor(buffer: TextBuffer) {
   @JvmField
   public final val buffer: TextBuffer

   public var enabled: Boolean

   init {
      this.buffer = buffer;
      this.enabled = true;
   }

   public open fun flush() {
   }

   public open fun enable() {
      this.enabled = true;
   }

   public open fun disable() {
      this.enabled = false;
   }

   public open fun writeByte(value: Byte) {
      this.buffer.appendNumber(value.toLong());
   }

   public fun writeChar(value: Char) {
      // Reserves one slot past size before the raw array store, then size advances by one.
      this.buffer.ensureCapacity(this.buffer.size, 1);
      this.buffer.array[this.buffer.size++] = value;
   }

   public open fun writeInt(value: Int) {
      this.buffer.appendNumber(value.toLong());
   }

   public open fun writeLong(value: Long) {
      this.buffer.appendNumber(value);
   }

   public fun writeString(value: String) {
      this.buffer.appendString(value);
   }

   public open fun writeShort(value: Short) {
      this.buffer.appendNumber(value.toLong());
   }

   public open fun close() {
   }
}
