package com.obnezo.app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The round "!" icon shown at the top of the auth challenge dialogs, filled with the given color.
 */
@Composable
fun messageIcon(value: Color) {
    Box(
        modifier = Modifier.size(48.dp).background(color = value, shape = CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(text = "!", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}
