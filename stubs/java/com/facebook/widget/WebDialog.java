package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3.x web dialogs (a sign-in service's pages, not rebuilt here): a
 * plain dialog showing the dialog's texts with Send and Cancel. Send reports a generated id
 * ("post_id" for a feed, "request" for app requests), Cancel a cancelled operation.
 */
public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, com.facebook.FacebookException error);
	}

	private static int lastId;

	WebDialog(Context context, final String idKey, Bundle params, final OnCompleteListener listener) {
		super(context);
		setTitle(idKey.equals("post_id") ? "Share" : params.getString("title"));
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		for (String key : new String[] {"name", "caption", "description", "message", "link"}) {
			if (params.getString(key) != null) {
				TextView text = new TextView(context);
				text.setText(params.getString(key));
				column.addView(text);
			}
		}
		Button send = new Button(context);
		send.setText("Send");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle values = new Bundle();
				values.putString(idKey, Session.standInUserId + "_" + (++lastId));
				dismiss();
				if (listener != null) {
					listener.onComplete(values, null);
				}
			}
		});
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// A cancel here passes an empty Bundle with the error, where the SDK passes
					// null values with the cancellation error.
					listener.onComplete(new Bundle(), new FacebookOperationCanceledException("cancelled"));
				}
			}
		});
		column.addView(send);
		column.addView(cancel);
		setContentView(column);
	}

	private abstract static class Builder<T extends Builder<T>> {
		final Context context;
		final Bundle params;
		OnCompleteListener listener;

		Builder(Context context, Bundle params) {
			this.context = context;
			this.params = params == null ? new Bundle() : params;
		}

		@SuppressWarnings("unchecked")
		public T setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (T) this;
		}
	}

	public static class FeedDialogBuilder extends Builder<FeedDialogBuilder> {
		/**
		 * The session is ignored here; the SDK's builder takes its application id and access token
		 * from it.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(context, params);
		}

		public WebDialog build() {
			return new WebDialog(context, "post_id", params, listener);
		}
	}

	public static class RequestsDialogBuilder extends Builder<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(context, params);
		}

		public WebDialog build() {
			return new WebDialog(context, "request", params, listener);
		}
	}
}
