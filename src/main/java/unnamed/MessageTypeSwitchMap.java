/*
 * Maps each ChatMessage.MessageType ordinal to a case number for switching: TEXT 1, ATTACHMENT 2,
 * SYSTEM 3, CONTROL 4. The array is sized to the enum when the class loads, and any other constant
 * stays 0. Each entry has its own try, so a constant missing at runtime is skipped instead of
 * breaking class loading.
 */
package unnamed;

import com.obnezo.sdk.data.ChatMessage;

public class MessageTypeSwitchMap {
    public static final int[] $SwitchMap$com$obnezo$sdk$data$ChatMessage$MessageType = new int[ChatMessage.MessageType.values().length];

    static {
        try {
            $SwitchMap$com$obnezo$sdk$data$ChatMessage$MessageType[ChatMessage.MessageType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$obnezo$sdk$data$ChatMessage$MessageType[ChatMessage.MessageType.ATTACHMENT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$com$obnezo$sdk$data$ChatMessage$MessageType[ChatMessage.MessageType.SYSTEM.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$com$obnezo$sdk$data$ChatMessage$MessageType[ChatMessage.MessageType.CONTROL.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
    }
}
