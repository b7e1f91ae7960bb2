/*
 * Shows a dialog built from a custom layout with a header, a description and a close button.
 * getInstance packs the two strings into the arguments bundle, onCreate reads them back into
 * fields, and onCreateDialog writes them into the inflated views.
 */
package android.matchclub.ru.matchtv.ui.adv_dialog;

import android.app.Dialog;
import android.matchclub.ru.matchtv.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class DialogADV extends DialogFragment {

    private String title;
    private String description;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, as getInstance does; a missing key yields an empty string
        // rather than null.
        title = getArguments().getString("title", "");
        description = getArguments().getString("description", "");



    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_adv, null, false);


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Passing true forces the style's attributes over those already in the builder's theme.
        builder.getContext().getTheme().applyStyle(R.style.AlertDialogExit, true);
        builder.setView(view);
        Button btnClose = view.findViewById(R.id.btnClose);



        TextView txtTitle = view.findViewById(R.id.header);
        TextView txtDescription = view.findViewById(R.id.description);

        txtTitle.setText(title);
        txtDescription.setText(description);

       // The builder gets no buttons, so closing from the layout goes through this listener, which
       // dismisses the fragment.
       btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });




        return builder.create();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Use this instead of the constructor so the arguments survive fragment recreation and
     * onCreate finds them.
     */
    public static DialogADV getInstance(String title, String description) {
        DialogADV dialog = new DialogADV();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("description", description);
        dialog.setArguments(args);
        return dialog;
    }


}
