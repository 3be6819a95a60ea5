/*
 * Copies the engine's bluetooth connection state onto the activity's bluetooth button. The update
 * is synchronized on this listener, so concurrent callbacks are applied one after another.
 */
package net.synovo.um.android.ui.activity;

import bo.app.a_2;

import net.synovo.um.android.ui.listener.EngineBluetoothStateListener;

class InAppCallingActivity$9
  implements EngineBluetoothStateListener
{
  private final InAppCallingActivity activity;

  InAppCallingActivity$9(InAppCallingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onEngineBluetoothStateChange(boolean isConnected)
  {
    updateBluetoothButton(isConnected);
  }

  private synchronized void updateBluetoothButton(boolean isConnected)
  {
    StringBuilder builder = new StringBuilder();
    builder.append("InAppCallingActivity - EngineBluetoothEventListener - onHandleStateChange");
    builder.append(" - isConnected:");
    builder.append(isConnected);
    if (this.activity.bluetoothButton == null)
    {
      a_2.c(builder.append(" - button is null").toString(), 5);
    }
    else
    {
      a_2.c(builder.toString(), 5);
      // The listener is detached around the update so the activity's checkChangeListener does not
      // react to a change that came from the engine. A missing button leaves the state unchanged.
      this.activity.bluetoothButton.setOnCheckedChangeListener(null);
      this.activity.bluetoothButton.setCheckWithoutNotify(isConnected);
      this.activity.bluetoothButton.setOnCheckedChangeListener(this.activity.checkChangeListener);
    }
  }
}
