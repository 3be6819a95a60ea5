/*
 * Subclasses BrClubOptinStatusResponse and adds no fields or behaviour, so it only provides a
 * separate type name.
 */
package unnamed;

import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse;

public class BrClubOptinResponse extends BrClubOptinStatusResponse {
}
