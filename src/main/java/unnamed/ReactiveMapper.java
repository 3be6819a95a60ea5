/*
 * Adapts one (target, kind) pair to three callback interfaces: apply is an RxJava mapping step,
 * onMessage a Flutter message handler and createExtractors a media3 extractor factory. apply
 * branches on kind. Kind 0 maps an ads model with the configured hidden ids, 1 turns contacts into
 * sectioned list items, 2 matches calling rates to a number prefix, and any other kind fetches a
 * rate config for a (type, id) pair. onMessage routes kind 3 to the shared-preferences API and
 * every other kind to the WebView host API.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.app.payment.common.response.CallingRateConfigResponseEmpty;
import com.obnezo.sdk.data.Contact;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApi;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * One class serves several callback interfaces. kind selects the branch in apply and onMessage,
 * and target must have the type that branch casts it to. (A media3 SimpleBasePlayer listener
 * lambda that the shrinker had merged in here stays with the served library.)
 */
public final class ReactiveMapper implements Function, ExtractorsFactory, BasicMessageChannel.MessageHandler {

    // Selects which callback this instance serves.
    public final int kind;
    /**
     * Its type is fixed by kind and checked only by the cast in each branch, so a mismatched pair
     * fails with ClassCastException when that branch runs.
     */
    public final Object target;

    public ReactiveMapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            case 3:
                SharedPreferencesAsyncApi.Companion.e((SharedPreferencesAsyncApi) this.target, obj, reply);
                return;
            default:
                // Any kind other than 3, including 0 to 2, reaches the WebView handler.
                GeneratedAndroidWebView.WebViewHostApi.b((GeneratedAndroidWebView.WebViewHostApi) this.target, obj, reply);
                return;
        }
    }

    /**
     * target must be a SubtitleParser.Factory here. (ExoPlayer 2's DefaultMediaSourceFactory
     * subtitle-extractor lambda, which the shrinker had also merged in here with the same method
     * signature, stays with the served library.)
     */
    @Override
    public final Extractor[] createExtractors() {
        // Builds a fresh Matroska-only factory on each call, using target as its subtitle parser
        // factory, and returns that factory's extractors.
        return MatroskaExtractor.newFactory((SubtitleParser.Factory) this.target).createExtractors();
    }

    @Override
    public final Extractor[] createExtractors(Uri uri, Map map) {
        // This and the next two methods defer to the ExtractorsFactory defaults, so only the
        // no-argument createExtractors is customised.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(z);
    }

    @Override
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                AdController adController = (AdController) this.target;
                AdsModel adsModel = (AdsModel) obj;
                // The hidden-id list is read asynchronously on the controller's IO scheduler; the
                // caller's chain subscribes to the returned Single.
                Single<List<String>> hiddenIds = adController.configProvider.getListAsync("adhiddenids", String.class).subscribeOn(adController.ioScheduler);
                // The hidden ads are dropped from the model (CallbackDispatcher2's kind 0 filter).
                return hiddenIds.map(new CallbackDispatcher2(adsModel, 0));
            }
            case 1: {
                ContactPickerViewModel viewModel = (ContactPickerViewModel) this.target;
                List list = (List) obj;
                Objects.requireNonNull(viewModel);
                // Sorts the caller's list in place, so sections and items follow
                // ContactNameComparator order.
                Collections.sort(list, new ContactNameComparator());
                int size = list.size();
                // There is one item per contact, in sorted order, so the list's initial capacity
                // is the input size. Sections are shared through the map, so all contacts under
                // one letter reuse the same header.
                ArrayList items = new ArrayList<>(size);
                HashMap sections = new HashMap<>();
                for (DisplayDetails contactItem : (List<DisplayDetails>) list) {
                    // Names that do not start with a letter go into the "Other" section.
                    String sectionName;
                    // TextUtils.isEmpty also catches a null name, so null, empty and digit-first
                    // names all go to Other.
                    if (!TextUtils.isEmpty(contactItem.getDisplayName()) && Character.isLetter(contactItem.getDisplayName().charAt(0))) {
                        sectionName = contactItem.getDisplayName().substring(0, 1).toUpperCase();
                    } else {
                        sectionName = "Other";
                    }
                    // The index is the letter's distance from 'A', or 28 for Other. For example,
                    // "bob" gives section B with index 1, "Zed" gives Z with 25, and "7eleven"
                    // gives Other with 28.
                    int sectionIndex = sectionName.equals("Other") ? 28 : Character.toUpperCase(sectionName.charAt(0)) - 65;
                    ContactHeaderItem2 section;
                    if (sections.get(sectionName) != null) {
                        section = (ContactHeaderItem2) sections.get(sectionName);
                    } else {
                        section = new ContactHeaderItem2(sectionName, sectionIndex);
                        sections.put(sectionName, section);
                    }
                    // Each item gets a pattern built from the view model's current query.
                    Pattern pattern = SearchPatterns.buildPhrasePattern(viewModel.query);
                    Contact contact = contactItem.contact;
                    // A contact with no Contact record gets a null number, and its selected flag
                    // is the result of selectedContacts.contains(null).
                    String mobileNumber = contact == null ? null : contact.mobileNumber;
                    items.add(new ContactSectionItem<>(contactItem, mobileNumber, section, viewModel, pattern, viewModel.selectedContacts.contains(contact)));
                }
                return items;
            }
            case 2:
                // Here target is the typed number. An empty string returns an empty list without
                // looking at the rates.
                String str = (String) this.target;
                List<CallingRateInfo> list = (List) obj;
                ArrayList arrayList = new ArrayList();
                if (!str.isEmpty()) {
                    for (CallingRateInfo callingRateInfo : list) {
                        // A rate matches when its type, as text, is a prefix of the number. With
                        // str "4420", type 44 matches and type 1 does not, giving the entry
                        // "+4420".
                        if (str.startsWith(String.valueOf(callingRateInfo.type))) {
                            arrayList.add(new ChatItemsHolder.Entry("+" + str, callingRateInfo));
                        }
                    }
                    Collections.sort(arrayList, new QueryMatchComparator(str));
                }
                return arrayList;
            default: {
                RatesApis ratesApis = (RatesApis) this.target;
                // pair.first is the rate type and pair.second the config id. Both paths return a
                // Single of (type, config).
                Pair pair = (Pair) obj;
                Objects.requireNonNull(ratesApis);
                Single single;
                // A null or empty id skips the request and yields
                // CallingRateConfigResponseEmpty(false), unlike the true flag given for a failed
                // request.
                if (!TextUtils.isEmpty((CharSequence) pair.second)) {
                    String configId = (String) pair.second;
                    Single configSingle = ApiResponses.wrap(ratesApis.configApi.getCallingRatesConfig(configId));
                    // As RatesApis reads a rate table: a failed request gives
                    // CallingRateConfigResponseEmpty(true).
                    single = Single.zip(configSingle.map(config -> config).onErrorReturnItem(new CallingRateConfigResponseEmpty(true)),
                            Single.just((Integer) pair.first), (config, type) -> new Pair<>(type, config));
                } else {
                    Pair emptyPair = new Pair<>((Integer) pair.first, new CallingRateConfigResponseEmpty(false));
                    single = Single.just(emptyPair);
                }
                return single;
            }
        }
    }
}
