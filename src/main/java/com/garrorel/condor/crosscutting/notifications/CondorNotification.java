package com.garrorel.condor.crosscutting.notifications;

import com.garrorel.condor.presentation.utils.DateUtils;

/**
 * A notification for the Condor server that is kept in CONDOR_NOTIFICATIONS until it is delivered.
 * A new one is dated now, in the "yyyy-MM-dd HH:mm:ss" pattern.
 */
public class CondorNotification {

	private long id;
	private String notificationType;
	private long userId;
	private long assignmentId;
	private String date;

	public CondorNotification() {
		super();
	}

	public CondorNotification(String notificationType, long userId, long assignmentId) {
		this.notificationType = notificationType;
		this.userId = userId;
		this.assignmentId = assignmentId;
		this.date = DateUtils.getInstance().getCurrentStringDate("yyyy-MM-dd HH:mm:ss");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getAssignmentId() {
		return assignmentId;
	}

	public void setAssignmentId(long assignmentId) {
		this.assignmentId = assignmentId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
