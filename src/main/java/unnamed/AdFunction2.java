/*
 * Acts as an RxJava mapping step whose behavior depends on kind. With kind 0 it takes a fetched
 * ads model, reorders its ads and returns a Single that saves them. Any other kind turns an ad
 * click event into a Single chain of requestToken, CardLookupFunction, PaymentCheckConsumer,
 * CardSelectionConsumer and ChargeFunction. target and argument are untyped, so each branch casts
 * them to what its caller passed, and a mismatch fails with ClassCastException when apply runs.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.payment.PaymentController;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Date;
import java.util.Objects;

/**
 * Shared function body: kind 0 sorts and saves fetched ads, any other kind starts a payment for a clicked ad.
 */
public final class AdFunction2 implements Function
{
   /**
    * Selects the branch in apply: 0 for the ad save path, any other value for the payment path.
    */
   public final int kind;
   public final Object target;
   public final Object argument;

   public AdFunction2( final Object target, final Object argument, final int kind )
   {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public final Object apply( Object value )
   {
      switch( kind )
      {
         case 0:
         {
            // For kind 0, target must be an AdController and argument the location string, or
            // these casts throw.
            AdController controller = (AdController) target;
            String location = (String) argument;
            AdsModel model = (AdsModel) value;
            Objects.requireNonNull( controller );
            // Collections.sort reorders the model's own list in place before the save task
            // captures the model, so the ads it saves are in SortComparator.AD_MODELS order.
            Collections.sort( model.getAds(), SortComparator.AD_MODELS );
            AdsHubSaveTask saveTask = new AdsHubSaveTask( controller, model, location );
            // subscribeOn moves the save work of the returned Single onto controller.ioScheduler.
            return new SingleFromCallable<>( saveTask ).subscribeOn( controller.ioScheduler );
         }
         default:
         {
            AddCreditCardViewModel viewModel = (AddCreditCardViewModel) target;
            Date date = (Date) argument;
            AdController.AdClickedEvent event = (AdController.AdClickedEvent) value;
            PaymentController paymentController = viewModel.paymentController;
            String cardId = viewModel.cardNumber;
            String offerId = viewModel.cvv;
            String campaignCode = viewModel.postalCode;
            String adId = event.adId;
            Long impressionId = event.impressionId;
            // The same ChargeState instance goes to both the card lookup and the charge step,
            // which is how those two steps share data.
            ChargeState state = new ChargeState();
            Single single = paymentController.requestToken();
            CardLookupFunction cardLookup = new CardLookupFunction( paymentController, cardId, state );
            // Each wrapper takes the previous Single as its source, so the chain runs in order:
            // token request, card lookup, payment check, card selection, then the charge mapping.
            ChainedSingle chained = new ChainedSingle<>( single, cardLookup );
            PaymentCheckConsumer paymentCheck = new PaymentCheckConsumer( paymentController );
            SuccessHookSingle checked = new SuccessHookSingle<>( chained, paymentCheck );
            CardSelectionConsumer cardSelection = new CardSelectionConsumer( paymentController, cardId );
            SuccessHookSingle selected = new SuccessHookSingle<>( checked, cardSelection );
            // Argument positions must match ChargeFunction's constructor. Only date, state,
            // offerId, campaignCode, adId and impressionId carry data; the rest are fixed blanks
            // or null.
            ChargeFunction charge = new ChargeFunction( paymentController, date, " ", " ", state, offerId, null, null,
                  null, null, null, null, null, campaignCode, null, adId, impressionId );
            // doOnSubscribe and doFinally bracket the whole chain: PaymentStartConsumer runs on
            // subscribe, and PaymentFinishAction runs after success, error or dispose.
            return new MappedSingle<>( selected, charge )
                  .doOnSubscribe( new PaymentStartConsumer( paymentController ) )
                  .doFinally( new PaymentFinishAction( paymentController ) );
         }
      }
   }
}
