package com.mitaria.hola;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The app's start, not a test: under Robolectric, the Android host here, it launches the
 * manifest's MAIN/LAUNCHER activity as the launcher does and prints its screen. With
 * -Dclick="Step,Step" it then takes those steps in turn, each on the screen shown last: the text
 * of a clickable view, the title of a row of the screen's list, the title of an options-menu item,
 * a button or row of the dialog on show, or =TEXT, which types TEXT into the screen's text field.
 * After each step it does the host's part: the app's clock moves on by a second, the services
 * that the app started run with their commands, and it prints what was spoken, each intent that
 * opens no screen of this app, and the screen when the step opened or changed it.
 * Run: mvn -q test -Dtest=Launcher [-Dclick=More]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	/** The screens under the one on show, which a finished screen goes back to. */
	private final Deque<Activity> back = new ArrayDeque<Activity>();
	private String printed = "";
	private int startId;

	@Test
	public void start() throws Exception {
		// The host's part: the market's billing bind reaches the stand-in.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "MarketBillingService"),
				new MarketBillingService(app));
		app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		host();
		String clicks = System.getProperty("click", "");
		for (String step : clicks.isEmpty() ? new String[0] : clicks.split(",")) {
			System.out.println(step.startsWith("=") ? "> type " + step.substring(1) : "> tap " + step);
			if (!take(step)) System.out.println("[nothing here is " + step + "]");
			host();
		}
	}

	/** Types into the screen's text field, or taps the dialog on show, then the screen, then its menu. */
	private boolean take(String step) {
		if (step.startsWith("=")) {
			for (View view : visible(activity.getWindow().getDecorView())) {
				if (view instanceof EditText) {
					((EditText) view).setText(step.substring(1));
					return true;
				}
			}
			return false;
		}
		Dialog dialog = dialogOnShow();
		if (dialog != null && tap(dialog.getWindow().getDecorView(), step)) return true;
		if (tap(activity.getWindow().getDecorView(), step)) return true;
		Menu menu = menu();
		for (int i = 0; i < menu.size(); i++) {
			if (step.contentEquals(menu.getItem(i).getTitle())) {
				return activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
			}
		}
		return false;
	}

	/** A clickable view with the label as its text, else the list row with the label as its title. */
	private static boolean tap(View root, String label) {
		for (View view : visible(root)) {
			if (view instanceof TextView && label.contentEquals(((TextView) view).getText())
					&& view.performClick()) {
				return true;
			}
			if (view instanceof ListView) {
				List<View> rows = rows((ListView) view);
				for (int i = 0; i < rows.size(); i++) {
					if (label.equals(title(rows.get(i)))) {
						return ((ListView) view).performItemClick(rows.get(i), i, ((ListView) view).getItemIdAtPosition(i));
					}
				}
			}
		}
		return false;
	}

	/** The host's part after a step, then the screen if the step opened or changed it. */
	private void host() throws Exception {
		boolean opened;
		do {
			// A second of the app's clock, with time for the app's own threads to post back.
			for (int i = 0; i < 20; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			Intent command;
			while ((command = shadowOf(app).getNextStartedService()) != null) {
				// Robolectric lists the billing bind here too; the host answers that one itself.
				if (command.getComponent() == null) continue;
				System.out.println("[service] " + command.getAction());
				Robolectric.buildService(Class.forName(command.getComponent().getClassName())
						.asSubclass(Service.class), command).create().startCommand(0, ++startId);
				shadowOf(Looper.getMainLooper()).idle();
			}
			TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			if (tts != null && shadowOf(tts).getLastSpokenText() != null) {
				System.out.println("[spoken] " + shadowOf(tts).getLastSpokenText());
				shadowOf(tts).clearLastSpokenText();
			}
			opened = false;
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null) {
					if (activity != null) back.push(activity);
					activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
							.asSubclass(Activity.class), intent).setup().get();
					opened = true;
				} else {
					Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
					System.out.println("[intent] " + intent.getAction() + (intent.getData() != null
							? " " + intent.getData() : chosen != null ? " " + chosen.getAction() : ""));
				}
			}
		} while (opened);
		while (activity.isFinishing() && !back.isEmpty()) activity = back.pop();
		String screen = screen();
		if (!screen.equals(printed)) System.out.print(screen);
		printed = screen;
	}

	private String screen() {
		StringBuilder out = new StringBuilder("== " + activity.getTitle() + " (" + activity.getClass().getName() + ")\n");
		print(activity.getWindow().getDecorView(), out);
		Menu menu = menu();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
		if (!titles.isEmpty()) out.append("  [menu] ").append(String.join(", ", titles)).append('\n');
		Dialog dialog = dialogOnShow();
		if (dialog != null) {
			out.append("[dialog]\n");
			print(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	/** Each visible text on its line; a list's rows all, each on one line, not only those that fit. */
	private static void print(View root, StringBuilder out) {
		for (View view : visible(root)) {
			if (!text(view).isEmpty()) out.append("  ").append(text(view)).append('\n');
			if (view instanceof ListView) {
				List<View> rows = rows((ListView) view);
				for (int i = 0; i < rows.size(); i++) {
					List<String> texts = new ArrayList<String>();
					for (View inRow : visible(rows.get(i))) {
						if (!text(inRow).isEmpty()) texts.add(text(inRow));
					}
					// A choice list keeps its rows' checks itself.
					if (((ListView) view).isItemChecked(i)) texts.add("(checked)");
					out.append("  - ").append(String.join(" | ", texts)).append('\n');
				}
			}
		}
	}

	/** A view's text with its state, as printed. */
	private static String text(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
		if (!text.isEmpty() && !view.isEnabled()) text += " (disabled)";
		if (view instanceof Checkable && ((Checkable) view).isChecked()) text += " (checked)";
		return text.trim();
	}

	/** The first text under root, a row's title; null where there is none. */
	private static String title(View root) {
		for (View view : visible(root)) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				return ((TextView) view).getText().toString();
			}
		}
		return null;
	}

	/** Every row of the list, as its adapter makes it. */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The visible views under root, in order; a list stands for its rows, which are not walked. */
	private static List<View> visible(View root) {
		List<View> views = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE) return views;
		views.add(root);
		if (root instanceof ViewGroup && !(root instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(visible(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}

	private Dialog dialogOnShow() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (owner != activity && owner instanceof ContextWrapper) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (owner == activity && shown.get(i).isShowing()) return shown.get(i);
		}
		return null;
	}

	private Menu menu() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}
}
