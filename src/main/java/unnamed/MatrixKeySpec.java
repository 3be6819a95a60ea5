/*
 * Key specification holding an integer size, two short matrices and one short array, each stored
 * as passed in.
 */
package unnamed;

import java.security.spec.KeySpec;

public class MatrixKeySpec implements KeySpec {

    public int size;

    public short[][] kp;

    public short[] p;

    public short[][] cp;

    public MatrixKeySpec(int size, short[][] Kp, short[][] Cp, short[] p) {
        this.size = size;
        this.kp = Kp;
        this.cp = Cp;
        this.p = p;
    }
}
