package net.synovo.um.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.CallHelper;

/**
 * Asked when the dial pad gets a contact ("ContactId", "DisplayName") without a number: the
 * contact's phone numbers to pick from; the picked one is called (CallHelper.startCall, the
 * default call type). Picking sets result -1, closing without a pick leaves -4.
 */
public class CallOptionFragment extends BaseDialogFragment {

    public static final String TAG = "CallOptionFragment";

    public static Fragment newInstance(Context context) {
        return new CallOptionFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String contactId = args.getString("ContactId");
        final String displayName = args.getString("DisplayName");
        final List<String> numbers = loadNumbers(requireContext(), contactId);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(!TextUtils.isEmpty(displayName) ? displayName : getString(R.string.old_call_option_title))
                .setItems(numbers.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resultCode = -1;
                        String number = numbers.get(which);
                        a_2.c(TAG + " - call option picked", 5);
                        CallHelper.startCall(requireContext(), TAG, contactId, number, displayName, null, false, null);
                    }
                });
        return builder.create();
    }

    /** The contact's phone numbers, primary first. */
    static List<String> loadNumbers(Context context, String contactId) {
        List<String> numbers = new ArrayList<String>();
        if (TextUtils.isEmpty(contactId)) {
            return numbers;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId},
                    ContactsContract.CommonDataKinds.Phone.IS_SUPER_PRIMARY + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number) && !numbers.contains(number)) {
                    numbers.add(number);
                }
            }
        } catch (RuntimeException e) {
            a_2.a(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }
}
