/*
 * Receives the result of creating a conversation. On result 0, it stores the conversation id on
 * the activity, and the address too when it is non-empty, so a blank address keeps any address
 * stored before.
 */
package net.synovo.um.android.ui.activity;

import android.text.TextUtils;

import bo.app.a_2;

import net.synovo.um.android.helper.ConversationResultListener;

/**
 * ( Inner Class ) Handles the ConversationListener result
 */
class BaseDialpadActivity$6 implements ConversationResultListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$6( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }


    @Override
    public void onResult( int result, int conversationId, String conversationAddress )
    {

        a_2.c( "BaseDialpadActivity - onCreateConversationListener - onResult - resultCode:" + result, 5 );

        // Non-zero results leave both values untouched.
        if( result == 0 )
        {
            activity.setConversationId( conversationId );

            if( !TextUtils.isEmpty( conversationAddress ) )
            {
                activity.setConversationAddress( conversationAddress );
            }

        }

    }


}
