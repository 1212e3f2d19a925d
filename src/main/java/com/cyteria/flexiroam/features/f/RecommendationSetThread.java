/*
 * A worker thread that carries one request's fields and the submitted value. It posts the fields,
 * then hands the reply and the value to the provider's onSetResponse.
 */
package com.cyteria.flexiroam.features.f;

import java.util.ArrayList;

class RecommendationSetThread extends Thread
{
	final RecommendationProvider provider;
	final ArrayList params;
	final String value; 
	RecommendationSetThread(RecommendationProvider provider, ArrayList params, String value)
	{
		this.provider = provider;
		this.params = params;
		this.value = value;
	}
	
	@Override
	public void run()
	{
		String response = provider.requestRecommendation(this.params);
		provider.onSetResponse(response, value);
	}
}
