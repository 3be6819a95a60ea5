/*
 * A packet with three extra ints, built through SealedHeaderBuilder. toBytes takes the base
 * class's encoding and then writes nonce, sequence and checksum at offsets 16, 20 and 24 in that
 * order.
 */
package unnamed;

public final class SealedHeader extends BasePacket {
    public final int nonce;
    public final int checksum;
    public final int sequence;

    private SealedHeader(SealedHeaderBuilder builder) {
        super(builder);
        this.nonce = builder.nonce;
        this.sequence = builder.sequence;
        this.checksum = builder.checksum;
    }

    @Override
    public byte[] toBytes() {
        byte[] buffer = super.toBytes();

        ByteCodec.writeIntBe(nonce, buffer, 16);
        ByteCodec.writeIntBe(sequence, buffer, 20);
        ByteCodec.writeIntBe(checksum, buffer, 24);

        return buffer;
    }


    public static class SealedHeaderBuilder extends Builder {
        /**
         * Fields left unset by the caller are written as zero.
         */
        public int nonce = 0;
        public int sequence = 0;
        public int checksum = 0;

        public SealedHeaderBuilder() {
            super(0);
        }

        @Override
        public Builder self() {
            return this;
        }

        public BasePacket build() {
            // The builder is passed whole, so values set on it before build are the ones copied.
            return new SealedHeader(this);
        }
    }
}
