/*
 * Dialog that shows a rating bar under a title. newInstance stores the initial value, and
 * getContentView applies it to the bar only when it is zero or more.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.alsadex.sforl.R;

public class RateDialog extends CustomDialog
{
    /**
     * @param title Le titre de la dialog
     * @param rateValue La valeur initile de la notation (négative pour ne pas afficher)
     */
    public static RateDialog newInstance(String title, int rateValue)
    {
        RateDialog dialog = new RateDialog();
        Bundle args = initArguments(TYPE_VIEW,
                                    title,
                                    -1,
                                    -1,
                                    null,
                                    true);
        // Stored as an int and read back with a default of -1.
        args.putInt("key_rate", rateValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected View getContentView()
    {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_rating, null);

        // A missing key yields -1, the same as a negative argument, so the bar keeps its layout
        // default in both cases. For example, newInstance("t", 3) shows 3, and newInstance("t",
        // -1) leaves the bar untouched.
        int rateValue = getArguments().getInt("key_rate", -1);
        if (rateValue >= 0)
        {
            RatingBar ratingBar = (RatingBar)view.findViewById(R.id.visit_rating);
            ratingBar.setRating(rateValue);
        }

        return view;
    }
}
