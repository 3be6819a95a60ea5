package unnamed;

import io.reactivex.functions.Function;

public final class LookupMapper implements Function {
    public final ContactDetailViewModel presenter;

    public LookupMapper(ContactDetailViewModel contactDetailViewModel) {
        this.presenter = contactDetailViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        ContactDetailViewModel presenter = this.presenter;
        String key = (String) obj;
        LookupCache cache = presenter.lookupService.cache;
        // Emits at most the first cache result for the key and maps it together with the key.
        // Later cache updates are not delivered.
        return cache.stream.map(new CacheLookup(cache, key, null)).take(1L).map(new KeyedMapper(key, 1));
    }
}
