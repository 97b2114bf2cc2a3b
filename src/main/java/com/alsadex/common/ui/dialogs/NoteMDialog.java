/*
 * Dialog for editing a free-text note under a title. newInstance stores the note text in the
 * arguments bundle, getContentView inflates the layout and fills its edit field with that text,
 * and getText lets the caller read what was typed once the view has been built.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.sforl.R;

public class NoteMDialog extends CustomDialog
{
    /**
     * Set only inside getContentView, so it stays null until the content view has been inflated;
     * getText checks for that.
     */
    private EditText mEditText;

    /**
     * @param content Le contenu de la note
     */
    public static NoteMDialog newInstance(String title, String content)
    {
        NoteMDialog dialog = new NoteMDialog();
        Bundle args = initArguments(TYPE_VIEW,
                                    title,
                                    -1,
                                    -1,
                                    null,
                                    true);
        // The key must match the one read back in getContentView.
        args.putString("key_notem", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentView()
    {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_commentaires, null);

        String note = getArguments().getString("key_notem");

        mEditText = (EditText)view.findViewById(R.id.visit_writing);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                // On gaining focus, the cursor moves past the existing text so typing appends to
                // the note, and the window asks for the soft keyboard to stay visible.
                if(hasFocus)
                {
                    ((EditText)view).setSelection(((EditText)view).getText().length());
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // A null note leaves the field with whatever text the layout gives it.
        if (note != null)
            mEditText.setText(note);

        return view;
    }

    /**
     * Returns null before getContentView has run; otherwise it returns the field's live Editable
     * rather than a String snapshot.
     */
    public CharSequence getText()
    {
        CharSequence text = null;
        if (mEditText != null)
        {
            text = mEditText.getText();
        }
        return text;
    }
}
