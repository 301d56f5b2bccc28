/*
 * AsyncTask base that holds a success or failure callback for subclasses to call. executeParalel
 * runs the task on the shared thread pool, so several tasks can run at once instead of one after
 * another.
 */
package com.mivavan.util;

import android.os.AsyncTask;

public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	public interface TaskCallBack<T> {
		void onSuccessful(T result);

		void onFail();
	}

	protected TaskCallBack<Result> callback;

	public void setCallback(TaskCallBack<Result> callback) {
		this.callback = callback;
	}

	@SafeVarargs
	public final void executeParalel(Params... params) {
		executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
