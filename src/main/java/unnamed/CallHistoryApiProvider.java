/*
 * A provider that builds one of two objects, chosen by the type given at construction. Type 0
 * reads a Context from the wrapped provider and builds a MessageStore. Any other type treats the
 * source as an ApiModule and builds a Retrofit client for the call history API.
 */
package unnamed;

import android.content.Context;

import com.obnezo.sdk.server.CallHistoryGetApi;

import java.util.Objects;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class CallHistoryApiProvider implements Provider {
	public final int type;
	public final Object source;

	public CallHistoryApiProvider(Object source, int type) {
		this.type = type;
		this.source = source;
	}

	@Override
	public Object get() {
		switch (this.type) {
			case 0: {
				// The source must be a Provider of Context here, or the cast throws.
				Context context = ((Provider<Context>) this.source).get();
				return new MessageStore(context);
			}
			default: {
				ApiModule apiModule = (ApiModule) this.source;
				Objects.requireNonNull(apiModule);
				Retrofit retrofit = new Retrofit.Builder().baseUrl(apiModule.baseUrl + "calling/").client(apiModule.okHttpClient).addConverterFactory(MoshiConverterFactory.create(apiModule.moshi)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
				CallHistoryGetApi fromJson = retrofit.create(CallHistoryGetApi.class);
				Objects.requireNonNull(fromJson, "Cannot return null from a non-@Nullable @Provides method");
				return fromJson;
			}
		}
	}
}
