/*
 * Draws a white card laid out as a dialog, from top to bottom: optional custom content, an
 * optional title, the required description, a 25dp gap, then a divider and a centred primary text
 * button. A second divider and a secondary button in the info colour follow only when
 * secondaryActionText is given. The caller supplies all the text and tap handlers.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppDialog(
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
    title: String? = null,
    description: String,
    actionText: String,
    secondaryActionText: String? = null,
    onActionTap: () -> Unit,
    onSecondaryTap: ( () -> Unit)? = null)
{
    // The caller's modifier is not used here but on the inner Column, so the card's outer 8dp
    // padding and elevation stay fixed.
    Card(modifier= Modifier.padding(8.dp),shape= ShapeDefaults.defaultShapes.large,elevation = 8.dp) {
        Column(modifier=modifier.background(Color.White), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

            if (content !== null) {
                // Custom content is centred horizontally, while the title and description rows
                // stay start-aligned inside the column.
                Box(Modifier.align(Alignment.CenterHorizontally).padding(8.dp)) {
                    content()
                }

            }


            if (title !== null)
            AppTexts.title(title, Modifier.padding(8.dp).fillMaxWidth())

            AppTexts.description(description, Modifier.padding(8.dp).fillMaxWidth())

            //apepar a gap between the text and the button section
            Spacer(modifier = Modifier.height(25.dp))


            Divider()

            Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                AppButtons.textButton(text=actionText, fontSize = 20.sp, onTap = onActionTap)
            }

            // The secondary button appears whenever its text is given, even with no
            // onSecondaryTap. A tap then does nothing, because of the safe call.
            if (secondaryActionText !== null){
                Divider()


                Box(modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    AppButtons.textButton(text=secondaryActionText, color = ColorPalette.colorInfo, fontSize = 20.sp, onTap = {
                        onSecondaryTap?.invoke()
                    })
                }

            }




        }
    }
}
