/*
 * Builds an app's about screen: it fills in the version, logo and label from the package's own
 * PackageInfo, then shows or hides optional buttons and the licenses block according to resource
 * flags. Clicks on the wired buttons and text links come to onClick, which mostly resolves a
 * string resource and passes it to openValue. openValue sorts a string by its form: market
 * pattern, feedback email, http(s) URL, file URL, "action:" keyword, or else a class name to start
 * as an activity. onItemClick applies the same sorting to valueEntries by position, so
 * onCreateView must have loaded the arrays first.
 */
package com.mivavan.about.frament;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivavan.about.Feedback;
import com.mivavan.about.InfoDialog;
import com.mivavan.common.utils.Intents;
import com.mivavan.about.R;

@SuppressLint("NewApi")
public class FragmentAbout extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout mLinear_Licenses;
    private TextView mTv_open_source_licenses;
    private TextView mTv_Term_of_services;
    private TextView mTv_privacy_policy;
    private String[] entries;
    private String[] sumentries;
    /**
     * Indexed directly by the clicked position in onItemClick, so it needs at least as many items
     * as the list it serves, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private String[] valueEntries;
    private Button mBtn_website_MivaVan;
    private Button mBtn_email_supportMivaVan;
    private Button mBtn_rate_app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        try {
            // Flags of 0 request no extra details. If the lookup fails, the catch leaves the
            // version, logo and label as the layout defines them, and setup continues below.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            TextView version = (TextView) rootView.findViewById(R.id.text_version);
            // The version name fills the placeholder in the version_ format string.
            version.setText("" + getString(R.string.version_, pInfo.versionName));

            ImageView logo = (ImageView) rootView.findViewById(R.id.image_logo);

            // ApplicationInfo.logo exists only from API 9, hence the SDK check. An app with no
            // logo set reads 0 here and falls back to its icon. If both are 0, the image view
            // keeps its layout image.
            int logoid = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                logoid = pInfo.applicationInfo.logo;
            }
            if (logoid == 0) {
                logoid = pInfo.applicationInfo.icon;
            }

            if (logoid != 0) {
                logo.setImageResource(logoid);
            }

            TextView appname = (TextView) rootView.findViewById(R.id.tv_name);
            appname.setText(getActivity().getPackageManager().getApplicationLabel(pInfo.applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The credit button appears only when translator_url is non-empty. Its click shows that
        // same string in an InfoDialog.
        if (TextUtils.isEmpty(getString(R.string.translator_url))) {
            rootView.findViewById(R.id.btn_credit).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.btn_credit).setOnClickListener(this);
        }

        // The beta button is shown and wired only when the join_beta flag is true.
        if (getResources().getBoolean(R.bool.join_beta)) {
            rootView.findViewById(R.id.btn_beta).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.btn_beta).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.btn_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.btn_apps).setOnClickListener(this);
        rootView.findViewById(R.id.btn_feedback).setOnClickListener(this);

        rootView.findViewById(R.id.btn_social_gplus).setOnClickListener(this);
        rootView.findViewById(R.id.btn_social_facebook).setOnClickListener(this);
        rootView.findViewById(R.id.btn_social_twitter).setOnClickListener(this);

        entries = getResources().getStringArray(R.array.aboutus_entries);
        sumentries = getResources().getStringArray(R.array.aboutus_sum_entries);
        valueEntries = getResources().getStringArray(R.array.aboutus_value_entries);

        mBtn_email_supportMivaVan = (Button) rootView.findViewById(R.id.btn_support);
        mBtn_website_MivaVan = (Button) rootView.findViewById(R.id.btn_website_mivavan);
        mBtn_rate_app = (Button) rootView.findViewById(R.id.btn_rate_app_mivavan);
        // Label is the rateapp_about text, one space, then the app name.
        mBtn_rate_app.setText(getActivity().getResources().getString(R.string.rateapp_about) + " " + getActivity().getResources().getString(R.string.app_name));

        mBtn_email_supportMivaVan.setOnClickListener(this);
        mBtn_website_MivaVan.setOnClickListener(this);
        mBtn_rate_app.setOnClickListener(this);

        mTv_open_source_licenses = (TextView) rootView.findViewById(R.id.tv_open_source_license);
        mTv_Term_of_services = (TextView) rootView.findViewById(R.id.tv_terms_of_services);
        mTv_privacy_policy = (TextView) rootView.findViewById(R.id.tv_privacy_policy);

        mTv_open_source_licenses.setOnClickListener(this);
        mTv_Term_of_services.setOnClickListener(this);
        mTv_privacy_policy.setOnClickListener(this);

        mLinear_Licenses = (LinearLayout) rootView.findViewById(R.id.linear_linceses);
        // The licenses container is hidden as a whole when the textview_linceses flag is false.
        // The three links inside it keep their listeners either way.
        if (!getActivity().getResources().getBoolean(R.bool.textview_linceses)) {
            mLinear_Licenses.setVisibility(View.GONE);
        }

        return rootView;

    }

    @Override
    public void onClick(View v) {

        // The view id picks the branch. An id that matches none of them does nothing.
        int i = v.getId();
        if (i == R.id.btn_social_gplus) {
            Intents.openUrl(getActivity(), R.string.googleplus_url);
        } else if (i == R.id.btn_social_twitter) {
            Intents.openUrl(getActivity(), R.string.twitter_url);
        } else if (i == R.id.btn_social_facebook) {
            Intents.openUrl(getActivity(), R.string.facebook_url);
        } else if (i == R.id.btn_beta) {
            Intents.openUrl(getActivity(), R.string.community_url);
        } else if (i == R.id.btn_feedback) {
            Feedback.start(getActivity());
        } else if (i == R.id.btn_credit) {
            InfoDialog.show(getActivity(), getString(R.string.translator_url));
        } else if (i == R.id.btn_apps) {
            Intents.openMivaVanStore(getActivity());
        } else if (i == R.id.btn_support) {
            // Support opens community_url through openValue, the same URL the beta button opens
            // directly.
            openValue(getString(R.string.community_url));
        } else if (i == R.id.btn_website_mivavan) {
            openValue(getString(R.string.website_url));
        } else if (i == R.id.btn_rate_app_mivavan) {
            // Unless it matches the market pattern or the feedback email first, this literal
            // reaches the "action:" branch of openValue and opens the market page for this
            // package.
            openValue("action:this_app");
        } else if (i == R.id.tv_open_source_license) {
            openValue(getString(R.string.licenses_url));
        } else if (i == R.id.tv_terms_of_services) {
            openValue(getString(R.string.tos_url));
        } else if (i == R.id.tv_privacy_policy) {
            openValue(getString(R.string.privacy_url));
        }else if (i == R.id.image_mivavan){
            openValue(getString(R.string.website_url));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        String value = valueEntries[pos];
        // Same ordered checks as openValue, applied to the array value for the tapped row. The
        // first match wins.
        if (value.equalsIgnoreCase(getActivity().getString(R.string.common_market_app_pattern))) {
            Intents.startMarketAppActivity(getActivity(), getActivity().getPackageName());
        } else if (value.equalsIgnoreCase(getActivity().getString(R.string.feedback_email))) {
            Intents.startEmailIntent(getActivity(), getString(R.string.feedback_email), getString(R.string.app_name) + " - Ask question", "");
        } else if (value.contains("http://") || value.contains("https://")) {
            Intents.openUrl(getActivity(), value);
        } else if (value.contains("file://")) {
            InfoDialog.show(getActivity(), value);
        } else {
            if (value.startsWith("action:")) {
                String action = value.replace("action:", "");
                if ("feedback".equals(action)) {
                    Feedback.start(getActivity());
                } else if ("our_apps".equals(action)) {
                    Intents.openMivaVanStore(getActivity());
                } else if ("this_app".equals(action)) {
                    Intents.startMarketAppActivity(getActivity(), getActivity().getPackageName());
                }

            } else {
                try {
                    Class<?> c = Class.forName(value);
                    Intents.startActivity(getActivity(), c);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Checks run in a fixed order and the first match wins. The first two compare the whole string
     * ignoring case. The URL checks use contains, so a scheme anywhere in the string counts. For
     * example, "action:our_apps" fails the first four checks, starts with "action:" and opens the
     * store. "com.example.Settings" fails every check and is loaded as a class.
     */
    private void openValue(String value) {
        if (value.equalsIgnoreCase(getActivity().getString(R.string.common_market_app_pattern))) {
            Intents.startMarketAppActivity(getActivity(), getActivity().getPackageName());
        } else if (value.equalsIgnoreCase(getActivity().getString(R.string.feedback_email))) {
            Intents.startEmailIntent(getActivity(), getString(R.string.feedback_email), getString(R.string.app_name) + " - Ask question", "");
        } else if (value.contains("http://") || value.contains("https://")) {
            Intents.openUrl(getActivity(), value);
        } else if (value.contains("file://")) {
            InfoDialog.show(getActivity(), value);
        } else {
            if (value.startsWith("action:")) {
                // replace strips every occurrence, not just the prefix, so
                // "action:action:feedback" also yields "feedback". An action name outside the
                // three below does nothing.
                String action = value.replace("action:", "");
                if ("feedback".equals(action)) {
                    Feedback.start(getActivity());
                } else if ("our_apps".equals(action)) {
                    Intents.openMivaVanStore(getActivity());
                } else if ("this_app".equals(action)) {
                    Intents.startMarketAppActivity(getActivity(), getActivity().getPackageName());
                }

            } else {
                try {
                    // Class.forName also initializes the named class. A name that cannot be found
                    // only prints a stack trace, and no screen opens.
                    Class<?> c = Class.forName(value);
                    Intents.startActivity(getActivity(), c);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its enclosing fragment.
     */
    class ViewHolder {

        public TextView text1;
        public TextView text2;
    }

}
