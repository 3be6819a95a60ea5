/*
 * Enumerates SIP call phases; each constant carries one mutable, process-wide string value.
 */
package com.obnezo.sip_calling.models

enum class CallState {
    IDLE, IN_CALL, INCOMING_RINGING, OUTGOING_RINGING,OUTGOING_TRYING;
    var value: String = ""
}
