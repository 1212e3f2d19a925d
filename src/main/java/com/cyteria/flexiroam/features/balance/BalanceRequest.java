/*
 * HTTP task for the Balance payment action; on an OK status, each data string becomes its own
 * Balance, published through the owning BalanceManager.
 */
package com.cyteria.flexiroam.features.balance;

import com.cyteria.flexiroam.http.ActionResult;
import com.cyteria.flexiroam.http.HttpAction;
import com.cyteria.flexiroam.http.HttpRequestTask;
import com.cyteria.flexiroam.http.PaymentType;
import com.cyteria.flexiroam.http.ResultStatus;

class BalanceRequest extends HttpRequestTask {

	final BalanceManager owner;

	BalanceRequest(BalanceManager balanceManager) {
		owner = balanceManager;
	}

	@Override
	public HttpAction createAction() {
		return PaymentType.Balance;
	}

	@Override
	public void onResult(ActionResult result) {
		
		if (ResultStatus.OK.equals(result.getStatus())) {
			String[] balanceArray = result.getData();
			// Each entry notifies separately, so for data ["5 EUR", "7 EUR"] getBalance ends on "7
			// EUR".
			for (String amount : balanceArray) {
				Balance balance = new Balance(amount, -1, "");
				owner.notifyListeners(balance);
			}
		}
	}

}
