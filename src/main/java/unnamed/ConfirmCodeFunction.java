/*
 * An RxJava mapping step that turns each emitted code into a confirm-code call on the owner's
 * modifying API. It sends the owner's prefsName together with the userId and token captured at
 * construction.
 */
package unnamed;

import com.obnezo.auth.internal.DtcAuthModifyingApi;

import io.reactivex.functions.Function;

public final class ConfirmCodeFunction implements Function {

	public final AuthSessionManager owner;
	public final String userId;
	public final String token;

	@Override
	public final Object apply(Object code) {
		// The upstream value must be a String; anything else fails with ClassCastException.
		return this.owner.dtcModifyingApi.confirmCode(new DtcAuthModifyingApi.ConfirmCodeBody(this.owner.prefsName, this.userId, this.token, (String) code));
	}

	public ConfirmCodeFunction(AuthSessionManager owner, String userId, String token) {
		this.owner = owner;
		this.userId = userId;
		this.token = token;
	}
}
