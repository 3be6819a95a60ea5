/*
 * Keeps one BdsTree per layer, keyed by layer number in a TreeMap so iteration runs from layer 0
 * upward. The main constructor replays every index from 0 up to count, replacing a layer's tree
 * when a new subtree of that layer begins and rebuilding it through putLevel when its leaf moves
 * on. The map therefore ends in the state reached after count indexes. copyWith and the copy
 * constructor build per-layer copies of the trees.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class TileIndex implements Serializable {

    public final Map<Integer, BdsTree> levels = new TreeMap();
    /**
     * Has the low totalHeight bits set; a totalHeight of 10 gives 1023. It is transient, so it is
     * not serialized.
     */
    public transient long mask;

    public TileIndex(XmssMtParameters xmssMtParameters, long count, byte[] publicSeed, byte[] secretSeed) {
        this.mask = (1L << xmssMtParameters.totalHeight) - 1;
        long index = 0;

        while (index < count) {
            BdsParameters bdsParameters = xmssMtParameters.treeParameters;
            int height = bdsParameters.height;
            // Splits index into the bottom tree number and the leaf inside it. With height 5,
            // index 37 gives treeIndex 1 (37 >> 5) and leafIndex 5 (37 & 31).
            long treeIndex = index >> height;
            int leafIndex = (int) (((1L << height) - 1) & index);
            SealedHeader.SealedHeaderBuilder builder = (SealedHeader.SealedHeaderBuilder) new SealedHeader.SealedHeaderBuilder().withTreeIndex(treeIndex);
            builder.leafIndex = leafIndex;
            SealedHeader sealedHeader = (SealedHeader) builder.build();
            // The last leaf of a bottom tree (31 when height is 5) neither replaces nor advances
            // layer 0.
            if (leafIndex < (1 << height) - 1) {
                // A new layer-0 tree is built on the first pass and whenever a bottom tree starts
                // again at leaf 0.
                if (this.levels.get(0) == null || leafIndex == 0) {
                    BdsTree tree = new BdsTree(bdsParameters.getOtsParameters(), bdsParameters.height, bdsParameters.kParameter, (1 << bdsParameters.height) - 1);
                    tree.initialize(publicSeed, secretSeed, sealedHeader);
                    this.levels.put(0, tree);
                }
                putLevel(0, publicSeed, secretSeed, sealedHeader);
            }
            for (int layer = 1; layer < xmssMtParameters.layers; layer++) {
                int maxLeaf = (1 << bdsParameters.height) - 1;
                // Each layer takes the next height bits of treeIndex as its leaf and shifts them
                // off. With height 5 and treeIndex 33, layer 1 gets leaf 1 and the parent tree
                // index becomes 1.
                int layerLeafIndex = (int) (treeIndex & ((1L << bdsParameters.height) - 1));
                treeIndex >>= bdsParameters.height;
                SealedHeader.SealedHeaderBuilder layerBuilder = (SealedHeader.SealedHeaderBuilder) ((SealedHeader.SealedHeaderBuilder) new SealedHeader.SealedHeaderBuilder().withLayer(layer)).withTreeIndex(treeIndex);
                layerBuilder.leafIndex = layerLeafIndex;
                SealedHeader sealedHeader2 = (SealedHeader) layerBuilder.build();
                // (1 << height) to the power layer+1 is the number of indexes one tree of this
                // layer spans. With height 5 and layer 1 that is 1024, so the layer-1 tree is
                // replaced at index 1024, 2048 and so on.
                if (this.levels.get(layer) == null || (index != 0 && index % ((long) Math.pow((double) (1 << bdsParameters.height), (double) (layer + 1))) == 0)) {
                    BdsTree tree = new BdsTree(bdsParameters.getOtsParameters(), bdsParameters.height, bdsParameters.kParameter, (1 << bdsParameters.height) - 1);
                    tree.initialize(publicSeed, secretSeed, sealedHeader2);
                    this.levels.put(Integer.valueOf(layer), tree);
                }
                // Advances this layer once per finished child tree. With height 5 and layer 1 that
                // happens when index+1 is a multiple of 32, at index 31, 63 and so on; the last
                // leaf is skipped here too.
                if (layerLeafIndex < maxLeaf && index != 0 && (index + 1) % ((long) Math.pow((double) (1 << bdsParameters.height), (double) layer)) == 0) {
                    putLevel(layer, publicSeed, secretSeed, sealedHeader2);
                }
            }
            index++;
        }
    }

    /**
     * Replaces the layer's tree with one built from its current tree and the given header, and
     * returns the tree it replaced.
     */
    public BdsTree putLevel(int layer, byte[] publicSeed, byte[] secretSeed, SealedHeader sealedHeader) {
        return this.levels.put(layer, new BdsTree(this.levels.get(layer), publicSeed, secretSeed, sealedHeader));
    }

    /**
     * Copies every layer through BdsTree's (tree, identifier) constructor into a new index with
     * the same mask.
     */
    public TileIndex copyWith(ObjectIdentifier objectIdentifier) {
        TileIndex copy = new TileIndex(this.mask);
        for (Integer intValue : this.levels.keySet()) {
            copy.levels.put(Integer.valueOf(intValue.intValue()), new BdsTree(this.levels.get(Integer.valueOf(intValue.intValue())), objectIdentifier));
        }
        return copy;
    }

    /**
     * Copies each layer with BdsTree's one-argument constructor and takes mask from the argument,
     * not from source.
     */
    public TileIndex(TileIndex source, long mask) {
        for (Integer intValue : source.levels.keySet()) {
            this.levels.put(Integer.valueOf(intValue.intValue()), new BdsTree(source.levels.get(Integer.valueOf(intValue.intValue()))));
        }
        this.mask = mask;
    }

    public TileIndex(long mask) {
        this.mask = mask;
    }
}
