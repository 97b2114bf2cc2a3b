/*
 * Shows the visit card form, prefilled from a SocialPerson in the arguments or later through
 * fillCard. validateForm checks the form, builds an Encounter from the trimmed fields and persists
 * it through the provider. After that it reports the card and the mailbox choice to the parent,
 * but only when the parent is NetworkingConnectionGlobalFragment. The mailbox opt-in and the legal
 * text show only when the provider gives their texts.
 */
package com.alsadex.modules.networking.login.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.sforl.R;

/**
 * Second page of the networking login: the user's visit card form. validateForm stores the card
 * as the user's own encounter (NetworkingModuleProvider.persistMyVisitCard).
 */
public class NetworkingConnectionTwoFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider> {

    /**
     * Argument key under which newInstance stores the serialized SocialPerson.
     */
    private static final String KEY_SOCIAL_PERSON = "key_social_person";

    private EditText mFirstname, mLastname, mPhone, mEmail, mWebsite, mBadge, mAddress, mCompany, mFunction;
    private CheckBox mMailbox;
    private TextView mLegalText;

    /**
     * socialPerson may be null; initViews then finds no person and leaves the form empty.
     */
    public static NetworkingConnectionTwoFragment newInstance(SocialPerson socialPerson) {
        NetworkingConnectionTwoFragment fragment = new NetworkingConnectionTwoFragment();
        Bundle b = new Bundle();
        b.putSerializable(KEY_SOCIAL_PERSON, socialPerson);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        mFirstname = (EditText) view.findViewById(R.id.networking_card_firstname);
        mLastname = (EditText) view.findViewById(R.id.networking_card_lastname);
        mPhone = (EditText) view.findViewById(R.id.networking_card_phone);
        mEmail = (EditText) view.findViewById(R.id.networking_card_email);
        mWebsite = (EditText) view.findViewById(R.id.networking_card_website);
        mBadge = (EditText) view.findViewById(R.id.networking_card_badge);
        mAddress = (EditText) view.findViewById(R.id.networking_card_address);
        mCompany = (EditText) view.findViewById(R.id.networking_card_company);
        mFunction = (EditText) view.findViewById(R.id.networking_card_function);
        mMailbox = (CheckBox) view.findViewById(R.id.networking_card_mailbox);
        mLegalText = (TextView) view.findViewById(R.id.networking_card_legal);
    }

    @Override
    protected void initViews() {
        super.initViews();
        String mailText = getProvider().getMailText();
        if (TextUtils.isEmpty(mailText)) {
            mMailbox.setVisibility(View.GONE);
        } else {
            mMailbox.setText(mailText);
            mMailbox.setChecked(getProvider().getMailChecked());
        }
        String cnil = getProvider().getCnilText();
        if (TextUtils.isEmpty(cnil)) {
            mLegalText.setVisibility(View.GONE);
        } else {
            mLegalText.setText(cnil);
        }

        // Arguments are null when the fragment was built without newInstance; that case, like a
        // null person, leaves the form empty.
        SocialPerson person = getArguments() == null ? null : (SocialPerson) getArguments().getSerializable(KEY_SOCIAL_PERSON);
        if (person != null) {
            fillCard(person.getFirstName(), person.getLastName(), person.getPhone(), person.getMail(),
                    person.getWebsite(), person.getBadge(), person.getAddress(), person.getCompany(),
                    person.getFunction());
            // The person's choice overrides the provider default applied a few lines above.
            setMailBoxChecked(person.isMailboxChecked());
        }
    }

    /**
     * Fills the form; the global fragment passes the badge in the sixth slot and the company in
     * the eighth.
     */
    public void fillCard(String firstname, String lastname, String phone, String email, String website,
                         String badge, String address, String company, String function) {
        // Before bindViews has run the fields are null and the call is ignored, so values passed
        // that early are not kept.
        if (mFirstname == null) {
            return;
        }
        mFirstname.setText(firstname);
        mLastname.setText(lastname);
        mPhone.setText(phone);
        mEmail.setText(email);
        mWebsite.setText(website);
        mBadge.setText(badge);
        mAddress.setText(address);
        mCompany.setText(company);
        mFunction.setText(function);
    }

    /**
     * Ignored until the views are bound, like fillCard.
     */
    public void setMailBoxChecked(boolean checked) {
        if (mMailbox != null) {
            mMailbox.setChecked(checked);
        }
    }

    /**
     * Checks the form (first name, last name and a valid e-mail are needed), then stores the card.
     *
     * @return true when the card was stored
     */
    public boolean validateForm() {
        // Every check runs before returning, so all invalid fields show their errors at once
        // instead of only the first one.
        boolean valid = true;
        if (TextUtils.isEmpty(mFirstname.getText().toString().trim())) {
            mFirstname.setError(getString(R.string.validator_empty));
            valid = false;
        }
        if (TextUtils.isEmpty(mLastname.getText().toString().trim())) {
            mLastname.setError(getString(R.string.validator_empty));
            valid = false;
        }
        String mail = mEmail.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
            mEmail.setError(getString(R.string.validator_email));
            valid = false;
        }
        if (!valid) {
            return false;
        }

        Encounter card = new Encounter();
        // The card takes the application's current event id, not this fragment's getEventID.
        card.setEvt_id(Application.getInstance().getEventId());
        card.setFirstname(mFirstname.getText().toString().trim());
        card.setLastname(mLastname.getText().toString().trim());
        card.setPhone(mPhone.getText().toString().trim());
        // Reuses the address already trimmed and checked above.
        card.setMail(mail);
        card.setSite(mWebsite.getText().toString().trim());
        card.setBadge(mBadge.getText().toString().trim());
        card.setAddress(mAddress.getText().toString().trim());
        card.setCompany(mCompany.getText().toString().trim());
        card.setFunction(mFunction.getText().toString().trim());
        // The card is stored before the parent is notified, so the parent hears of it only after
        // persistMyVisitCard has returned.
        getProvider().persistMyVisitCard(card, false);

        // A hidden opt-in counts as unchecked, even if its checked state was set earlier.
        boolean mailbox = mMailbox.getVisibility() == View.VISIBLE && mMailbox.isChecked();
        // With any other parent the card is still stored and true is returned.
        if (getParentFragment() instanceof NetworkingConnectionGlobalFragment) {
            ((NetworkingConnectionGlobalFragment) getParentFragment()).onCardPersisted(card, mailbox);
        }
        return true;
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.networking_connection_two;
    }
}
