package com.talnora.krui.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * A background task that shows the bean's progress message while it runs. Cancelling the message
 * cancels the task and marks the bean, so onPostExecute can tell.
 */
@SuppressWarnings("deprecation")
public abstract class EfunAsyncTaskOfKRUI extends AsyncTask<String, Integer, String> {
	private final Context context;
	private final EfunAsyncTaskKRBean bean;
	private ProgressDialog progress;

	public EfunAsyncTaskOfKRUI(Context context, EfunAsyncTaskKRBean bean) {
		this.context = context;
		this.bean = bean;
	}

	public void asyncExcute() {
		execute(bean.getAddress());
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(context);
		progress.setMessage(bean.getProgressMessage());
		progress.setCancelable(true);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				bean.setCancled(true);
				cancel(true);
			}
		});
		progress.show();
	}

	@Override
	protected void onPostExecute(String result) {
		dismiss();
	}

	@Override
	protected void onCancelled() {
		bean.setCancled(true);
		dismiss();
	}

	private void dismiss() {
		try {
			progress.dismiss();
		} catch (Exception e) {
		}
	}
}
