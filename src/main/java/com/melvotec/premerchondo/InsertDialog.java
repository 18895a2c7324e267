/*
 * Shows a dialog with two text fields and hands their contents to the hosting activity when Ok is
 * pressed. onAttach requires the host to implement insertDataDialogListener, and the Ok handler
 * calls its applyTexts with the two strings.
 */
package com.melvotec.premerchondo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

public class InsertDialog extends AppCompatDialogFragment {

    private EditText editTextTitle, editTextName;
    private insertDataDialogListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.insert_dialog, null);

        builder.setView(view)
                .setTitle("INSERT DATA")
                .setNegativeButton("Cancel", (dialog, which) -> {

                })
                .setPositiveButton("Ok", (dialog, which) -> {
                    // The fields are assigned after the buttons are set up. This works because
                    // this lambda reads them only when Ok is tapped.
                    String title = editTextTitle.getText().toString();
                    String name = editTextName.getText().toString();

                    listener.applyTexts(title, name);

                });

        editTextTitle = view.findViewById(R.id.editTextIdStatus);
        editTextName = view.findViewById(R.id.editTextIdAuthor);

        return builder.create();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            listener = (insertDataDialogListener) context;
        }catch (ClassCastException e){
            // The rethrown exception names the context, so a host that lacks the interface fails
            // as soon as the dialog is attached.
            throw new ClassCastException(context + "Must implement insertDataDialogListener");
        }
    }

    public interface insertDataDialogListener{
        void applyTexts(String title, String name);
    }
}
