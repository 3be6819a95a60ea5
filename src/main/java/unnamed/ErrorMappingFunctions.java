/*
 * Stateless object that serves several unrelated callback interfaces. As an RxJava Function, it
 * turns a Throwable into an ErrorSingle, mapping phone-number errors from HTTP error bodies to
 * product exceptions. As a Predicate, it accepts two attachment kinds. It also has a static
 * describer for number-source codes, and media extractor-factory methods that delegate elsewhere.
 * The four static instances hold no fields, so any one behaves exactly like the others.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.obnezo.app.payment.common.response.GenericErrorBody;
import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse;
import com.squareup.moshi.Moshi;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class ErrorMappingFunctions implements ExtractorsFactory, com.applovin.impl.r2.a, Predicate, Function {
   public static final ErrorMappingFunctions exceptionMapper = new ErrorMappingFunctions();
   public static final ErrorMappingFunctions resultFilter = new ErrorMappingFunctions();
   public static final ErrorMappingFunctions extractorsFactory = new ErrorMappingFunctions();
   public static final ErrorMappingFunctions fallbackInstance = new ErrorMappingFunctions();

   @Override
   public Object apply(Object input) throws IOException {
      Throwable throwable = (Throwable) input;
      if (throwable instanceof HttpException) {
         HttpException httpException = (HttpException) throwable;
         ResponseBody errorBody;
         if ((errorBody = httpException.response().errorBody()) != null) {
            // Reading the source consumes the one-shot error body, so it cannot be read again
            // afterwards. A malformed body makes the Moshi adapter throw, and that exception
            // leaves apply.
            GenericErrorBody errorResponse = new Moshi.Builder().build().adapter(GenericErrorBody.class).fromJson(errorBody.source());
            if (errorResponse != null && "bad_phone_number".equals(errorResponse.getError())) {
               // For bad_phone_number, an info value of landline_or_voip in the error data gives
               // that reason; any other info, or none, gives invalid_number. Both keep the HTTP
               // status code, e.g. a 400 response becomes an exception with reason invalid_number
               // and code 400.
               if ("landline_or_voip".equals(errorResponse.getData().get("info"))) {
                  IMTUProductsResponse.IMTUProductsException landlineException = new IMTUProductsResponse.IMTUProductsException("landline_or_voip", httpException.code());
                  ValueSuppliers.ErrorHolder landlineHolder = new ValueSuppliers.ErrorHolder<>(landlineException);
                  return new ErrorSingle<>(landlineHolder);
               }

               IMTUProductsResponse.IMTUProductsException invalidException = new IMTUProductsResponse.IMTUProductsException("invalid_number", httpException.code());
               ValueSuppliers.ErrorHolder invalidHolder = new ValueSuppliers.ErrorHolder<>(invalidException);
               return new ErrorSingle<>(invalidHolder);
            }
         }
      }

      // The generic path passes the throwable to CompositeAdapter.errorOf together with a message
      // string, and wraps the holder in an ErrorSingle just as the specific paths do.
      ValueSuppliers.ErrorHolder holder = CompositeAdapter.errorOf(throwable, "exception is null", throwable);
      return new ErrorSingle<>(holder);
   }

   @Override
   public boolean test(Object input) {
      Attachment attachment = (Attachment) input;
      return attachment instanceof Attachment.DataAttachment || attachment instanceof Attachment.PairsAttachment;
   }

   /**
    * Maps codes 1 to 5 to fixed names. Every other value, including 0 and negatives, returns the
    * four-character string "null", not a null reference.
    */
   public static String describeNumberSource(int numberSource) {
      if (numberSource == 1) {
         return "FROM_NUMBER_WITH_PLUS_SIGN";
      } else if (numberSource == 2) {
         return "FROM_NUMBER_WITH_IDD";
      } else if (numberSource == 3) {
         return "FROM_NUMBER_WITHOUT_PLUS_SIGN";
      } else if (numberSource == 4) {
         return "FROM_DEFAULT_COUNTRY";
      } else {
         return numberSource != 5 ? "null" : "UNSPECIFIED";
      }
   }

   /**
    * The remaining overrides do no work of their own: each forwards to a static helper and returns
    * its result.
    */
   @Override
   public com.applovin.impl.r2 a(Bundle bundle) {
      return com.applovin.impl.uh.f.b(bundle);
   }

   @Override
   public Extractor[] createExtractors() {
      return FragmentedMp4Extractor.a();
   }

   @Override
   public Extractor[] createExtractors(Uri uri, Map map) {
      // This overload, the transcoding toggle and the subtitle-parser setter each pass this object
      // on to an ExtractorFactoryKt helper.
      return ExtractorFactoryKt.createExtractors(this, uri, map);
   }

   @Override
   public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
      return ExtractorFactoryKt.experimentalSetTextTrackTranscodingEnabled(this, z);
   }

   @Override
   public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
      return ExtractorFactoryKt.setSubtitleParserFactory(this, factory);
   }
}
