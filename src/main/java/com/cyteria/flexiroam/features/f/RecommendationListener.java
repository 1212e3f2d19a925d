package com.cyteria.flexiroam.features.f;

/**
 * onSuccess receives the value that was submitted, not a type, despite the parameter name.
 */
public interface RecommendationListener
{
	void onSuccess(String type);
	void onError(String response);
}
