/*
 * Shows one Partner: a title block with its icon and name, then card-style sections for its
 * description and contact details. newInstance stores the Partner in the argument bundle, and
 * onAttach reads it back into mPartner, which every later step uses. doInBackgroundLoadData
 * prepares mDescription and mInfoAdapter. postLoadData then rebuilds mLinearLayoutInfos from them,
 * adding a section only when its content is non-empty. Each section is an inflated card_separator
 * layout whose title is tinted with the design provider's accent colour. statsAction sends a
 * "Partenaire" page with the partner's name.
 */
package com.alsadex.modules.info.partners;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.adapters.CardInfosAdapter;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.sforl.R;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailsFragment extends GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> implements AdapterView.OnItemClickListener {
    /**
     * Base margin, 4 dp converted to pixels once when the class loads. Description text gets twice
     * this on its left (8 dp) and once on its other sides.
     */
    private static final int MARG = MeasuresUtils.DpToPx(4);

    private static final String KEY_PARTNER = "key_partner";

    private Partner mPartner;

    private String mDescription;
    private CardInfosAdapter mInfoAdapter;

    private LinearLayout mLinearLayoutInfos;

    private TitleBlock mTitleBlock;

    /**
     * Use this factory to create the fragment. onAttach and statsAction both read the Partner back
     * from the arguments, so a fragment built without them has no partner.
     */
    public static PartnerDetailsFragment newInstance(Partner partner) {
        PartnerDetailsFragment frag = new PartnerDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PARTNER, partner);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mPartner = getArguments().getParcelable(KEY_PARTNER);
    }

    @Override
    protected void initViews() {
        super.initViews();

        initTitleBlock();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // The result of the base call is ignored. This method returns null because postLoadData
        // reads only the fields filled here.
        super.doInBackgroundLoadData();

        initDescription();
        initInformationAdapter();

        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);

        // Clearing the container first keeps a repeated load from stacking duplicate sections.
        mLinearLayoutInfos.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getTopParentFragment().getActivity());

        // Information globale
        initSection(inflater, getResources().getString(R.string.description), mDescription);
        // The two calls pick their overload from the static type of the third argument (String or
        // CardInfosAdapter). Their order sets the order on screen: description, then information.
        initSection(inflater, getResources().getString(R.string.informations), mInfoAdapter);

    }

    @Override
    public InfoModuleDesignProvider initDesignProvider() {
        return InfoModuleDesignProvider.getInstance();
    }

    @Override
    public InfoModuleProvider initProvider() {
        return InfoModuleProvider.getInstance();
    }

    /* *********************
     * Intialisation des valeurs
     ***************************/

    private void initDescription() {
        // A null description stays null, and the description section is then skipped. Tabs become
        // three spaces, so "a\tb" shows as "a   b".
        mDescription = mPartner.getDesc();

        if (mDescription != null) {
            mDescription = mDescription.replace("\t", "   ");
        }

    }

    private void initInformationAdapter() {
        final String mail = mPartner.getMail();
        final String phone = mPartner.getTel();
        final String web = mPartner.getWeb();

        // When this combined check on mail, phone and web does not pass, no adapter is built.
        // mInfoAdapter keeps its previous value, null on the first load, and the information
        // section is skipped.
        if (!StringUtils.isNullOrEmpty(mail, phone, web)) {
            // Entries are added in the order mail, phone, web, and that order becomes the row
            // order. Empty values get no row.
            final List list = new ArrayList<>();


            if (!StringUtils.isNullOrEmpty(mail)) {
                list.add(new CardInfosAdapter.MailInformation(getTopParentFragment().getActivity(), mail));
            }

            if (!StringUtils.isNullOrEmpty(phone)) {
                list.add(new CardInfosAdapter.PhoneInformation(getTopParentFragment().getActivity(), phone));
            }

            if (!StringUtils.isNullOrEmpty(web)) {
                list.add(new CardInfosAdapter.WebInformation(getTopParentFragment().getActivity(), web));
            }

            mInfoAdapter = new CardInfosAdapter(getTopParentFragment().getActivity(), list, getDesignProvider(), true);
        }
    }

    private void initTitleBlock() {
        final InfoModuleDesignProvider design = InfoModuleDesignProvider.getInstance();

        mTitleBlock.setDesign(design);
        // The partner's icon is set through the design provider, along with its name as the first
        // text line.
        mTitleBlock.setDrawable(design, mPartner.getIcon());
        mTitleBlock.setTextView1(mPartner.getName());
    }

    /*********************
     * Creation de TextView
     ***************************/

    private void initSection(LayoutInflater inflater, String title, final CardInfosAdapter adapter) {
        // A null or empty adapter adds nothing. Rows are not shown in a ListView; each row view
        // comes from getView with no view to recycle and is added straight into the wrapper.
        if (adapter != null && adapter.getCount() > 0) {
            final LinearLayout wrapper = initSeparator(inflater);

            final TextView tVSeparator = (TextView) wrapper.findViewById(R.id.textView_card_separator);

            tVSeparator.setTextColor(getDesignProvider().getAccentColor());
            // MULTIPLY tints the separator's background drawable with the accent colour.
            tVSeparator.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
            tVSeparator.setText(title);


            for (int i = 0; i < adapter.getCount(); i++) {
                final View v = adapter.getView(i, null, wrapper);

                // A final copy of the loop index, so each anonymous listener keeps its own row
                // position.
                final int position = i;

                wrapper.addView(v);
                // The click is set on the row's inner card_info_item layout, not on the row root.
                // It runs the action of the item at the position captured for that row.
                v.findViewById(R.id.linearLayout_card_info_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.getItem(position).performAction();
                    }
                });
            }

            // The container becomes visible only when a section is actually added. If neither
            // section has content, it keeps the visibility from the layout.
            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(wrapper);
        }
    }

    private void initSection(LayoutInflater inflater, String title, String desc) {
        // A null or zero-length description adds no section.
        if (desc != null && desc.length() > 0) {
            final LinearLayout wrapper = initSeparator(inflater);

            final TextView tVSeparator = (TextView) wrapper.findViewById(R.id.textView_card_separator);

            tVSeparator.setTextColor(getDesignProvider().getAccentColor());
            tVSeparator.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
            tVSeparator.setText(title);

            final TextView tVDesc = initSimpleTextView(inflater);
            tVDesc.setText(desc);

            wrapper.addView(tVDesc);

            mLinearLayoutInfos.setVisibility(View.VISIBLE);
            mLinearLayoutInfos.addView(wrapper);
        }
    }

    private TextView initSimpleTextView(LayoutInflater inflater) {
        TextView tv = new TextView(getTopParentFragment().getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Left margin 8 dp, top, right and bottom 4 dp, which indents the text under the section
        // title.
        params.setMargins(MARG * 2, MARG, MARG, MARG);
        tv.setLayoutParams(params);

        tv.setTextColor(getResources().getColor(R.color.semitransparent_dark));

        return tv;
    }

    private LinearLayout initSeparator(LayoutInflater inflater) {
        // The fragment's root view is passed only to resolve layout parameters. attachToRoot is
        // false, so the separator is attached later by the caller.
        final LinearLayout wrapper = (LinearLayout) inflater.inflate(R.layout.card_separator, (ViewGroup) getView(), false);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                     LinearLayout.LayoutParams.WRAP_CONTENT);
        // Full width, wrapped height, with 4 dp above and below to separate sections in
        // mLinearLayoutInfos.
        params.setMargins(0, MARG, 0, MARG);
        wrapper.setLayoutParams(params);

        return wrapper;
    }

    /* *******************************
     *                     VIEWS
     ***********************************/

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        mTitleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
        mLinearLayoutInfos = (LinearLayout) v.findViewById(R.id.linearLayout_partner_details);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_info_partner_details_fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs the action of the entry at that position in mInfoAdapter.
        mInfoAdapter.getItem(position).performAction();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected boolean isAMainFragment() {
        // Unlike the partner list, the details screen reports itself as a main fragment.
        return true;
    }

    @Override
    protected void statsAction() {
        // The partner is read again from the arguments rather than from mPartner. Its name is the
        // third argument of the page.
        Partner partner = getArguments().getParcelable(PartnerDetailsFragment.KEY_PARTNER);

        XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage("7",
                                                                               "Partenaire",
                                                                               partner.getName());
    }

}
