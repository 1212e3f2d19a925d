package com.cyteria.flexiroam.features.f;

/**
 * onSuccess receives the value that was submitted.
 */
public interface RecommendationListener
{
	void onSuccess(String value);
	void onError(String response);
}
