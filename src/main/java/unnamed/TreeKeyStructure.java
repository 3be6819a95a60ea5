/*
 * Holds a tree-shaped key as byte arrays and converts it to and from a seven-element ASN.1
 * sequence: a version or identifier, a seed array, a seed, a node array, a node, an index and the
 * tree levels. The sequence constructor reads those elements in order and builds one KeyComponent
 * per adjacent index pair. The short-array constructor converts the arrays to bytes with a fixed
 * version. getComponent writes the same seven-element layout back, so both Asn1Object encoders
 * serialise it.
 */
package unnamed;

public class TreeKeyStructure extends Asn1Object {
    public Asn1Integer version;
    public ObjectIdentifier tag;
    // Seed
    public byte[][] seedArrays;
    public byte[] seedBytes;
    // Node
    public byte[][] nodeArrays;
    public byte[] nodeBytes;
    public byte[] indexBytes;
    public KeyComponent[] treeLevels;

    /**
     * Every element must already have the expected ASN.1 type; a mismatch throws
     * ClassCastException.
     */
    public TreeKeyStructure(Asn1Sequence sequence) {

        // 0: Version
        if (sequence.getObjectAt(0) instanceof Asn1Integer) {
            // Exactly one of version and tag ends up set, and getComponent writes whichever is
            // non-null.
            version = Asn1Integer.getInstance(sequence.getObjectAt(0));
        } else {
            tag = ObjectIdentifier.getInstance(sequence.getObjectAt(0));
        }

        // 1: Seed array
        Asn1Sequence seedArrSequence = ((Asn1Sequence) sequence.getObjectAt(1));
        // An empty inner sequence gives an empty array rather than null.
        seedArrays = new byte[seedArrSequence.size()][];
        for (int x = 0; x < seedArrSequence.size(); x++) {
            seedArrays[x] = ((Asn1OctetString) seedArrSequence.getObjectAt(x)).octets;
        }

        // 2: Seed
        seedBytes = ((Asn1OctetString) ((Asn1Sequence) sequence.getObjectAt(2)).getObjectAt(0)).octets;

        // 3: Node array
        Asn1Sequence nodeArrSequence = (Asn1Sequence) sequence.getObjectAt(3);
        nodeArrays = new byte[nodeArrSequence.size()][];
        for (int x = 0; x < nodeArrSequence.size(); x++) {
            nodeArrays[x] = ((Asn1OctetString) nodeArrSequence.getObjectAt(x)).octets;
        }

        // 4: Node
        nodeBytes = ((Asn1OctetString) ((Asn1Sequence) sequence.getObjectAt(4)).getObjectAt(0)).octets;

        // 5: Index
        indexBytes = ((Asn1OctetString) ((Asn1Sequence) sequence.getObjectAt(5)).getObjectAt(0)).octets;

        // 6: Tree Level
        Asn1Sequence treeLevelSequence = (Asn1Sequence) sequence.getObjectAt(6);
        // Each tree level is a four-element sequence: left and right are sequences of sequences of
        // octet strings, the third is a sequence of octet strings and the fourth a single octet
        // string.
        byte[][][][] orgLeftArr = new byte[treeLevelSequence.size()][][][];
        byte[][][][] orgRightArr = new byte[treeLevelSequence.size()][][][];
        byte[][][] colLeftArr = new byte[treeLevelSequence.size()][][];
        byte[][] colRightArr = new byte[treeLevelSequence.size()][];
        for (int x = 0; x < treeLevelSequence.size(); x++) {
            Asn1Sequence levelSequence = (Asn1Sequence) treeLevelSequence.getObjectAt(x);
            Asn1Sequence left = (Asn1Sequence) levelSequence.getObjectAt(0);
            orgLeftArr[x] = new byte[left.size()][][];
            for (int y = 0; y < left.size(); y++) {
                Asn1Sequence leftInnerArr = (Asn1Sequence) left.getObjectAt(y);
                orgLeftArr[x][y] = new byte[leftInnerArr.size()][];
                for (int z = 0; z < leftInnerArr.size(); z++) {
                    orgLeftArr[x][y][z] = ((Asn1OctetString) leftInnerArr.getObjectAt(z)).octets;
                }
            }
            Asn1Sequence right = (Asn1Sequence) levelSequence.getObjectAt(1);
            orgRightArr[x] = new byte[right.size()][][];
            for (int y = 0; y < right.size(); y++) {
                Asn1Sequence leftInnerArr1 = (Asn1Sequence) right.getObjectAt(y);
                orgRightArr[x][y] = new byte[leftInnerArr1.size()][];
                for (int z = 0; z < leftInnerArr1.size(); z++) {
                    orgRightArr[x][y][z] = ((Asn1OctetString) leftInnerArr1.getObjectAt(z)).octets;
                }
            }
            Asn1Sequence colLeftSeq = (Asn1Sequence) levelSequence.getObjectAt(2);
            colLeftArr[x] = new byte[colLeftSeq.size()][];
            for (int y = 0; y < colLeftSeq.size(); y++) {
                colLeftArr[x][y] = ((Asn1OctetString) colLeftSeq.getObjectAt(y)).octets;
            }
            colRightArr[x] = ((Asn1OctetString) levelSequence.getObjectAt(3)).octets;
        }

        // Level x takes indexBytes[x] and indexBytes[x + 1], so n index bytes give n - 1 levels.
        // For example, 4 bytes give levels 0 to 2, with level 2 using bytes 2 and 3. Element 6
        // needs at least n - 1 entries, and an empty index throws NegativeArraySizeException.
        treeLevels = new KeyComponent[indexBytes.length - 1];
        for (int x = 0; x < treeLevels.length; x++) {
            treeLevels[x] = new KeyComponent(indexBytes[x], indexBytes[x + 1], ArrayUtils.toShortCube(orgLeftArr[x]), ArrayUtils.toShortCube(orgRightArr[x]), ArrayUtils.toShortMatrix(colLeftArr[x]), ArrayUtils.toShortArray(colRightArr[x]));
        }
    }

    public TreeKeyStructure(short[][] seedArrayParam, short[] seedParam, short[][] nodeArrayParam, short[] nodeParam, int[] indexParam, KeyComponent[] componentArrayParam) {
        // Values built this way always carry version 1 and no tag.
        this.version = new Asn1Integer(1L);
        this.seedArrays = ArrayUtils.toByteMatrix(seedArrayParam);
        this.seedBytes = ArrayUtils.toByteArray(seedParam);
        this.nodeArrays = ArrayUtils.toByteMatrix(nodeArrayParam);
        this.nodeBytes = ArrayUtils.toByteArray(nodeParam);
        byte[] indexBytes = new byte[indexParam.length];
        for (int r = 0; r < indexBytes.length; r++) {
            // The cast keeps only the low 8 bits of each index, so 300 (0x12C) is stored as 44
            // (0x2C).
            indexBytes[r] = (byte) indexParam[r];
        }
        this.indexBytes = indexBytes;
        // The component array is stored as passed, not copied.
        this.treeLevels = componentArrayParam;
    }

    @Override
    public Asn1Primitive getComponent() {
        // The tag is used only when version is null, which matches how the sequence constructor
        // sets them.
        Asn1Primitive version = (this.version != null ? this.version : this.tag);

        Asn1EncodableVector v1 = new Asn1EncodableVector(10);
        v1.add(version);
        // Add seed arrays
        Asn1EncodableVector seedArrSeqV = new Asn1EncodableVector(10);
        for (int i = 0; i < this.seedArrays.length; i++) {
            seedArrSeqV.add(new DerOctetString(this.seedArrays[i]));
        }
        // Each part is wrapped in its own DerSequence2 so the element order and nesting match what
        // the sequence constructor reads.
        v1.add(new DerSequence2(seedArrSeqV));

        // Add seed bytes
        Asn1EncodableVector seedSeqV = new Asn1EncodableVector(10);
        seedSeqV.add(new DerOctetString(this.seedBytes));
        v1.add(new DerSequence2(seedSeqV));

        // Add node
        Asn1EncodableVector nodeArrSeqV = new Asn1EncodableVector(10);
        for (int i = 0; i < this.nodeArrays.length; i++) {
            nodeArrSeqV.add(new DerOctetString(this.nodeArrays[i]));
        }
        v1.add(new DerSequence2(nodeArrSeqV));

        // Add node bytes
        Asn1EncodableVector nodeSeqV = new Asn1EncodableVector(10);
        nodeSeqV.add(new DerOctetString(this.nodeBytes));
        v1.add(new DerSequence2(nodeSeqV));

        // Add index bytes
        Asn1EncodableVector indexSeqV = new Asn1EncodableVector(10);
        // The index goes in as one octet string inside a sequence, the same shape as element 5
        // when parsed.
        indexSeqV.add(new DerOctetString(this.indexBytes));
        v1.add(new DerSequence2(indexSeqV));

        // Add tree levels
        Asn1EncodableVector treeLevelsV = new Asn1EncodableVector(10);
        // Writes one sequence per stored KeyComponent. The index pairs held in each component are
        // not written here; on parsing they come from the index bytes.
        for (int i = 0; i < this.treeLevels.length; i++) {
            Asn1EncodableVector treeLevelSeq = new Asn1EncodableVector(10);

            // Add org left and org right
            byte[][][] treeLevelsParamLeft = ArrayUtils.toByteCube(this.treeLevels[i].orgLeft);
            Asn1EncodableVector leftSeqVector = new Asn1EncodableVector(10);
            for (int idx1 = 0; idx1 < treeLevelsParamLeft.length; idx1++) {
                Asn1EncodableVector treeSeqV = new Asn1EncodableVector(10);
                for (int idx2 = 0; idx2 < treeLevelsParamLeft[idx1].length; idx2++) {
                    treeSeqV.add(new DerOctetString(treeLevelsParamLeft[idx1][idx2]));
                }
                leftSeqVector.add(new DerSequence2(treeSeqV));
            }
            treeLevelSeq.add(new DerSequence2(leftSeqVector));

            byte[][][] treeLevelsParamRight = ArrayUtils.toByteCube(this.treeLevels[i].orgRight);
            Asn1EncodableVector rightSeqVector = new Asn1EncodableVector(10);
            for (int idx1 = 0; idx1 < treeLevelsParamRight.length; idx1++) {
                Asn1EncodableVector treeSeqV = new Asn1EncodableVector(10);
                for (int idx2 = 0; idx2 < treeLevelsParamRight[idx1].length; idx2++) {
                    treeSeqV.add(new DerOctetString(treeLevelsParamRight[idx1][idx2]));
                }
                rightSeqVector.add(new DerSequence2(treeSeqV));
            }
            treeLevelSeq.add(new DerSequence2(rightSeqVector));

            // Add col left and col right
            byte[][] treeLevelsParamColLeft = ArrayUtils.toByteMatrix(this.treeLevels[i].colLeft);
            Asn1EncodableVector treeSeqV = new Asn1EncodableVector(10);
            for (int idx1 = 0; idx1 < treeLevelsParamColLeft.length; idx1++) {
                treeSeqV.add(new DerOctetString(treeLevelsParamColLeft[idx1]));
            }
            treeLevelSeq.add(new DerSequence2(treeSeqV));
            // colRight goes in as a bare octet string, not wrapped in a sequence, matching element
            // 3 of each parsed level.
            treeLevelSeq.add(new DerOctetString(ArrayUtils.toByteArray(this.treeLevels[i].colRight)));

            treeLevelsV.add(new DerSequence2(treeLevelSeq));
        }
        v1.add(new DerSequence2(treeLevelsV));
        // The outer sequence holds seven elements in the order the sequence constructor reads
        // them.
        return new DerSequence2(v1);
    }
}
