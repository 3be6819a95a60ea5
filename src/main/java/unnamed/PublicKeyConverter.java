/*
 * Turns an encoded public key structure into a key object according to its algorithm identifier. A
 * static table, filled once at class load, maps each identifier to a KeyConverter. createPublicKey
 * looks up the key's algorithm OID and hands the whole structure to that converter. The converters
 * decode different layouts: raw key bytes, an octet string with a four-byte big-endian prefix, a
 * sequence of two octet strings, or two integers plus data. Each relies on AlgorithmRegistry for
 * sizes, parameters or digests.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PublicKeyConverter
{
    // Maps algorithm identifiers to the converter that builds the matching public key.
    public static Map converters = new HashMap();

    static
    {
        // These two identifiers share one converter; further down, BdsConverter and
        // XmssMtConverter are each registered under two identifiers as well.
        converters.put(KeyObjectIdentifiers.services, new SecurityKeyConverter());
        converters.put(KeyObjectIdentifiers.defaults, new SecurityKeyConverter());
        converters.put(KeyObjectIdentifiers.keys, new ByteArrayConverter());
        converters.put(KeyObjectIdentifiers.extensions, new CopyableBytesConverter());

        converters.put(KeyObjectIdentifiers.policies, new BdsConverter());
        converters.put(KeyObjectIdentifiers.attributes, new XmssMtConverter());

        converters.put(ObjectIdentifiers_oid.bdsOid, new BdsConverter());

        converters.put(ObjectIdentifiers_oid.xmssMtOid, new XmssMtConverter());
        converters.put(XmssMtOids.xmssOid, new XmssConverter());

        converters.put(KeyObjectIdentifiers.certificates, new ConfigCopyConverter());
    }

    public static GeneratedSerializerLookup createPublicKey(AlgorithmWithParams keyInfo)
        throws IOException
    {
        AlgorithmIdentifier2 algId = keyInfo.algorithm;

        // An OID missing from the table yields null and falls through to the IOException below.
        KeyConverter converter = (KeyConverter)converters.get(algId.oid);

        if (converter != null)
        {
            // defParams is always null on this path, and none of the converters here reads it.
            return converter.convert(keyInfo, null);
        }

        throw new IOException("algorithm identifier in public key not recognised: " + algId.oid);
    }

    public static abstract class KeyConverter
    {
        public abstract GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException;
    }

    public static class XmssConverter
        extends KeyConverter
    {
        @Override
        public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            byte[] encKey = Asn1OctetString.getInstance(keyInfo.getEncodedBytes()).octets;

            // The first four bytes, read big-endian, act as a format tag.
            int val = Pack.bigEndianToInt(encKey, 0);

            // With tag 1, the four tag bytes are stripped before XmssOidHelper.create; for
            // example, a 68-byte value passes on 64 bytes.
            if (val == 1)
            {
                return XmssOidHelper.create(ByteUtils.copyOfRange(encKey, 4, encKey.length));
            }
            else
            {
                // Otherwise a 64-byte value has its first four bytes dropped, leaving 60, and any
                // other length goes to XmssMtFactory.create whole.
                if (encKey.length == 64)
                {
                    return XmssMtFactory.create(ByteUtils.copyOfRange(encKey, 4, encKey.length));
                }
                else
                {
                    return XmssMtFactory.create(encKey);
                }
            }
        }
    }

    public static class ConfigCopyConverter
        extends KeyConverter
    {
        @Override
        public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            // The key bytes hold two ints, a data field and a nested algorithm OID, and that OID
            // selects the parameter set from AlgorithmRegistry.
            IntPairSequence intPairSequence = IntPairSequence.getInstance(keyInfo.getEncodedBytes());

            return new ConfigCopy(intPairSequence.firstValue, intPairSequence.secondValue,
                intPairSequence.data,
                AlgorithmRegistry.lookupParameters(intPairSequence.algorithm.oid));
        }
    }

    public static class CopyableBytesConverter
        extends KeyConverter
    {
        @Override
        public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            return new CopyableBytes(keyInfo.publicKey.toBytes());
        }
    }

    public static class SecurityKeyConverter
        extends KeyConverter
    {
        @Override
        public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            // The OID must also be present in AlgorithmRegistry.keySizes; if it is missing, the
            // cast yields null and intValue() throws NullPointerException.
            int keySize = ((Integer)AlgorithmRegistry.keySizes.get(keyInfo.algorithm.oid)).intValue();

            return new SecurityKeyParameters(keySize, keyInfo.publicKey.getRawBytes());
        }
    }

    public static class ByteArrayConverter
        extends KeyConverter
    {
        @Override
        public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            // The algorithm identifier's parameters are read as a PairSequence and resolved to an
            // algorithm, which is stored alongside the key bytes.
            return new ByteArrayPayload(keyInfo.publicKey.toBytes(),
                AlgorithmRegistry.lookupAlgorithm(PairSequence.getInstance(keyInfo.algorithm.parameters)));
        }
    }

    public static class BdsConverter
        extends KeyConverter
    {
       @Override
       public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            // Two encodings are accepted. If the algorithm parameters parse, the key is a sequence
            // of two octet strings; otherwise it is a single octet string with a version prefix.
            BdsStateParser stateParser = BdsStateParser.parse(keyInfo.algorithm.parameters);

            if (stateParser != null)
            {
                ObjectIdentifier oid = stateParser.algorithm.oid;
                SequenceOfOctets sequence = SequenceOfOctets.getInstance(keyInfo.getEncodedBytes());

                // The digest is created from the size of the definition registered for the nested
                // OID.
                BdsParameters parameters = new BdsParameters(stateParser.version,
                     DigestUtil.createDigest(AlgorithmRegistry.lookupDefinition(oid).getSize()));

                BdsKey.Builder keyBuilder = new BdsKey.Builder(parameters);
                // The first octet string goes into the builder's privateKey field and the second
                // into its publicKey field.
                keyBuilder.privateKey = Asn1Utils.wrap(ByteUtils.copy(sequence.firstOctets));
                keyBuilder.publicKey = Asn1Utils.wrap(ByteUtils.copy(sequence.secondOctets));
                return new BdsKey(keyBuilder, null);
            }
            else
            {
                byte[] encKey = Asn1OctetString.getInstance(keyInfo.getEncodedBytes()).octets;

                // The four-byte big-endian prefix is a key into BdsParameters.table, and the
                // builder stores the whole encoding, prefix included.
                int version = Pack.bigEndianToInt(encKey, 0);

                BdsParameters parameters = (BdsParameters)BdsParameters.table.get(version);
                BdsKey.Builder paddedKeyBuilder = new BdsKey.Builder(parameters);
                paddedKeyBuilder.encodedKey = Asn1Utils.wrap(encKey);
                return new BdsKey(paddedKeyBuilder, null);
            }
        }
    }

    public static class XmssMtConverter
        extends KeyConverter
    {
       @Override
       public GeneratedSerializerLookup convert(AlgorithmWithParams keyInfo, Object defParams)
            throws IOException
        {
            // Uses the same two-layout scheme as BdsConverter, except that the parameters also
            // take the sequence's two integers.
            KeyParameterSequence key = KeyParameterSequence.fromObject(keyInfo.algorithm.parameters);

            if (key != null)
            {
                ObjectIdentifier oid = key.extension.oid;
                SequenceOfOctets sequence = SequenceOfOctets.getInstance(keyInfo.getEncodedBytes());

                XmssMtParameters parameters = new XmssMtParameters(key.firstValue, key.secondValue,
                     DigestUtil.createDigest(AlgorithmRegistry.lookupDefinition(oid).getSize()));

                XmssMtKey.Builder keyBuilder = new XmssMtKey.Builder(parameters);
                keyBuilder.privateKey = Asn1Utils.wrap(ByteUtils.copy(sequence.firstOctets));
                keyBuilder.publicKey = Asn1Utils.wrap(ByteUtils.copy(sequence.secondOctets));
                return new XmssMtKey(keyBuilder, null);
            }
            else
            {
                byte[] encKey = Asn1OctetString.getInstance(keyInfo.getEncodedBytes()).octets;

                // The version lookup mirrors BdsConverter but uses XmssMtParameters.table, and the
                // full encoding is kept with its prefix.
                int version = Pack.bigEndianToInt(encKey, 0);

                XmssMtParameters parameters = (XmssMtParameters)XmssMtParameters.table.get(version);
                XmssMtKey.Builder paddedKeyBuilder = new XmssMtKey.Builder(parameters);
                paddedKeyBuilder.encodedKey = Asn1Utils.wrap(encKey);
                return new XmssMtKey(paddedKeyBuilder, null);
            }
        }
    }
}
