/*
 * Posted after a successful avatar upload; tells the uploading task's activity to redraw its
 * avatar.
 */
package com.cyteria.flexiroam.features.profile;

class AvatarUploadedRunnable implements Runnable {
	final AvatarSaveRunnable task;

	AvatarUploadedRunnable(AvatarSaveRunnable task) {
		this.task = task;
	}

	public void run() {
		task.activity.refreshAvatar();
	}

}
