package com.cyteria.flexiroam.messages;

/**
 * Shows a transfer's progress on its row, on the UI thread.
 */
class ProgressUpdateRunnable implements Runnable {

	final BaseMessageActivity owner;
	final int position;
	final int progress;

	ProgressUpdateRunnable(BaseMessageActivity owner, int position, int progress) {
		this.owner = owner;
		this.position = position;
		this.progress = progress;
	}

	@Override
	public void run() {
		// position and progress are fixed when posted; the row at position may hold another
		// message by the time this runs.
		owner.updateProgress(position, progress);
	}
}
