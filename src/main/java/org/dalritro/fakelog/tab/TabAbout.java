/*
 * Builds the about tab's screen by inflating its layout and wiring its buttons. The action buttons
 * open the pro listing, the call-theme and voice screens, preferences, or a localization link. The
 * author credit and two app entries open store pages. Each section shares one click listener that
 * picks its action from the clicked view's id or tag. The buy-pro button is shown only when the
 * license check reports an invalid license.
 */
package org.dalritro.fakelog.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivavan.common.utils.Intents;

import org.dalritro.fakelog.FakeLogApplication;
import org.dalritro.fakelog.R;
import org.dalritro.fakelog.activity.ImageSwitcherCall;
import org.dalritro.fakelog.activity.PreferencesActivity;
import org.dalritro.fakelog.activity.VoiceManagerActivity;

public class TabAbout extends TabFakeLog {
	protected static final int ACTIVITY_CALL_THEME = 0;
	
	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup grp, Bundle icicle) {
		// Inflates without attaching, since the fragment framework adds the returned view to the
		// container itself.
		View v = inf.inflate(R.layout.tab_about, grp, false);
		setupSettingView(v);
		setupAdView(v);
		return v;
	}

	private void setupSettingView(View v) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids not matched here do nothing. Call theme and voice are started through the
				// host activity with request code 2, so their results go to the activity rather
				// than this fragment.
				if(v.getId() == R.id.action_buy_pro)
					Intents.startMarketAppActivity(getActivity(), getString(R.string.pro_package));
				else if(v.getId() == R.id.action_call_theme)
					getActivity().startActivityForResult(new Intent(getActivity(), ImageSwitcherCall.class), 
							2);
				else if(v.getId() == R.id.action_voice) 
					getActivity().startActivityForResult(new Intent(getActivity(), VoiceManagerActivity.class), 
							2);
				else if(v.getId() == R.id.action_settings)
					startActivity(new Intent(getActivity(), PreferencesActivity.class));
				else if(v.getId() == R.id.action_translate)
					Intents.openUrl(getActivity(), R.string.get_localization_url);
			}
		};
		
		View proView = v.findViewById(R.id.action_buy_pro);
		proView.setVisibility(FakeLogApplication.isInvalidLicense(getActivity())?View.VISIBLE:View.GONE);
		proView.setOnClickListener(onClickListener);
		
		v.findViewById(R.id.action_call_theme).setOnClickListener(onClickListener);
		v.findViewById(R.id.action_voice).setOnClickListener(onClickListener);
		v.findViewById(R.id.action_settings).setOnClickListener(onClickListener);
		v.findViewById(R.id.action_translate).setOnClickListener(onClickListener);
		
	}

	private void setupAdView(View v) {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The tag is read as a package name. A null or empty tag opens the general
					// store page. A non-String tag throws ClassCastException, which the catch
					// below handles.
					String pkg = (String) v.getTag();
					if(TextUtils.isEmpty(pkg))
						Intents.openMivaVanStore(getActivity());
					else
						Intents.startMarketAppActivity(getActivity(), pkg);
				} catch (Throwable e) {
					// Any failure, including a failed market launch, falls back to the general
					// store page.
					Intents.openMivaVanStore(getActivity());
				}
			}
		};
		TextView authorView = (TextView)v.findViewById(R.id.created_by_mivavan);
		authorView.setOnClickListener(onClickListener);
		
		SpannableString spanString = new SpannableString(getString(R.string.created_by_));
		// The underline spans the whole credit text, from 0 to its length, so it reads as a link.
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		authorView.setText(spanString);
		
		// These entries share the tag-driven listener, so each opens the package stored in its own
		// tag.
		v.findViewById(R.id.action_app4).setOnClickListener(onClickListener);
		v.findViewById(R.id.action_app5).setOnClickListener(onClickListener);
	}

}
