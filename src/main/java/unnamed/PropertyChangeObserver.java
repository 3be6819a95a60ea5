package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Turns each emission into a property change on the owner.
 */
public class PropertyChangeObserver implements Observer
{
//region Fields
public final AddCreditCardViewModel owner;
//endregion

//region Lifecycle
public PropertyChangeObserver(final AddCreditCardViewModel owner)
   {
   this.owner = owner;
   }
//endregion

//region Observer methods
@Override
public void onNext(final Object value)
   {
   // Every emission must be a Boolean; anything else throws here.
   Boolean polling = (Boolean) value;
   // 335 is the data-binding id of the refreshed property
   owner.notifyPropertyChanged(335);
   }

@Override
public void onError(final Throwable throwable)
   {
   }

@Override
public void onComplete()
   {
   }

@Override
public void onSubscribe( final Disposable d)
   {
   // Keeps the subscription on the owner, replacing any earlier one.
   owner.pollingSubscription = d;
   }
//endregion
}
