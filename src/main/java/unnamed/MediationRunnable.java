/*
 * Stores a mediator, an ad unit id and a callback, so the static call g.f can run later on
 * whatever thread or executor runs this Runnable.
 */
package unnamed;

public final class MediationRunnable implements Runnable {
    public final com.applovin.impl.mediation.g mediator;
    public final Runnable callback;
    public final String adUnitId;

    public MediationRunnable(com.applovin.impl.mediation.g gVar, String str, Runnable runnable) {
        this.mediator = gVar;
        this.adUnitId = str;
        this.callback = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        com.applovin.impl.mediation.g.f(this.mediator, this.adUnitId, this.callback);
    }
}
