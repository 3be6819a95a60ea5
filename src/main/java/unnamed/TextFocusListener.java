/*
 * Only on gaining focus, asks BossShareFundsViewModel to place the edit text's cursor relative to
 * the stored text; losing focus does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public class TextFocusListener implements View.OnFocusChangeListener {
   public final EditText editText;
   public final String text;

   public TextFocusListener(EditText editText, String text) {
      this.editText = editText;
      this.text = text;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if (hasFocus) {
         BossShareFundsViewModel.placeCursorBeforeSuffix(this.editText, this.text);
      }

   }
}
