package com.misator.genericapp.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.misator.genericapp.R;
import com.brimelia.tools.baseproject.MyBaseDialog;

/**
 * Cancellable dialog listing the contact addresses; a tap writes a mail to one through the
 * activity.
 */
public class DialogContacts extends MyBaseDialog {

    /**
     * Mails start from the dialog's host activity, looked up when tapped so that a restored dialog
     * still works.
     */
    public static DialogContacts display(FragmentManager fragmentManager, Activity activity) {
        DialogContacts dialog = new DialogContacts();
        dialog.setCancelable(true);
        dialog.show(fragmentManager, "contacts");
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_contacts, container);
        view.findViewById(R.id.dialog_contacts_close).setOnClickListener(v -> dismiss());

        LinearLayout list = view.findViewById(R.id.dialog_contacts_list);
        // One row per entry of contact_emails. An empty array leaves the list empty.
        for (String address : getResources().getStringArray(R.array.contact_emails)) {
            TextView row = (TextView) inflater.inflate(R.layout.item_contact, list, false);
            row.setText(address);
            // requireActivity is called at tap time, so the activity passed to display is not
            // needed.
            row.setOnClickListener(v -> requireActivity().startActivity(
                    new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address))));
            list.addView(row);
        }
        return view;
    }
}
