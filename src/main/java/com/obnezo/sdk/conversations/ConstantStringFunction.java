/*
 * An Rx function that ignores its input and returns the string fixed at construction, so a stream
 * can be mapped to one constant value.
 */
package com.obnezo.sdk.conversations;

import io.reactivex.functions.Function;

public class ConstantStringFunction implements Function {

    public final String value;

    public ConstantStringFunction(final ConversationController conversationController, final String value) {
        this.value = value;
    }

    @Override
    public Object apply(Object o) throws Exception {
        return value;
    }
}
