/*
 * Runs the fragment's startCallAfterRecipientInsight step when the runnable is executed.
 */
package net.synovo.um.android.ui.fragment;

class KeypadFragment$6 implements Runnable {
  private KeypadFragment fragment;

  KeypadFragment$6(KeypadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.startCallAfterRecipientInsight();
  }
}
