/*
 * Test that records the last count passed in and accepts it when above zero.
 */
package unnamed

class PositiveCountPredicate {
  private var count = 0
  
  operator fun invoke(count: Int): Boolean {
    this.count = count
    return count > 0
  }
}
