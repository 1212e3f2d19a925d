/*
 * A Runnable that RatesLoader posts to its handler when a rates reply is empty. It shows a long
 * connection-problem toast, using the loader's context, on the handler's thread.
 */
package com.cyteria.flexiroam.features.e;

import android.widget.Toast;

import com.cyteria.flexiroam.R;

class RatesErrorToast implements Runnable
{
	final RatesLoader loader;

	RatesErrorToast(RatesLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		Toast.makeText(loader.context,
				loader.context.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
	}
}
