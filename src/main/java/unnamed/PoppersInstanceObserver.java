/*
 * RxJava observer that, for each instance descriptor it receives, asks the presenter to launch a
 * hub search for the stored request. Encoding or JSON failures during that launch, and any error
 * from the stream, print the stack trace and show a loading error for request.presenter.
 * Subscription and completion are ignored, so the observer keeps no Disposable.
 */
package unnamed;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class PoppersInstanceObserver implements Observer<PoppersInstanceDescriptor> {

  public final YelpCardItem request;
  public final MagicWordsViewHolder presenter;

  public PoppersInstanceObserver(MagicWordsViewHolder presenter, YelpCardItem request) {
    this.presenter = presenter;
    this.request = request;
  }

  @Override
  public void onSubscribe(Disposable d) {

  }

  @Override
  public void onNext(PoppersInstanceDescriptor desc) {
    try {
      MagicWordsViewHolder.launchHubSearch(presenter, desc, request);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      MagicWordsViewHolder.showLoadingError(presenter, request.presenter);
    } catch (JSONException e) {
      e.printStackTrace();
      MagicWordsViewHolder.showLoadingError(presenter, request.presenter);
    }
  }

  @Override
  public void onError(Throwable e) {
    e.printStackTrace();
    MagicWordsViewHolder.showLoadingError(presenter, request.presenter);
  }

  @Override
  public void onComplete() {

  }
}
