/*
 * Handles confirmation of a reminder delete by closing the dialog. Unless earlier work is still
 * live, it then deletes the reminder remotely and locally in one merged Completable. The
 * subscription's disposable is stored on the presenter, so later clicks can check whether work is
 * in flight.
 */
package unnamed

import android.content.DialogInterface
import io.reactivex.Completable

class ReminderDeleteListener(private val owner: ReminderFormPresenter) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val presenter = owner
        dialog.dismiss()
        // A live pendingSaveDisposable means work is still running, so the click only dismisses
        // the dialog.
        if (presenter.pendingSaveDisposable == null || presenter.pendingSaveDisposable!!.isDisposed) {
            val current = presenter.reminder
            if (current != null) {
                val controller = presenter.reminderController
                val reminder = current
                var completable: Completable? = null
                val reminderId = reminder.remoteId
                // Only a reminder with a remoteId is deleted through the API. Otherwise an empty
                // completable stands in, so the local row is still deleted.
                if (reminderId != null) {
                    completable = controller.api.deleteReminder(reminderId)
                }
                if (completable == null) {
                    completable = EmptyCompletable.INSTANCE
                }
                val cancelAlarm = controller.reminderDao.delete(reminder)
                // mergeWith runs the API delete and the DAO delete together and completes only
                // when both complete; an error from either goes to errorHandler.
                val deleteCompletable = completable!!.mergeWith(cancelAlarm)
                val onComplete = ActionRunner(presenter, 1)
                val errorHandler = DisposeOnErrorLambda(presenter)
                // Storing this disposable is what makes the check above skip a second delete while
                // this one is live.
                presenter.pendingSaveDisposable = deleteCompletable.subscribeOn(Schedulers.computationScheduler)
                        .observeOn(MainThreadSchedulers.mainThread())
                        .subscribe(
                                onComplete,
                                ConsumerAdapter(errorHandler)
                        )
            }
        }
    }
}
