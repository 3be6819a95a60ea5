/*
 * Draws a stateless single-line text input: the caller owns text and receives each edit through
 * onTextChange. The field has a fixed 40 by 182 dp rounded background and centered accent-coloured
 * text, with Material's decoration box supplying the hint as a placeholder and no inner padding.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * TextFieldDecorationBox is an experimental Material API, hence the opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TextInput(
  text: String,
  modifier: Modifier = Modifier,
  hint: String = "",
  onTextChange: (String) -> Unit,
  options: KeyboardOptions = KeyboardOptions.Default
) {
  // Starts from the ambient text style so its other attributes are inherited; the same style is
  // reused for the placeholder so the hint matches the entered text.
  val textStyle = LocalTextStyle.current.copy(color = colorAccent, fontSize = 18.sp, textAlign = TextAlign.Center)
  // The caller's modifier comes first, so the fixed size and background are added after whatever
  // it sets.
  BasicTextField(
    modifier = modifier
        .height(40.dp)
        .width(182.dp)
        .background(color = colorNeutral, shape = RoundedCornerShape(85.dp)),
    value = text,
    textStyle = textStyle,
    singleLine = true,
    keyboardOptions = options,
    onValueChange = onTextChange,
    enabled = true,
    visualTransformation = VisualTransformation.None,
    interactionSource = remember { MutableInteractionSource() },
  ) { innerTextField ->
    // The decoration box keeps its own interaction source, separate from the text field's.
    TextFieldDefaults.TextFieldDecorationBox(
      value = text,
      innerTextField = innerTextField,
      enabled = true,
      singleLine = true,
      visualTransformation = VisualTransformation.None,
      interactionSource = remember { MutableInteractionSource() },
      placeholder = { Text(text = hint, style = textStyle) },
      contentPadding = PaddingValues(0.dp),
    )
  }
}
