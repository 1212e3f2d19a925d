/*
 * A plain Handler bound to the looper of the thread that creates it. It keeps a loader reference
 * but adds no message handling.
 */
package com.cyteria.flexiroam.features.e;

import android.os.Handler;

class RatesLoaderHandler extends Handler
{
	final RatesLoader loader;

	RatesLoaderHandler(RatesLoader loader)
	{
		this.loader = loader;
	}
}
