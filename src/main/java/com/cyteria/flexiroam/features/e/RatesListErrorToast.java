/*
 * A Runnable that RatesLoader posts when the code-list reply is empty. It shows the same long
 * connection-problem toast as RatesErrorToast, using the loader's context.
 */
package com.cyteria.flexiroam.features.e;

import android.widget.Toast;

import com.cyteria.flexiroam.R;

class RatesListErrorToast implements Runnable
{
	final RatesLoader loader;

	RatesListErrorToast(RatesLoader loader)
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
