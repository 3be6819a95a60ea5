/*
 * Applies the result of loading invite content to an InviteViewModel. onNext ignores partial
 * results, except that a partial one with startTime 1 sets pendingClear once and notifies. A
 * complete result sets the contact and invite config, notifies the bound properties, disables the
 * list and disposes the load. onError does the same with the state given at construction.
 */
package unnamed;

public class InviteContentSubscriber extends DisposableObserverBase {
    public final InviteViewModel binding;
    public final InviteViewModel.LookupState invite;

    public InviteContentSubscriber(InviteViewModel binding, InviteViewModel.LookupState invite) {
        this.binding = binding;
        this.invite = invite;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "Unexpected error when loading invite content");
        binding.contact = invite.contact;
        binding.notifyChange();
        binding.inviteConfig = invite.invite;
        binding.notifyPropertyChanged(312);
        binding.notifyPropertyChanged(588);
        binding.notifyPropertyChanged(461);
        InviteViewModel.setListEnabled(binding, false);
        binding.loadDisposable.dispose();
    }

    @Override
    public void onNext(Object o) {
        final InviteViewModel.LookupState result = (InviteViewModel.LookupState) o;
        if (result.invite == null || result.contact == null) {
            // pendingClear makes this notification happen once, however many partial results
            // arrive.
            if (result.startTime == 1L && !binding.pendingClear) {
                binding.pendingClear = true;
                binding.notifyPropertyChanged(538);
            }
            return;
        }
        binding.contact = result.contact;
        binding.notifyChange();
        binding.inviteConfig = result.invite;
        binding.notifyPropertyChanged(312);
        binding.notifyPropertyChanged(588);
        binding.notifyPropertyChanged(461);
        InviteViewModel.setListEnabled(binding, false);
        // Disposing here ends the load, so no later result overwrites this one.
        binding.loadDisposable.dispose();
    }
}
