/*
 * Posted by the text watcher after typing pauses: cancels the previous lookup Future, reads the
 * search field, and submits a LookupRunnable with that text to Dictionary's executor, printing any
 * rejection.
 */
package com.mitaria.hola;

import java.util.concurrent.RejectedExecutionException;

final class SearchRunnable implements Runnable {

	private Dictionary dictionary;

	SearchRunnable(Dictionary source) {
		this.dictionary = source;
	}

	@Override
	public final void run() {

		if (Dictionary.searchTask != null)
			Dictionary.searchTask.cancel(true);

		try {
			String str = Dictionary.searchField.getText()
					.toString();

			LookupRunnable runnable = new LookupRunnable(dictionary, str);
			Dictionary.searchTask = Dictionary.executor.submit(runnable);

		} catch (RejectedExecutionException e) {
			e.printStackTrace();
		}
	}

}
