/*
 * Lets the user sign in by picking a Google account already on the device, and sign out again. The
 * only state is the "email" entry, which show() reads to set the status text and to show exactly
 * one of the two buttons.
 */
package com.calralia.my.hiking.trails.hiking.gps.trail.maps;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Sign-in with a Google account held on the device. The chosen account's name is kept as "email" in
 * the "account" prefs.
 */
public class GPlusFragment extends Fragment {
    /**
     * Looked up in onCreateView and refreshed by show() after every change.
     */
    TextView status;
    View signIn, signOut;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gplus, container, false);
        status = (TextView) root.findViewById(R.id.status);
        signIn = root.findViewById(R.id.sign_in);
        signOut = root.findViewById(R.id.sign_out);
        signIn.setOnClickListener(v -> signIn());
        signOut.setOnClickListener(v -> {
            // The key is removed rather than overwritten, and the login test checks this with
            // contains("email").
            prefs().edit().remove("email").commit();
            show();
        });
        show();
        return root;
    }

    void signIn() {
        Account[] accounts = AccountManager.get(getContext()).getAccountsByType("com.google");
        // With no account of that type there is nothing to choose, so a toast takes the place of
        // the dialog.
        if (accounts.length == 0) {
            Toast.makeText(getContext(), "No Google account on this device", Toast.LENGTH_SHORT).show();
            return;
        }
        // names keeps the accounts' order, so the dialog's which index points straight at the
        // picked name.
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        new AlertDialog.Builder(getContext()).setTitle("Sign in").setItems(names, (dialog, which) -> {
            prefs().edit().putString("email", names[which]).commit();
            show();
        }).show();
    }

    void show() {
        // An absent key reads as the default, which shows the signed-out state and the sign-in
        // button.
        String email = prefs().getString("email", "");
        status.setText(email.isEmpty() ? "Not signed in" : "Signed in as " + email);
        signIn.setVisibility(email.isEmpty() ? View.VISIBLE : View.GONE);
        signOut.setVisibility(email.isEmpty() ? View.GONE : View.VISIBLE);
    }

    SharedPreferences prefs() {
        return getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }
}
