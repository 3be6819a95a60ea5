/*
 * Implements two RxJava mapping steps, chosen by functionId over the receiver and the captured
 * list. With 0 it orders an AdsModel's ads. Fixed ads take their initialIndex, floating ads take
 * the next free slot, and timestamps cached in JsonPreferences under "adshubits" fill the
 * remaining slots. Each placed ad then gets a timestamp derived from its neighbours, the cache is
 * rewritten and the ads are sorted. Any other id compares a fresh call history with the captured
 * one. It saves the fresh history through CallHistoryRepository when it changed and returns it, or
 * returns an empty list when nothing changed.
 */
package unnamed;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.ads.models.AdsModel;
import com.obnezo.sdk.data.CallHistoryResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class MappingFunction3 implements Function {
    public final Object receiver;
    public final List capturedList;
    /**
     * Selects the mapping in apply: 0 for ad ordering, any other value for call history.
     */
    public final int functionId;

    public MappingFunction3(Object receiver, List list, int functionId) {
        this.functionId = functionId;
        this.receiver = receiver;
        this.capturedList = list;
    }

    @Override
    public final Object apply(Object obj) {
        switch (functionId) {
            case 0:
                JsonPreferences jsonPreferences = (JsonPreferences) this.receiver;
                List list = this.capturedList;
                AdsModel adsModel = (AdsModel) obj;
                Objects.toString(Thread.currentThread());
                // An empty ad list is returned untouched, which also keeps the last-ad lookup
                // below from reading index -1.
                if (adsModel.getAds().isEmpty()) {
                    return adsModel;
                }
                // Collects only the cache entries reused or computed in this pass, so ads no
                // longer present drop out of the saved cache.
                HashMap hashMap = new HashMap();
                AdController.HubAdsLocalTimestamps hubAdsLocalTimestamps = jsonPreferences.getObject("adshubits", AdController.HubAdsLocalTimestamps.class);
                Map<String, AdController.CachedAdTimestamp> map = hubAdsLocalTimestamps == null ? null : hubAdsLocalTimestamps.map;
                if (map == null) {
                    map = new HashMap<>();
                }
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList arrayList = new ArrayList();
                for (AdModel adModel : adsModel.getAds()) {
                    String str = adModel.adBehaviour;
                    char c = 1;
                    // Behaviour codes are "float_and_reset" 0, "fixed" 1, "float" 2, and 65535 for
                    // anything else; 65535 matches no branch below, so such an ad is neither
                    // placed nor cached.
                    switch (str) {
                        case "float":
                            c = 2;
                            break;
                        case "fixed":
                            c = 1;
                            break;
                        case "float_and_reset":
                            c = 0;
                            break;
                        default:
                            c = 65535;
                            break;
                    }
                    if (c != 0) {
                        if (c != 1) {
                            if (c == 2) {
                                // A "float" ad with any cached entry reuses it for as long as the
                                // entry exists; only uncached ones are placed again.
                                AdController.CachedAdTimestamp cachedAdTimestamp = map.get(adModel.getAdId());
                                if (cachedAdTimestamp != null) {
                                    adModel.localTimestamp = cachedAdTimestamp.hubTimestamp;
                                    hashMap.put(adModel.getAdId(), cachedAdTimestamp);
                                    // Reused timestamps are inserted into the captured list
                                    // through AdController.insertSorted and are laid into free
                                    // slots later.
                                    AdController.insertSorted(cachedAdTimestamp.hubTimestamp, list);
                                } else {
                                    arrayList.add(adModel);
                                }
                            }
                        } else {
                            arrayList.add(adModel);
                        }
                    } else {
                        AdController.CachedAdTimestamp cachedAdTimestamp2 = map.get(adModel.getAdId());
                        // A "float_and_reset" ad keeps its cached timestamp until resetStateMin
                        // minutes after calculatedAt. For example, with resetStateMin 30 and
                        // calculatedAt T, it is placed afresh from T + 1,800,000 ms on.
                        if (cachedAdTimestamp2 == null || currentTimeMillis >= TimeUnit.MINUTES.toMillis(adModel.resetStateMin.intValue()) + cachedAdTimestamp2.calculatedAt) {
                            arrayList.add(adModel);
                        } else {
                            adModel.localTimestamp = cachedAdTimestamp2.hubTimestamp;
                            hashMap.put(adModel.getAdId(), cachedAdTimestamp2);
                            AdController.insertSorted(cachedAdTimestamp2.hubTimestamp, list);
                        }
                    }
                }
                List arrayList2 = adsModel.getAds();
                // The slot array has room for every ad beyond the last ad's initialIndex; for
                // example, three ads whose last initialIndex is 4 give i = 5 and size = 3 + 5 + 1
                // = 9.
                int i = ((AdModel) arrayList2.get(arrayList2.size() - 1)).initialIndex + 1;
                int size = adsModel.getAds().size() + i + 1;
                AdController.AdLoadResult[] adLoadResultArr = new AdController.AdLoadResult[size];
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    AdModel adModel2 = (AdModel) it.next();
                    if ("fixed".equals(adModel2.adBehaviour)) {
                        // Fixed ads are placed first, at exactly their initialIndex; a later fixed
                        // ad with the same index replaces the earlier one.
                        adLoadResultArr[adModel2.initialIndex] = new AdController.AdLoadResult(adModel2);
                    }
                }
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    AdModel adModel3 = (AdModel) it2.next();
                    if ("float_and_reset".equals(adModel3.adBehaviour)) {
                        // Ads needing placement take the first empty slot at or after their
                        // initialIndex, "float_and_reset" ads before "float" ones.
                        int slot = adModel3.initialIndex;
                        while (adLoadResultArr[slot] != null) {
                            slot++;
                        }
                        adLoadResultArr[slot] = new AdController.AdLoadResult(adModel3);
                    }
                }
                Iterator it3 = arrayList.iterator();
                while (it3.hasNext()) {
                    AdModel adModel4 = (AdModel) it3.next();
                    if ("float".equals(adModel4.adBehaviour)) {
                        int slot = adModel4.initialIndex;
                        while (adLoadResultArr[slot] != null) {
                            slot++;
                        }
                        adLoadResultArr[slot] = new AdController.AdLoadResult(adModel4);
                    }
                }
                // Cached hub timestamps fill the remaining free slots in order; stop once no slot is left.
                Iterator it4 = list.iterator();
                // freeSlot is not advanced after a fill; the next timestamp finds that slot taken
                // and moves on. For example, with a fixed ad in slot 1 and cached timestamps t1
                // and t2, t1 goes to slot 0 and t2 to slot 2.
                int freeSlot = 0;
                timestamps:
                while (it4.hasNext()) {
                    long longValue = ((Long) it4.next()).longValue();
                    do {
                        if (adLoadResultArr[freeSlot] == null) {
                            adLoadResultArr[freeSlot] = new AdController.AdLoadResult(longValue);
                            continue timestamps;
                        }
                        freeSlot++;
                    } while (freeSlot <= size - 1);
                    break;
                }
                ArrayList arrayList3 = new ArrayList();
                // Empty slots are squeezed out, keeping slot order.
                for (int slot = 0; slot < size; slot++) {
                    AdController.AdLoadResult adLoadResult = adLoadResultArr[slot];
                    if (adLoadResult != null) {
                        arrayList3.add(adLoadResult);
                    }
                }
                int size2 = arrayList3.size() - 1;
                for (int position = 0; position <= size2; position++) {
                    AdController.AdLoadResult adLoadResult2 = (AdController.AdLoadResult) arrayList3.get(position);
                    if (adLoadResult2.model != null) {
                        // The last entry takes one less than the entry before it, or the current
                        // time when it is the only entry.
                        Long valueOf = position == size2 ? position > 0 ? Long.valueOf(((AdController.AdLoadResult) arrayList3.get(position - 1)).timestamp - 1) : Long.valueOf(currentTimeMillis) : null;
                        if (valueOf == null && position < size2) {
                            int later = position;
                            while (true) {
                                later++;
                                if (later <= size2) {
                                    if (((AdController.AdLoadResult) arrayList3.get(later)).timestamp > 0) {
                                        // Otherwise the first later entry with a positive
                                        // timestamp is used, plus the distance to it, so earlier
                                        // positions get larger values. For example, an ad at
                                        // position 0 followed by a cached 1000 at position 1 gets
                                        // 1001, and an ad after that at position 2 gets 999.
                                        valueOf = Long.valueOf(((AdController.AdLoadResult) arrayList3.get(later)).timestamp + (later - position));
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (valueOf == null && position > 0) {
                            int earlier = position;
                            while (true) {
                                earlier--;
                                if (earlier >= 0) {
                                    if (((AdController.AdLoadResult) arrayList3.get(earlier)).timestamp > 0) {
                                        // Failing that, the nearest earlier positive timestamp
                                        // minus the distance is used; when neither side has one,
                                        // the current time is used.
                                        valueOf = Long.valueOf(((AdController.AdLoadResult) arrayList3.get(earlier)).timestamp - (position - earlier));
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                        if (valueOf == null) {
                            valueOf = Long.valueOf(currentTimeMillis);
                        }
                        adLoadResult2.timestamp = valueOf.longValue();
                        AdModel adModel5 = adLoadResult2.model;
                        if (adModel5 != null) {
                            adModel5.localTimestamp = valueOf.longValue();
                        }
                        if (!adLoadResult2.model.isFixedIndex()) {
                            // Entries store the new timestamp with the current time as
                            // calculatedAt, which starts the reset period for "float_and_reset"
                            // ads; ads whose model reports isFixedIndex are not cached.
                            hashMap.put(adLoadResult2.model.getAdId(), new AdController.CachedAdTimestamp(valueOf.longValue(), currentTimeMillis));
                        }
                    }
                }
                jsonPreferences.putObject("adshubits", new AdController.HubAdsLocalTimestamps(hashMap));
                // The ads are reordered in place by AdTimestampComparator, and the same AdsModel
                // is returned.
                Collections.sort(adsModel.getAds(), AdTimestampComparator.INSTANCE);
                return adsModel;
            default:
                CallHistoryRepository callHistoryRepository = (CallHistoryRepository) this.receiver;
                List list2 = this.capturedList;
                List list3 = (List) obj;
                // An empty fresh history is saved only when the captured list had entries; the
                // result is an empty list either way.
                if (list3.size() <= 0) {
                    if (list2.size() > 0) {
                        callHistoryRepository.saveCallHistory(list3);
                    }
                    return new ArrayList();
                }
                boolean differs = true;
                // Same-size lists are compared by calleeId at each index, and a null fresh
                // calleeId always counts as a change. For example, old [a, b] against new [a, c]
                // is saved and returned, while [a, b] against [a, b] yields an empty list.
                if (list2.size() == list3.size()) {
                    boolean changed = false;
                    for (int i9 = 0; i9 < list2.size(); i9++) {
                        CallHistoryResponse callHistoryResponse = (CallHistoryResponse) list2.get(i9);
                        String newCalleeId = ((CallHistoryResponse) list3.get(i9)).calleeId;
                        if (newCalleeId == null) {
                            differs = true;
                        } else {
                            String oldCalleeId = callHistoryResponse.calleeId;
                            differs = oldCalleeId == null || !oldCalleeId.equals(newCalleeId);
                        }
                        if (differs) {
                            changed = true;
                        }
                    }
                    if (changed) {
                        callHistoryRepository.saveCallHistory(list3);
                        return list3;
                    }
                    return new ArrayList();
                }
                // A different length always counts as a change.
                callHistoryRepository.saveCallHistory(list3);
                return list3;
        }
    }
}
