/*
 * Builds a new PurchaseErrorMapper on each get() call and fills its three API fields from the
 * providers given at construction. Each provider is read once per get(), only when an instance is
 * built.
 */
package unnamed;

import com.obnezo.app.payment.calling_plan.api.CallingPlansContentGetApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansGetApi;
import com.obnezo.app.payment.calling_plan.api.CallingPlansModifyingApi;

import javax.inject.Provider;

public final class CallingPlansFactory implements Provider {

    public final Provider<CallingPlansGetApi> getApiProvider;
    public final Provider<CallingPlansModifyingApi> modifyingApiProvider;
    public final Provider<CallingPlansContentGetApi> contentApiProvider;

    public CallingPlansFactory(
            Provider<CallingPlansGetApi> getApiProvider,
            Provider<CallingPlansModifyingApi> modifyingApiProvider,
            Provider<CallingPlansContentGetApi> contentApiProvider
    ) {
        this.getApiProvider = getApiProvider;
        this.modifyingApiProvider = modifyingApiProvider;
        this.contentApiProvider = contentApiProvider;
    }

    @Override
    public Object get() {
        // The mapper is created with no arguments and its API fields are set afterwards, so the
        // returned object is complete only after all three assignments.
        PurchaseErrorMapper mapper = new PurchaseErrorMapper();
        mapper.getApi = getApiProvider.get();
        mapper.modifyingApi = modifyingApiProvider.get();
        mapper.contentApi = contentApiProvider.get();
        return mapper;
    }
}
