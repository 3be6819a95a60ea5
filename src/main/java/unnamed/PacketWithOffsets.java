/*
 * Extends the base packet with a header count and a payload size, built through a Builder that
 * passes 2 to the base builder. toByteArray takes the base bytes and writes 0, headerCount and
 * payloadSize as big-endian ints at offsets 16, 20 and 24.
 */
package unnamed;

public final class PacketWithOffsets extends BasePacket {

    public final int headerCount;
    public final int payloadSize;

    private PacketWithOffsets(Builder builder) {
        super(builder);
        this.headerCount = builder.headerCount;
        this.payloadSize = builder.payloadSize;
    }

    @Override
    public byte[] toByteArray() {
        byte[] bytes = super.toByteArray();
        ByteUtils.writeIntBe(0, bytes, 16);
        ByteUtils.writeIntBe(this.headerCount, bytes, 20);
        ByteUtils.writeIntBe(this.payloadSize, bytes, 24);
        return bytes;
    }

    public static class Builder extends BasePacket.PacketBuilder {
        /**
         * Both fields default to 0, so a builder left unset writes zeros at offsets 20 and 24.
         */
        public int headerCount = 0;
        public int payloadSize = 0;

        public Builder() {
            super(2);
        }

        @Override
        public BasePacket.PacketBuilder self() {
            return this;
        }

        public BasePacket build() {
            return new PacketWithOffsets(this);
        }
    }
}
