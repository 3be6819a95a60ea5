/*
 * Each time it is subscribed, it looks up a migrated phone number for one key and reports the
 * result through the emitter. A non-empty number goes to onSuccess. A lookup exception, or a null
 * or empty result, goes to onError.
 */
package unnamed;

import android.text.TextUtils;

public final class MigrationNumberSingle implements CallSubscriber {
    public final ContactDetailViewModel migrationHelper;
    public final String key;

    @Override
    public final void subscribe(SingleResultEmitter emitter) {
        ContactDetailViewModel migrationHelper = this.migrationHelper;
        String key = this.key;
        MigrationHelper helper = new MigrationHelper(migrationHelper.context);
        String number;
        try {
            number = helper.getMigratedNumber(key);
        } catch (Exception e) {
            number = null;
        } finally {
            // Runs after both success and exception, so the helper is closed on every path.
            helper.close();
        }
        if (TextUtils.isEmpty(number)) {
            emitter.onError(new Throwable("no number from migration"));
        } else {
            emitter.onSuccess(number);
        }
    }

    public MigrationNumberSingle(ContactDetailViewModel contactDetailViewModel, String key) {
        this.migrationHelper = contactDetailViewModel;
        this.key = key;
    }
}
