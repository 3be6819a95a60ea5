/*
 * Builds the Compose screens for confirming a cardholder: a CVV entry form, a last-four-digits
 * entry form, a blocked-account dialog, a failed-verification dialog and a full-screen spinner.
 * AuthChallengeScreen remembers the shared state (progress flag, last failed result, success flag
 * and a coroutine scope) and passes it, with the two suspend verification callbacks, into
 * AuthChallengeContent, whose result it invokes inside a white Surface. verifyAndUpdateState links
 * a suspend verification call to that kind of state: it raises a loading flag, awaits the result
 * and, on failure, stores an ErrorResult and raises an error flag. The two entry forms keep their
 * own digit-only text state and hand a value upward only once it has exactly the required length.
 */
package com.obnezo.app.login

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import net.synovo.um.android.bossrevapp.R
import unnamed.AppButtons
import unnamed.AppDialog
import unnamed.BossAppTheme
import unnamed.ColorPalette
import unnamed.TextInput
import unnamed.Caption
import unnamed.SubTitle
import unnamed.Title

/**
 * Entry point for the challenge: the two suspend callbacks do the actual checks, and each returns
 * a Result2 that tells success apart from an error carrying a message and an account-blocked flag.
 */
@Composable
fun AuthChallengeScreen(
    fieldType: String?,
    fieldLabel: String?,
    initialValue: String?,
    onVerifyCvv: suspend (cvv: String) -> Result2<Boolean>,
    onVerifyCCLastDigits: suspend (cvvLastDigits: String) -> Result2<Boolean>,
    onOpenSupportScreen: () -> Unit
) {
    val progressState = remember { mutableStateOf(false) }
    // Holds the most recent failed verification as an ErrorResult; verifyAndUpdateState replaces
    // it only when a check fails, so a success leaves the previous value in place.
    val verificationResult = remember { mutableStateOf(Result2.ErrorResult("", false)) }

    // Scope tied to this composable's time in composition, so coroutines launched from it to call
    // the suspend verifiers are cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    val isCvvSuccessful = remember { mutableStateOf(false) }

    BossAppTheme {
        // All state is remembered here and passed down, so the content composable keeps none
        // of its own across recompositions.
        // The content object is called from a composable lambda: the Compose compiler does not make a
        // class that implements a composable function type into one.
        Surface(color = ColorPalette.colorWhite, content = { AuthChallengeContent(fieldType,
                initialValue,
                fieldLabel,
                isCvvSuccessful,
                onOpenSupportScreen,
                progressState,
                scope,
                onVerifyCvv,
                verificationResult,
                onVerifyCCLastDigits)() })
    }
}

@Composable
fun BossSadImage() {
    // Fixed 100dp-high banner that fills the width; ContentScale.Fit keeps the whole drawable
    // visible inside that box without cropping.
    Image(
        painter = painterResource(id = 2131233096),
        contentDescription = "Image",
        modifier = Modifier
            .padding(8.dp)
            .height(100.dp)
            .fillMaxWidth(),
        contentScale = ContentScale.Fit
    )
}

@Composable
fun CreditCardCvvVerification(cardType: String?, lastFour: String?, onSubmitCvv: (String)-> Unit) {
    // Typed CVV; remembered here, so it survives recomposition but starts empty each time this
    // form enters composition.
    val cvv = remember { mutableStateOf("")  }
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier.padding(8.dp).fillMaxSize().fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(.5f))
        Title(text = stringResource(id = R.string.cvv_verify_is_you), Modifier.padding(8.dp))
        SubTitle(text = stringResource(id = R.string.cvv_unusual_activity_info), Modifier.padding(8.dp))

        // Format arguments are the card type in upper case and the last four digits, each replaced
        // by an empty string when null.
        SubTitle(text = stringResource(R.string.cvv_to_continue_info, *arrayOf(cardType?.uppercase() ?: "", lastFour ?: "")), Modifier.padding(8.dp))

        Spacer(modifier = Modifier.height(20.dp))

        Column(
            modifier = Modifier.width(183.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            val fieldValue by cvv
            // Hint shows the expected digit count as a sequence, e.g. cardType "amex" gives 1..4
            // -> "1234", any other value gives "123".
            val fieldHint = (1..getCvvLength(cardType)).joinToString("")
            val keyBoardOptionsRemember = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
            TextInput(
                fieldValue, Modifier.focusRequester(focusRequester),
                fieldHint,
                { value ->
                    if (TextUtils.isDigitsOnly(value) && value.length <= getCvvLength(cardType)) {
                        cvv.value = value
                    }
                }, keyBoardOptionsRemember
            )
            Spacer(modifier = Modifier.height(25.dp))
            // Enabled only at exactly the card's CVV length, so onSubmitCvv never receives a
            // partial code; after handing the value up, the tap calls freeFocus on the field's
            // requester.
            AppButtons.filledButton(
                text = stringResource(id = R.string.submit_button_label),
                modifier = Modifier.fillMaxWidth(),
                enabled = cvv.value.length == getCvvLength(cardType),
                onTap = {
                    onSubmitCvv(cvv.value)
                    focusRequester.freeFocus()
                }
            )
        }
        Caption(text = stringResource(id = R.string.cvv_you_will_be_charged), Modifier.padding(8.dp))
        Spacer(modifier = Modifier.weight(2f))

        // Keyed on Unit, so it runs once per entry into composition, after the focusRequester
        // modifier above has been attached to the field.
        LaunchedEffect(Unit){
            focusRequester.requestFocus()
        }
    }


}

/**
 * Exact, case-sensitive match: only "amex" gets 4 digits; "AMEX", null or any other type gets 3.
 */
private fun getCvvLength(cardType: String?) = if (cardType == "amex") 4 else 3


@Composable
fun CreditCardDigitVerification(cardType: String?, onSubmitLastDigits: (String)-> Unit) {

    val cvvLastDigits = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    // Last-digit entry is always four long, whatever the card type, unlike the CVV form.
    val maxLength = 4
    Column(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxSize()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.weight(.5f))
        Title(text = stringResource(id = R.string.cvv_verify_is_you), Modifier.padding(8.dp))
        SubTitle(
            text = stringResource(id = R.string.cvv_unusual_activity_info),
            Modifier.padding(8.dp)
        )


        SubTitle(
            text = stringResource(R.string.last_four_digits_to_continue, *arrayOf(cardType?.uppercase() ?: "")),
            Modifier.padding(8.dp)
        )

        Spacer(modifier = Modifier.height(20.dp))

        Column(
            modifier = Modifier.width(183.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        )
        {
            val fieldValue by cvvLastDigits
            val keyBoardOptionsRemember = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
            TextInput(
                fieldValue,
                Modifier.focusRequester(focusRequester),
                "1234",
                { value ->
                    if (TextUtils.isDigitsOnly(value) && value.length <= maxLength) {
                        cvvLastDigits.value = value
                    }
                },
                keyBoardOptionsRemember,

                )
            Spacer(modifier = Modifier.height(25.dp))
            // Submission is possible only with all four digits entered.
            AppButtons.filledButton(
                text = stringResource(id = R.string.submit_button_label),
                modifier = Modifier.fillMaxWidth(),
                enabled = cvvLastDigits.value.length == maxLength,
                onTap = {
                    onSubmitLastDigits(cvvLastDigits.value)
                    focusRequester.freeFocus()
                }
            )
        }
        Spacer(modifier = Modifier.weight(2f))

        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }

}


@Composable
fun ErrorDialogAccountBlocked(
    openDialogCustom: MutableState<Boolean>,
    customerSupportTap: () -> Unit
) {
    // The empty dismiss handler means a tap outside or the back button does not close the dialog;
    // only the two buttons below clear openDialogCustom.
    Dialog(onDismissRequest = { }) {
        // Both buttons close the dialog by setting the caller's flag to false; the primary one
        // then also opens customer support.
        AppDialog(
            content = { messageIcon(value = MaterialTheme.colors.error) },
            title = stringResource(id = R.string.app_dialog_sorry),
            description = stringResource(id = R.string.account_error),
            actionText = stringResource(id = R.string.contact_customer_service),
            secondaryActionText = stringResource(id = R.string.actions_cancel),
            onActionTap = {
                openDialogCustom.value = false
                customerSupportTap()
            },
            onSecondaryTap = {
                openDialogCustom.value = false
            }
        )
    }
}

@Composable
fun ErrorDialogVerificationFailed(openDialogCustom: MutableState<Boolean>, message: String) {
    // Not dismissible from outside; the single OK button is the only way to clear
    // openDialogCustom.
    Dialog(onDismissRequest = { }) {
        AppDialog(
            content = { messageIcon(value = MaterialTheme.colors.error) },
            title = stringResource(id = R.string.app_dialog_sorry),
            description = message,
            actionText = stringResource(id = R.string.ok),
            onActionTap = {
                openDialogCustom.value = false
            }
        )
    }
}


@Composable
fun Progress() {
    // Centres a 60dp spinner in all the space it is given.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(Modifier.size(60.dp))
    }
}



/**
 * Runs one verification and mirrors its outcome into the caller's state; must be called from a
 * coroutine, since verify suspends.
 */
suspend fun verifyAndUpdateState(
    hasError: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    resultState: MutableState<Result2.ErrorResult>,
    verify: suspend () -> Result2<Boolean>
) {
    // Raised before the await so the spinner can show while verify runs; on success it is not
    // lowered here.
    isLoading.value = true
    // Both success variants only clear the error flag; both error variants end in the same three
    // updates.
    when (val result = verify()) {
        is Result2.SuccessResult, is Result2.Success -> {
            // reset error state if verification was successful
            hasError.value = false
        }
        is Result2.ErrorResult -> {
            // The result is stored before hasError is raised, so whatever reacts to the error flag
            // already finds the new message and block flag.
            resultState.value = result
            isLoading.value = false
            hasError.value = true
        }
        is Result2.Error -> {
            // Converts the plain Error variant into an ErrorResult with the same message and
            // accountBlocked value, so resultState holds a single type.
            resultState.value = Result2.ErrorResult(result.errorMessage, result.accountBlocked)
            isLoading.value = false
            hasError.value = true
        }
    }
}
