package testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds views the way a person does: by the text they show. */
public final class Views {

	private Views() {
	}

	/** The first view under root whose text is the given one, or null. */
	public static View findByText(View root, String text) {
		// contentEquals compares characters, so styled text (a Spanned) still matches a plain
		// String.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown view under root whose text is the given one, or null. */
	public static View findShown(View root, String text) {
		// isShown also needs every ancestor to be visible, so a hidden group ends the search for
		// its whole subtree.
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findShown(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
