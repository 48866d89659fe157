/*
 * Settings screen that inflates R.xml.setting and shows each list preference's current entry as
 * its summary. When MainUI.mainInstance exists, it loads the checkboxes and background list from
 * the running game's state. It then registers one change listener per preference. Each listener
 * copies the new value into fields of MainUI.mainInstance.game, where hand and sound also call
 * saveSettings, or toggles personalized ads through MiMoNewSdk, or calls refreshCardView. Every
 * listener returns true, so the framework also stores the value in the default SharedPreferences.
 * The listeners read MainUI.mainInstance.game without a null test, so the game instance must exist
 * whenever a setting changes.
 */
package com.lemon.play.shuangkou;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class TestPreferenctScreenActivity extends PreferenceActivity{
	ListPreference selfPreference;
	ListPreference leftPreference;
	ListPreference rightPreference;
	ListPreference friendPreference;
	ListPreference viewCardIndexPreference;
	ListPreference bgIndexPreference;// 背景索引
	CheckBoxPreference soundPreference;// 声音
	CheckBoxPreference tipPreference;// 出牌提示
	CheckBoxPreference handPreference;
	SwitchPreference adPreference;// 个性化广告
	SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must come first: findPreference only finds preferences inflated from this XML, so
		// every lookup below depends on it.
		addPreferencesFromResource(R.xml.setting);
		if (null!=MainUI.mainInstance) {
			MainUI.mainInstance.game.prepareSettings();
		}
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		selfPreference = (ListPreference) findPreference("self");
		// getEntry is the display label paired with the stored value, so the summary reads as a
		// label rather than a raw value. When no stored value matches an entry, getEntry gives
		// null and the summary stays blank.
		selfPreference.setSummary(selfPreference.getEntry());
		leftPreference = (ListPreference) findPreference("left");
		leftPreference.setSummary(leftPreference.getEntry());

		rightPreference = (ListPreference) findPreference("right");
		rightPreference.setSummary(rightPreference.getEntry());

		// The key has to match the XML key exactly, spelling included, or the lookup finds
		// nothing.
		friendPreference = (ListPreference) findPreference("firend");
		friendPreference.setSummary(friendPreference.getEntry());
		
		viewCardIndexPreference= (ListPreference) findPreference("iViewCardIndex");
		viewCardIndexPreference.setSummary(viewCardIndexPreference.getEntry());

		bgIndexPreference= (ListPreference) findPreference("iBgIndex");
		bgIndexPreference.setSummary(bgIndexPreference.getEntry());


		soundPreference = (CheckBoxPreference) findPreference("shengyin");
		handPreference = (CheckBoxPreference) findPreference("hand");
		tipPreference = (CheckBoxPreference) findPreference("chupaitishi");
		adPreference = (SwitchPreference) findPreference("");
		// Sends the switch state straight to the ad SDK on each toggle. The equals check limits
		// the SDK call to this switch.
		adPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				if (adPreference.equals(preference)) {
					if((boolean)newValue){
						MiMoNewSdk.setPersonalizedAdEnabled(true);
					}else{
						MiMoNewSdk.setPersonalizedAdEnabled(false);
					}
					
				}
				preference.getKey().equals("");
				return true;
			}
		});
		if (null!=MainUI.mainInstance) {
			// The game's live values override what the checkboxes loaded from SharedPreferences,
			// so the screen shows the settings the game is actually using.
			soundPreference.setChecked(MainUI.mainInstance.game.soundEnabled);
			handPreference.setChecked(MainUI.mainInstance.game.handEnabled);
			viewCardIndexPreference.setSummary(viewCardIndexPreference.getEntry());
			// bgIndex is an int while ListPreference values are strings, so 3 becomes "3" and must
			// equal one of the entry values. The summary is set again afterwards because setValue
			// changes the selected entry.
			bgIndexPreference.setValue(Integer.toString(MainUI.mainInstance.game.bgIndex));
			bgIndexPreference.setSummary(bgIndexPreference.getEntry());
			

		}

		handPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				System.out.println("newValue" + newValue);
				// The cast unboxes the Boolean that CheckBoxPreference passes in. The field is set
				// before saveSettings, so the save sees the new state.
				if ((boolean) newValue) {
					MainUI.mainInstance.game.handEnabled = true;
				} else {
					MainUI.mainInstance.game.handEnabled = false;
				}
				MainUI.mainInstance.game.saveSettings();
				return true;
			}
		});
		soundPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				System.out.println("newValue" + newValue);
				if ((boolean) newValue) {
					MainUI.mainInstance.game.soundEnabled = true;
				} else {
					MainUI.mainInstance.game.soundEnabled = false;
				}
				MainUI.mainInstance.game.saveSettings();
				return true;
			}
		});
		tipPreference. setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Only the in-memory flag changes here; no saveSettings call follows.
				if ((boolean) newValue) {
					MainUI.mainInstance.game.tipEnabled = true;
				} else {
					MainUI.mainInstance.game.tipEnabled = false;
				}
				return true;
			}
		});

		friendPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String s = (String) newValue;
				System.out.println("firend=" + s);
				// The == test compares references and matches only the same string object, so
				// equals decides in practice. Value "1" clears friendFlag and any other value sets
				// it; for example, "2" gives true.
				if (s == "1" || s.equals("1")) {

					friendPreference.setSummary("");
					MainUI.mainInstance.game.friendFlag = false;
				} else {
					friendPreference.setSummary("");
					MainUI.mainInstance.game.friendFlag = true;
				}
				return true;
			}
		});
		/*
		 * rightPreference
		 */
		rightPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String s = (String) newValue;
				System.out.println("right=" + s);
				// Same mapping as the friend list: "1" makes rightFlag false and anything else
				// makes it true.
				if (s == "1" || s.equals("1")) {

					rightPreference.setSummary("");
					MainUI.mainInstance.game.rightFlag = false;
				} else {
					rightPreference.setSummary("");
					MainUI.mainInstance.game.rightFlag = true;
				}
				return true;
			}
		});
		/*
		 * leftPreference
		 */
		leftPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String s = (String) newValue;
				System.out.println("left=" + s);
				// "1" makes leftFlag false and any other value makes it true.
				if (s == "1" || s.equals("1")) {

					leftPreference.setSummary("");
					MainUI.mainInstance.game.leftFlag = false;
				} else {
					leftPreference.setSummary("");
					MainUI.mainInstance.game.leftFlag = true;
				}
				return true;
			}
		});
		/*
		 * selfPreference
		 */
		selfPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String s = (String) newValue;
				System.out.println("self=" + s);
				// "1" makes selfFlag false and any other value makes it true.
				if (s == "1" || s.equals("1")) {

					selfPreference.setSummary("");
					MainUI.mainInstance.game.selfFlag = false;
				} else {
					selfPreference.setSummary("");
					MainUI.mainInstance.game.selfFlag = true;
				}
				return true;
			}

		});
		viewCardIndexPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String s = (String) newValue;
				// Values 0 to 2 only reset the summary, and other values skip every branch.
				// refreshCardView runs for any value.
				if (s == "0" || s.equals("0")) {
					
					viewCardIndexPreference.setSummary("");
				} else if (s == "1" || s.equals("1")) {
					
					viewCardIndexPreference.setSummary("");
				}else if (s == "2" || s.equals("2")) {
					
					viewCardIndexPreference.setSummary("");
				}
				MainUI.mainInstance.game.refreshCardView();
				return true;
			}
		});
		bgIndexPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String s = (String) newValue;
				// Values 0 through 8 each reset the summary. The game's bgIndex field is not
				// written here, so only the stored preference takes the new choice.
				if (s == "0" || s.equals("0")) {
					
					bgIndexPreference.setSummary("");
				} else if (s == "1" || s.equals("1")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "2" || s.equals("2")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "3" || s.equals("3")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "4" || s.equals("4")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "5" || s.equals("5")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "6" || s.equals("6")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "7" || s.equals("7")) {
					
					bgIndexPreference.setSummary("");
				}else if (s == "8" || s.equals("8")) {
					
					bgIndexPreference.setSummary("");
				}
				// Returning true lets the framework persist the chosen string under the iBgIndex
				// key.
				return true;
			}
		});

	}
}
