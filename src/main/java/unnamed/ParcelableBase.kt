/*
 * Abstract Parcelable base adding no members; subclasses implement the parceling methods.
 */
package unnamed

import android.os.Parcelable

public abstract class ParcelableBase public constructor() : Parcelable
