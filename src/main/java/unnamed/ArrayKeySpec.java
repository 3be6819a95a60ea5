/*
 * Holds two short matrices, two short vectors, an index array and key components as a KeySpec. The
 * constructor keeps the array references it is given and neither copies nor checks them.
 */
package unnamed;

import java.security.spec.KeySpec;

public class ArrayKeySpec implements KeySpec
{

    public short[][] matrixA, matrixB;
    public short[] vectorA, vectorB;
    public KeyComponent [] parts;
    public int [] indices;

    public ArrayKeySpec (final short [][] matriceA, final short [] vectorA, final short [][] matriceB, final short [] vectorB, final int [] indices, final KeyComponent [] parts)
    {
        this.matrixA = matriceA;
        this.vectorA = vectorA;

        this.matrixB = matriceB;
        this.vectorB = vectorB;

        this.indices = indices;
        this.parts  = parts;
    }
}
