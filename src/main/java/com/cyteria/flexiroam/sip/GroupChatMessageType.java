package com.cyteria.flexiroam.sip;

public enum GroupChatMessageType 
{
	/** Text message */
	MESSAGE("MG"),

	/** Notifies about creating new group */
	NOTIFICATION_NEW_GROUP("NG"),

	/** Notifies about leaving group */
	NOTIFICATION_LEAVE_GROUP("LG"),

	/** Notifies about deleting user from group */
	NOTIFICATION_DELETE_MEMBER("DM"),

	/** Notifies about changing group's subject */
	NOTIFICATION_SUBJECT_CHANGE("EG"),

	/** Notifies about adding user to the group */
	NOTIFICATION_NEW_MEMEBER("NM"),
	
	/**Notifies about deletion group (created by you) */
	NOTIFICATION_DELETE_GROUP("DG"),
	
	/**Notification that user joined so you can start receiving message from him */
	NOTIFICATION_JOIN_GROUP("JG");

	
	/**
	 * Two-letter code matched against the M:'..' field of the group chat header.
	 */
	private String code;

	private GroupChatMessageType(final String code) 
	{
		this.code = code;
	}

	/**
	 * Get value from code
	 * 
	 * @param code
	 *            code to get
	 * @return value for given code
	 */
	public static GroupChatMessageType fromCode(final String code) 
	{
		if (code != null) 
		{
			for (GroupChatMessageType type : GroupChatMessageType.values()) 
			{
				if (code.equalsIgnoreCase(type.code)) 
				{
					return type;
				}
			}
		}
		return null;
	}
}
