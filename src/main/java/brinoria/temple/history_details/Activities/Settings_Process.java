/*
 * Runs a settings screen whose choices (colour theme, night-mode flag, text size, line spacing)
 * are stored through LevelPreferences. onCreate applies the stored theme before inflating the
 * layout, colours the status bar, then wires listeners; each switch or slider writes its
 * preference as soon as it changes. Picking a colour in the theme dialog sets selectedTheme and
 * selectedStatus. Dismissing the dialog saves both under "ap_theme" and "status" and refreshes the
 * theme button. saveAndRestartTheme then copies the choice to "ap_themes" and hands an index to
 * ThemeHelper.restartWithTheme. applySavedTheme and the status bar read "ap_themes", while the
 * theme button reads "ap_theme".
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.preferences.LevelPreferences;

/*
 * Settings screen: app theme, night mode, text size and line spacing.
 */
public class Settings_Process extends AppCompatActivity {
	/**
	 * Buttons of the theme dialog, looked up again each time the dialog is opened, so they always
	 * refer to the latest dialog's views.
	 */
	Button themeButton1, themeButton2, themeButton3, themeButton4, themeButton5, themeButton6;
	/**
	 * selectedTheme is the colour string picked in the theme dialog and selectedStatus its paired
	 * status colour; both are saved on dismissal. statusBarColor is used only to colour the status
	 * bar in onCreate.
	 */
	String selectedTheme, statusBarColor, selectedStatus;
	/**
	 * settingsShown starts at 0, so onCreate wires the listeners and then sets it to 1.
	 * dialogState is reset to 0 whenever a slider dialog opens.
	 */
	int settingsShown = 0, dialogState;
	PopupWindow popup;
	TextView themeLabel; 
	Button appThemeButton;
	LevelPreferences prefs;

	/**
	 * Maps the string under "ap_themes" to one of six styles; an empty or unknown value leaves the
	 * current theme in place. It must run before setContentView, because setTheme only affects
	 * views inflated afterwards. Any exception is printed and the theme is left unchanged.
	 */
	public void applySavedTheme() { 
		try {
			String savedTheme = prefs.readString(this, "ap_themes");
			if (savedTheme.equals("#3a4e3c")) {
				setTheme(R.style.AppTheme_Custom_Theme1_NoActionBar);
			} else if (savedTheme.equals("#424242")) {
				setTheme(R.style.AppTheme_Custom_Theme2_NoActionBar);
			} else if (savedTheme.equals("#f90800")) {
				setTheme(R.style.AppTheme_Custom_Theme3_NoActionBar);
			} else if (savedTheme.equals("#880e4f")) {
				setTheme(R.style.AppTheme_Custom_Theme4_NoActionBar);
			} else if (savedTheme.equals("#cf5711")) {
				setTheme(R.style.AppTheme_Custom_Theme5_NoActionBar);
			} else if (savedTheme.equals("#47a3ff")) {
				setTheme(R.style.AppTheme_Custom_Theme6_NoActionBar);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the stored choice as appThemeButton's background: an empty value gets round_button,
	 * each of the six colour strings gets its matching colorN drawable, and any other value keeps
	 * the existing background. Reads "ap_theme", the key the dismiss listener writes just before
	 * calling this.
	 */
	public void updateThemeButton() {
		String savedTheme = prefs.readString(this, "ap_theme");
		if (savedTheme.equals("")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button)); 
		}
		if (savedTheme.equals("#3a4e3c")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.color1));
		} else if (savedTheme.equals("#424242")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.color2));
		} else if (savedTheme.equals("#f90800")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.color3));
		} else if (savedTheme.equals("#880e4f")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.color4));
		} else if (savedTheme.equals("#cf5711")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.color5));
		} else if (savedTheme.equals("#47a3ff")) {
			appThemeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.color6));
		}
	}

	/**
	 * Reads the old "ap_themes" value before overwriting it with selectedTheme, then turns that
	 * old value into the index passed to restartWithTheme. For example, if the stored theme was
	 * "#f90800" and the user now picks "#47a3ff", the index is 3. The first colour, an empty value
	 * or an unknown string all give 0.
	 */
	public void saveAndRestartTheme() {
		String savedTheme = prefs.readString(this, "ap_themes");
		prefs.writeString(this, "ap_themes", selectedTheme);
		// index is taken from the theme stored before this change
		int themeIndex = 0;
		if (!savedTheme.equals("")) {
			if (savedTheme.equals("#424242")) {
				themeIndex = 2;
			} else if (savedTheme.equals("#f90800")) {
				themeIndex = 3;
			} else if (savedTheme.equals("#880e4f")) {
				themeIndex = 4;
			} else if (savedTheme.equals("#cf5711")) {
				themeIndex = 5;
			} else if (savedTheme.equals("#47a3ff")) {
				themeIndex = 6;
			}
		}

		ThemeHelper.restartWithTheme(this, themeIndex);

	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		{
			// Fullscreen is requested before the content view is set.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			prefs = new LevelPreferences();
			// Called before setContentView so the chosen style applies to the inflated layout.
			applySavedTheme();
			// With nothing stored, the status bar falls back to the first theme's colour.
			if (prefs.readString(getApplicationContext(), "ap_themes").equals("")) { 
				statusBarColor = "#3a4e3c"; 
			} else { 
				statusBarColor = prefs.readString(getApplicationContext(), "ap_themes"); 
			}
			// selectedStatus starts from the saved "status" value, or "#213824" when empty, so
			// closing the theme dialog without a pick re-saves the existing status colour.
			if (prefs.readString(getApplicationContext(), "status").equals("")) {
				selectedStatus = "#213824";
			} else {
				selectedStatus = prefs.readString(getApplicationContext(), "status");
			}
			setContentView(R.layout.setting_activity);
			ThemeHelper.applyTheme(this);
			// setStatusBarColor exists only from API 21. The translucent-status flag must be
			// cleared and the draws-system-bar-backgrounds flag added for the colour to show.
			// Color.parseColor throws IllegalArgumentException on a malformed string.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.parseColor(statusBarColor));
			} 
			// After this block, a VAL that read 0 is stored as 1.
			if ((prefs.readInt(getApplicationContext(), "VAL")) == 0) {
				prefs.writeInt(getApplicationContext(), "VAL", 0);
				prefs.writeInt(getApplicationContext(), "VAL", 1);
			}
			PackageInfo pinfo = null;
			try {
				// Looks up this app's own package to read its versionName for the version label.
				pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String versionName = pinfo.versionName;
			TextView veriont = ((TextView) findViewById(R.id.versions));
			veriont.setText("App Version: " + versionName);
			themeLabel = findViewById(R.id.theme2);
			appThemeButton = findViewById(R.id.app_themes);
			updateThemeButton(); 
			if (settingsShown == 0) {
				RelativeLayout nightMode = findViewById(R.id.night_mode);
				final ImageView nightImage = findViewById(R.id.img3);
				final Switch switch1 = findViewById(R.id.night);
				RelativeLayout textSize = findViewById(R.id.textsize);
				RelativeLayout lineSpace = findViewById(R.id.linespace);
				final TextView sizeText = findViewById(R.id.size);
				final TextView spaceText = findViewById(R.id.space);

				// A night_mode value of 1 shows the night icon and a checked switch; any other
				// value shows day mode.
				if ((prefs.readInt(getApplicationContext(), "night_mode")) == 1) {
					nightImage.setImageResource(R.drawable.night_mode);
					switch1.setChecked(true);
				} else {
					nightImage.setImageResource(R.drawable.daymode);
					switch1.setChecked(false);
				}
				switch1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean b) {
						if (b) {
							nightImage.setImageResource(R.drawable.night_mode);
							prefs.writeInt(Settings_Process.this, "night_mode", 1);
						} else {
							nightImage.setImageResource(R.drawable.daymode);
							prefs.writeInt(Settings_Process.this, "night_mode", 0);
						}
					}
				});
				// Tapping the row toggles from the stored flag rather than from the switch.
				// setChecked then fires the switch listener when the state changes, which writes
				// the same value again, so the icon, switch and preference end up in agreement.
				nightMode.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int ms = prefs.readInt(Settings_Process.this, "night_mode");
						if (ms == 0) {
							nightImage.setImageResource(R.drawable.night_mode);
							prefs.writeInt(Settings_Process.this, "night_mode", 1);
							switch1.setChecked(true);
						} else {
							nightImage.setImageResource(R.drawable.daymode);
							prefs.writeInt(Settings_Process.this, "night_mode", 0);
							switch1.setChecked(false);
						}
					}
				});
				// The row summaries show the stored text size and line spacing until a slider
				// changes them.
				sizeText.setText("" + prefs.readInt(Settings_Process.this, "textsizewebview"));
				spaceText.setText("" + prefs.readInt(Settings_Process.this, "linesizewebview"));
				textSize.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A new dialog is built on each tap; both slider dialogs reuse the
						// textsize layout and differ only in heading, keys and offset.
						final Dialog dialog = new Dialog(Settings_Process.this,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
						dialog.setContentView(R.layout.textsize);
						dialogState = 0;
						final SeekBar progress1 = dialog.findViewById(R.id.ts_seek);
						final TextView sample1 = dialog.findViewById(R.id.ts_seek_text);
						int progress2 = prefs.readInt(Settings_Process.this, "seekprogresssize");
						TextView texthead = dialog.findViewById(R.id.texthead);
						texthead.setText("எழுத்துரு அளவு");
						// The thumb is restored from the stored slider position, not from the
						// displayed size.
						progress1.setProgress(progress2);
						progress1.setMax(10);
						// The label shows slider position plus 15, so a range of 0..10 maps to
						// sizes 15..25.
						sample1.setText("" + (progress2 + 15));

						progress1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							@Override
							public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
								int value = progress;
								value = value + 15;
								sample1.setText("" + value);
								sizeText.setText("" + value);
								prefs.writeInt(Settings_Process.this, "textsizewebview",
										Integer.parseInt(sample1.getText().toString()));
								// The raw position is stored so that reopening the dialog puts the
								// thumb where it was left.
								prefs.writeInt(Settings_Process.this, "seekprogresssize",
										Integer.parseInt(sample1.getText().toString()) - 15);
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}
						});
						dialog.show();
					}
				});

				lineSpace.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(Settings_Process.this,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
						dialog.setContentView(R.layout.textsize);
						dialogState = 0;
						final SeekBar progress = dialog.findViewById(R.id.ts_seek);
						final TextView sample = dialog.findViewById(R.id.ts_seek_text);
						TextView texthead = dialog.findViewById(R.id.texthead);
						// Line spacing uses the same dialog layout with its own heading and keys.
						texthead.setText("எழுத்துரு இடைவெளி");
						int progress2 = prefs.readInt(Settings_Process.this, "seekprogressline");

						progress.setProgress(progress2);
						progress.setMax(10);
						// Line spacing uses an offset of 26, so positions 0..10 map to values
						// 26..36.
						sample.setText("" + (progress2 + 26));

						progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
							@Override
							public void onProgressChanged(SeekBar seekBar, int progress1, boolean fromUser) {
								int value = progress1;
								value = value + 26;
								sample.setText("" + value);
								spaceText.setText("" + value);
								prefs.writeInt(Settings_Process.this, "linesizewebview",
										Integer.parseInt(sample.getText().toString()));
								prefs.writeInt(Settings_Process.this, "seekprogressline",
										Integer.parseInt(sample.getText().toString()) - 26);
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {

							}
						});
						dialog.show();
					}
				});
				settingsShown = 1;
			} else {
				settingsShown = 0;
				popup.dismiss();
			}
			// The dialog's starting selection is the saved "ap_theme", or the first colour when
			// nothing is saved.
			if (prefs.readString(this, "ap_theme").equals("")) { selectedTheme = "#3a4e3c"; }
			else { selectedTheme = prefs.readString(this, "ap_theme"); } 
			appThemeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(Settings_Process.this,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					dialog.setContentView(R.layout.app_theme_color);
					themeButton1 = dialog.findViewById(R.id.app_theme1);
					themeButton2 = dialog.findViewById(R.id.app_theme2);
					themeButton3 = dialog.findViewById(R.id.app_theme3);
					themeButton4 = dialog.findViewById(R.id.app_theme4);
					themeButton5 = dialog.findViewById(R.id.app_theme5);
					themeButton6 = dialog.findViewById(R.id.app_theme6);
					// Each button's tag holds the colour string that applySavedTheme,
					// updateThemeButton and saveAndRestartTheme compare against.
					themeButton1.setTag("#3a4e3c");
					themeButton2.setTag("#424242");
					themeButton3.setTag("#f90800");
					themeButton4.setTag("#880e4f");
					themeButton5.setTag("#cf5711");
					themeButton6.setTag("#47a3ff");
					// Each pick pairs the theme string with a status colour. The first pairs with
					// "#213824" and the sixth with "#287acc"; the other four reuse their own theme
					// string.
					themeButton1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedTheme = themeButton1.getTag().toString();
							selectedStatus = "#213824";
							dialog.dismiss();
						}
					});
					themeButton2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedTheme = themeButton2.getTag().toString();
							selectedStatus = "#424242";
							dialog.dismiss();
						}
					});
					themeButton3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedTheme = themeButton3.getTag().toString();
							selectedStatus = "#f90800";
							dialog.dismiss();
						}
					});
					themeButton4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedTheme = themeButton4.getTag().toString();
							selectedStatus = "#880e4f";
							dialog.dismiss();
						}
					});
					themeButton5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedTheme = themeButton5.getTag().toString();
							selectedStatus = "#cf5711";
							dialog.dismiss();
						}
					});
					themeButton6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							selectedTheme = themeButton6.getTag().toString();
							selectedStatus = "#287acc";
							dialog.dismiss();
						}
					});
					// Runs on every dismissal, including a back-press cancel, so closing the
					// dialog without a pick still saves the current selections and restarts.
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// "ap_theme" must be written before updateThemeButton reads it.
							// saveAndRestartTheme comes last because it restarts the screen.
							prefs.writeString(Settings_Process.this, "ap_theme", selectedTheme);
							prefs.writeString(Settings_Process.this, "status", selectedStatus);
							updateThemeButton();
							saveAndRestartTheme();
						}
					});
					dialog.show();
				}
			});
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity and finishes this screen; super.onKeyDown is still called
		// afterwards for every key.
		switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent mainmenu_page = new Intent(Settings_Process.this, MainActivity.class);
                Settings_Process.this.finish();
                startActivity(mainmenu_page);
                break;
        }
		return super.onKeyDown(keyCode, event);
	}

}
