/*
 * Receives the answer of a plan request, split into success and empty outcomes.
 */
package com.cyteria.flexiroam.features.plans.tasks;

public interface PlansCallback {
	
	void onSuccess(String output);
	
	void onEmpty(String output);

}
