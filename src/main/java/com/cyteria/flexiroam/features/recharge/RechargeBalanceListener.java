package com.cyteria.flexiroam.features.recharge;

import android.widget.BaseAdapter;

import com.cyteria.flexiroam.features.balance.Balance;
import com.cyteria.flexiroam.features.balance.BalanceListener;
import com.cyteria.flexiroam.features.balance.bonus.BonusItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the balance service's updates on the recharge screen: they may come on any thread, so the
 * latest ones are kept and shown from the screen's handler.
 */
class RechargeBalanceListener implements BalanceListener, Runnable {

	final RechargeActivity activity;
	private String amount;
	private CopyOnWriteArrayList<BonusItem> bonuses;

	RechargeBalanceListener(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * synchronized together with run, so amount and bonuses are never read halfway through a write
	 * from another thread.
	 */
	@Override
	public synchronized void onBalanceUpdate(Balance balance) {
		amount = balance.getAmount();
		// Every update posts this same Runnable. run shows whatever was stored last, so an earlier
		// post may already show a later value, and values can be shown more than once.
		activity.handler.post(this);
	}

	@Override
	public synchronized void onBonusUpdate(CopyOnWriteArrayList bonusList) {
		bonuses = bonusList;
		activity.handler.post(this);
	}

	@Override
	public synchronized void run() {
		// Null until the first balance update, so a bonus-only update leaves the balance text
		// alone.
		if (amount != null) {
			activity.setBalanceText(amount);
			// The amounts show the currency that this balance saved.
			if (activity.planList.getAdapter() != null) {
				((BaseAdapter) activity.planList.getAdapter()).notifyDataSetChanged();
			}
		}
		// Null until the first bonus update.
		if (bonuses != null) {
			activity.showBonuses(bonuses);
		}
	}
}
