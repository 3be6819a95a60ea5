package unnamed;

/**
 * Builds the squaring matrix of the field defined by the source polynomial (row i is X^(2i)
 * reduced modulo the source) and its inverse by Gauss-Jordan elimination.
 */
public class GfMatrixInverter {

    /** The field the polynomial coefficients belong to. */
    public Asn1IntegerParameters galoisField;

    /** The polynomial the matrix rows are reduced by. */
    public GfPolynomial source;

    /** Rows of the squaring matrix. */
    public GfPolynomial[] lowerRows;

    /** Inverse of the squaring matrix. */
    public GfPolynomial[] inverseRows;

    public GfMatrixInverter(Asn1IntegerParameters galoisField, GfPolynomial source) {
        this.galoisField = galoisField;
        this.source = source;

        int order = source.degree();

        // Row i holds X^(2i); rows of the upper half are reduced modulo the source polynomial.
        this.lowerRows = new GfPolynomial[order];
        // For row < order/2, X^(2·row) already has degree below the source, so it needs no
        // reduction. For example, order 5 gives rows 0 and 1 as X^0 and X^2.
        for (int row = 0; row < order >> 1; ++row) {
            int column = row << 1;

            int[] bits = new int[column + 1];
            bits[column] = 1;

            GfPolynomial poly = new GfPolynomial(this.galoisField, bits);
            this.lowerRows[row] = poly;
        }

        for (int row = order >> 1; row < order; ++row) {
            int column = row << 1;

            int[] bits = new int[column + 1];
            bits[column] = 1;

            GfPolynomial shiftedXToNPlusK = new GfPolynomial(this.galoisField, bits);

            GfPolynomial[] matrixG = this.lowerRows;
            int[] tempPP = shiftedXToNPlusK.coefficients;
            int[] tempRemainder = this.source.coefficients;

            int sourceDegree = GfPolynomial.degreeOf(tempRemainder);
            // A zero source polynomial has degree -1 and cannot divide anything.
            if (sourceDegree == -1) {
                throw new ArithmeticException("Division by zero");
            }

            int[] remainder = new int[tempPP.length];

            int headIndex = GfPolynomial.degreeOf(tempRemainder);
            int headCoefficient = headIndex == -1 ? 0 : tempRemainder[headIndex];
            // The inverse of the divisor's leading coefficient is computed once. Each step scales
            // the divisor by it so that the divisor's top term matches the remainder's.
            int headInverse = shiftedXToNPlusK.field.inverse(headCoefficient);

            System.arraycopy(tempPP, 0, remainder, 0, remainder.length);
            // Long division: subtract shifted multiples of the source polynomial until the degree drops below it.
            while (sourceDegree <= GfPolynomial.degreeOf(remainder)) {
                int remainderDegree = GfPolynomial.degreeOf(remainder);
                int highestTempRemainder = remainderDegree == -1 ? 0 : remainder[remainderDegree];
                int k = shiftedXToNPlusK.field.multiply(highestTempRemainder, headInverse);

                // The divisor is shifted by the degree gap so its leading term lines up with the
                // remainder's.
                int shiftNumber = GfPolynomial.degreeOf(remainder) - sourceDegree;
                int divisorDegree = GfPolynomial.degreeOf(tempRemainder);
                int[] dividend;
                if (divisorDegree == -1) {
                    dividend = new int[1];
                } else {
                    dividend = new int[divisorDegree + shiftNumber + 1];
                    System.arraycopy(tempRemainder, 0, dividend, shiftNumber, divisorDegree + 1);
                }
                // After this step the remainder's degree must fall, otherwise the loop would not
                // end.
                remainder = shiftedXToNPlusK.add(shiftedXToNPlusK.multiplyWithElement(dividend, k), remainder);
            }

            // Set the result.

            matrixG[row] = new GfPolynomial(shiftedXToNPlusK.field, remainder);
        }

        // We need a copy of this matrix, because it will be modified by transformations to the identity matrix.
        GfPolynomial[] copies = new GfPolynomial[source.degree()];
        // Elimination scales and adds rows in place, so it works on copies and leaves lowerRows as
        // the squaring matrix.
        for (int i = copies.length - 1; i >= 0; --i) {
            copies[i] = new GfPolynomial(this.lowerRows[i]);
        }
        // We need to initialize the inverse matrix.
        this.inverseRows = new GfPolynomial[source.degree()];
        for (int i = this.inverseRows.length - 1; i >= 0; --i) {
            this.inverseRows[i] = new GfPolynomial(this.galoisField, i);
        }
        // Inversion begins here.
        for (int i = 0; i < copies.length; ++i) {
            // In case the diagonal element is 0, find a row below with a non-zero entry and swap with it.
            if (copies[i].coefficient(i) == 0) {
                // Any row swap in copies is mirrored in inverseRows so both sides of the augmented
                // matrix stay in step.
                boolean foundSwapRow = false;
                for (int j = i + 1; j < copies.length; ++j) {
                    if (copies[j].coefficient(i) != 0) {
                        GfPolynomial temp0 = copies[i];
                        copies[i] = copies[j];
                        copies[j] = temp0;

                        GfPolynomial temp1 = this.inverseRows[i];
                        this.inverseRows[i] = this.inverseRows[j];
                        this.inverseRows[j] = temp1;

                        // Setting j to the length ends the search after the first usable row.
                        j = copies.length;
                        foundSwapRow = true;
                    }
                }
                if (!foundSwapRow) {
                    throw new ArithmeticException(
                            "Squaring matrix is not invertible.");
                }
            }
            // Normalize "leading" row
            int coefficient = copies[i].coefficient(i);
            // The pivot is non-zero here, because a zero pivot was swapped away or threw, so its
            // inverse exists.
            coefficient = this.galoisField.inverse(coefficient);
            int coefficient0 = coefficient;
            copies[i].scale(coefficient0);
            this.inverseRows[i].scale(coefficient0);

            // Eliminate leading coefficients in this column
            for (int j = 0; j < copies.length; ++j) {
                // Rows above and below the pivot are both cleared, so copies end as the identity
                // and inverseRows as the inverse.
                if (j == i) {
                    continue;
                }
                int leadingCoefficient = copies[j].coefficient(i);
                if (leadingCoefficient == 0) {
                    continue;
                }
                GfPolynomial row = copies[i].scaled(leadingCoefficient);
                GfPolynomial inverseRow = this.inverseRows[i].scaled(leadingCoefficient);

                GfPolynomial fixable = copies[j];
                // computeDegree is rerun after the coefficients are replaced so the cached degree
                // matches the new array.
                fixable.coefficients = fixable.add(fixable.coefficients, row.coefficients);
                fixable.computeDegree();

                GfPolynomial inverse = this.inverseRows[j];
                inverse.coefficients = inverse.add(inverse.coefficients, inverseRow.coefficients);
                inverse.computeDegree();
            }
        }
    }
}
