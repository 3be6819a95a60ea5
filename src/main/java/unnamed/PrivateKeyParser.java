/*
 * Turns a private key structure into a key parameter object by dispatching on the algorithm OID in
 * parseCtx.algorithm. It checks first for a subtree of AlgorithmOids.PREFIX, then tests exact OID
 * matches in a fixed order. Each branch reads the key body once through parseCtx.readObject, and
 * some branches also use the algorithm parameters or parseCtx.auxData. An unmatched OID throws
 * RuntimeException, while a ClassNotFoundException during state decoding is rethrown as
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public class PrivateKeyParser {
    public static GeneratedSerializerLookup parsePrivateKey(KeyParserInput parseCtx) throws IOException {
        AlgorithmIdentifier2 algorithm = parseCtx.algorithm;
        ObjectIdentifier algId = algorithm.oid;
        boolean isPrivateKeyInstance;
        // true when algId lies on the branch below AlgorithmOids.PREFIX
        if (algId.id.length() > AlgorithmOids.PREFIX.id.length() && algId.id.charAt(AlgorithmOids.PREFIX.id.length()) == '.' && algId.id.startsWith(AlgorithmOids.PREFIX.id)) {
            isPrivateKeyInstance = true;
        } else {
            isPrivateKeyInstance = false;
        }
        if (isPrivateKeyInstance) {
            Asn1OctetString keyInfo = Asn1OctetString.getInstance(parseCtx.readObject());
            AlgorithmIdentifier2 algorithm2 = parseCtx.algorithm;
            ObjectIdentifier oid = algorithm2.oid;
            // The OID needs an entry in AlgorithmRegistry.idByOid, whose value is unboxed into the
            // int algorithm id.
            return new SecurityKeyParameter(AlgorithmRegistry.idByOid.get(oid).intValue(), keyInfo.contents);
        } else if (algId.matches(AlgorithmOids.BYTES)) {
            Asn1OctetString keyInfo2 = Asn1OctetString.getInstance(parseCtx.readObject());
            // The key bytes are the raw octet contents, and the name comes from the algorithm
            // parameters read as a PairSequence.
            return new BytesHolder(keyInfo2.contents, AlgorithmRegistry.getName(PairSequence.getInstance(parseCtx.algorithm.parameters)));
        } else if (algId.matches(AlgorithmOids.SHORTS)) {
            byte[] input = Asn1OctetString.getInstance(parseCtx.readObject()).contents;
            // Each short is built from two bytes, low byte first, and an odd trailing byte is
            // dropped by the division. Example: bytes 0x34 0x12 give 0x1234, and 5 bytes give 2
            // shorts.
            short[] output = new short[(input.length / 2)];
            // little-endian byte pairs to shorts
            for (int i = 0; i != output.length; i++) {
                output[i] = (short) ((input[i * 2] & 255) | ((input[(i * 2) + 1] & 255) << 8));
            }
            return new ShortArrayKeyParameters(output);
        } else if (algId.matches(XmssMtOids.XMSS_MT)) {
            byte[] bizStream = Asn1OctetString.getInstance(parseCtx.readObject()).contents;
            AuxiliaryKeyData auxInfo = parseCtx.auxData;
            // The first four bytes hold a big-endian int. A value of 1 yields an LmsKeyPart and
            // any other value an HssPrivateKey, each built from the bytes after offset 4.
            if (ByteCodec.readIntBe(bizStream, 0) == 1) {
                if (auxInfo != null) {
                    // With auxiliary data, its bytes after the first four are converted by
                    // XmssOidHelper and stored as the key's oid.
                    byte[] auxBytes = auxInfo.getData();
                    byte[] keyBytes = ByteUtils.copyRange(bizStream, 4, bizStream.length);
                    byte[] auxBytes2 = ByteUtils.copyRange(auxBytes, 4, auxBytes.length);
                    LmsKeyPart key = LmsKeyPart.create(keyBytes);
                    key.oid = XmssOidHelper.fromBytes(auxBytes2);
                    return key;
                }
                return LmsKeyPart.create(ByteUtils.copyRange(bizStream, 4, bizStream.length));
            } else if (auxInfo != null) {
                byte[] auxBytes3 = auxInfo.getData();
                HssPrivateKey key2 = HssPrivateKey.parse(ByteUtils.copyRange(bizStream, 4, bizStream.length));
                XmssMtFactory.build(auxBytes3);
                Objects.requireNonNull(key2);
                return key2;
            } else {
                return HssPrivateKey.parse(ByteUtils.copyRange(bizStream, 4, bizStream.length));
            }
        } else if (algId.matches(AlgorithmOids.BDS)) {
            // Tree height and digest OID come from the algorithm parameters. The digest is created
            // through AlgorithmRegistry.lookup and wrapped by DigestUtil for the TileLevel.
            BdsStateParser state = BdsStateParser.fromObject(parseCtx.algorithm.parameters);
            try {
                ObjectIdentifier algOid = state.digest.oid;
                ComponentSupplier component = parseCtx.readObject();
                // The body is used as is when already a BdsStateAsn1; otherwise it is wrapped as a
                // sequence.
                BdsStateAsn1 bds = component instanceof BdsStateAsn1 ? (BdsStateAsn1) component : component != null ? new BdsStateAsn1(Asn1Sequence.getInstance(component)) : null;
                TileLevel xmssParams = new TileLevel(state.height, DigestUtil.getDigest(AlgorithmRegistry.lookup(algOid).create()));
                BdsPrivateKeyParameters.Builder builder = new BdsPrivateKeyParameters.Builder(xmssParams);
                builder.index = bds.index;
                builder.bdsState = Asn1Utils.decode(ByteUtils.toBytes(bds.bdsState));
                builder.keys = Asn1Utils.decode(ByteUtils.toBytes(bds.keys));
                builder.treeHashes = Asn1Utils.decode(ByteUtils.toBytes(bds.treeHashes));
                builder.retain = Asn1Utils.decode(ByteUtils.toBytes(bds.retain));
                // maxIndex is copied only when hasMaxIndex is non-zero; otherwise the builder's
                // value is left as it is.
                if (bds.hasMaxIndex != 0) {
                    builder.maxIndex = bds.maxIndex;
                }
                // The tree is optional. It is decoded only when bytes are present, then rebuilt
                // with the digest OID.
                if (ByteUtils.toBytes(bds.tree) != null) {
                    TileNode tN = (TileNode) Asn1Utils.decodeAs(ByteUtils.toBytes(bds.tree), TileNode.class);
                    Objects.requireNonNull(tN);
                    builder.tree = new TileNode(tN, algOid);
                }
                return new BdsPrivateKeyParameters(builder, null);
            } catch (ClassNotFoundException e) {
                throw new IOException("ClassNotFoundException processing BDS state: " + e.getMessage());
            }
        } else if (algId.matches(ObjectIdentifiers2.bossAttributes)) {
            // Same flow as the BDS branch, but the parameters supply firstValue and secondValue
            // for TileSpec, and the digest OID comes from mtParams.extension.
            KeyParameterSequence mtParams = KeyParameterSequence.fromObject(parseCtx.algorithm.parameters);
            try {
                ObjectIdentifier algOid2 = mtParams.extension.oid;
                ComponentSupplier component2 = parseCtx.readObject();
                XmssMtAsn1Sequence bds2 = component2 instanceof XmssMtAsn1Sequence ? (XmssMtAsn1Sequence) component2 : component2 != null ? new XmssMtAsn1Sequence(Asn1Sequence.getInstance(component2)) : null;
                TileSpec xmssMtParams = new TileSpec(mtParams.firstValue, mtParams.secondValue, DigestUtil.getDigest(AlgorithmRegistry.lookup(algOid2).create()));
                BdsStateData.Builder builder2 = new BdsStateData.Builder(xmssMtParams);
                builder2.index = bds2.index;
                builder2.bdsState = Asn1Utils.decode(ByteUtils.toBytes(bds2.bdsState));
                builder2.keys = Asn1Utils.decode(ByteUtils.toBytes(bds2.keys));
                builder2.treeHashes = Asn1Utils.decode(ByteUtils.toBytes(bds2.treeHashes));
                builder2.retain = Asn1Utils.decode(ByteUtils.toBytes(bds2.retain));
                if (bds2.hasMaxIndex != 0) {
                    builder2.maxIndex = bds2.maxIndex;
                }
                if (ByteUtils.toBytes(bds2.tree) != null) {
                    TileIndex tS = ((TileIndex) Asn1Utils.decodeAs(ByteUtils.toBytes(bds2.tree), TileIndex.class)).copyWith(algOid2);
                    // A tree decoded with mask 0 gets the low firstValue bits set instead. For
                    // example, firstValue 20 gives (1 << 20) - 1 = 1048575.
                    if (tS.mask == 0L) {
                        builder2.tree = new TileIndex(tS, (1L << mtParams.firstValue) - 1L);
                    } else {
                        builder2.tree = tS;
                    }
                }
                return new BdsStateData(builder2, null);
            } catch (ClassNotFoundException e2) {
                throw new IOException("ClassNotFoundException processing BDS state: " + e2.getMessage());
            }
        } else if (algId.matches(ObjectIdentifiers2.bossCertificates)) {
            SphincsAsn1Parser keyData = SphincsAsn1Parser.parse(parseCtx.readObject());
            int currentLevel = keyData.version;
            int startLevel = keyData.height;
            // readIntegerParameters is called twice: the first result is the seed, and the second
            // goes with keyData.coefficients into GfPolynomial.
            Asn1IntegerParameters seed = keyData.readIntegerParameters();
            GfPolynomial root = new GfPolynomial(keyData.readIntegerParameters(), keyData.coefficients);
            PublicKeyParameters pubParams = new PublicKeyParameters(keyData.publicKey);
            return new SphincsPrivateKeyParameters(currentLevel, startLevel, seed, root, pubParams, AlgorithmRegistry.getNameFor(keyData.algorithm.oid));
        } else {
            throw new RuntimeException("algorithm identifier in private key not recognised");
        }
    }
}
