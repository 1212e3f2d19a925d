package com.cyteria.flexiroam.sip;

import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupChatMessage 
{
	/**
	 * Matches a header like "[GC M:'MG' GID:1003450 MID:100 MB:[107.107]]" followed by the body.
	 * The MB member list is optional, and DOTALL lets the body span several lines.
	 */
	private static final Pattern GROUP_CHAT_PATTERN = Pattern
			.compile(
					"\\[GC M:\\'(\\w*)\\' GID:(\\d+) MID:(\\d+)(?: MB:\\[?([^\\]]*)\\]?)?](.*)",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	
	private String messageId;
	
	private long groupId;
	
	private GroupChatMessageType type;
	
	private String[] members;
	
	private String body;

	/**
	 * Constructor
	 * 
	 * @param content
	 *            SIP MESSAGE content string
	 */
	public GroupChatMessage(final String content) 
	{
		this.parse(content);
	}

	/**
	 * Parse body
	 * 
	 * @param content
	 *            SIP that will be parsed
	 */
	private void parse(final String content) 
	{
		// find() allows text before the header. When nothing matches, every field is left at its
		// default: null type, groupId 0 and null body.
		final Matcher matcher = GROUP_CHAT_PATTERN.matcher(content);
		/* check if it is group chat message */
		if (matcher.find()) 
		{
			//Parsing M:'MG' GID:1003450 MID:100 MB:[107.107]]
			this.type = GroupChatMessageType.fromCode(matcher.group(1));
			this.groupId = Long.parseLong(matcher.group(2).trim());
			this.messageId = matcher.group(3);
			this.members = this.parseMembers(matcher.group(4));
			this.body = matcher.group(5);
		} 
		else 
		{
			Logger.debug("Parsing GroupChatMessage error");
		}
	}
	
	/**
	 * Return array of group chat members
	 * @param membersString string with members
	 * @return array
	 */
	private String[] parseMembers(final String membersString)
	{
		// Returns null rather than an empty array when there are no members. Quotes are stripped
		// and the list is split on commas.
		if(StringUtils.isEmpty(membersString))
			return null;
		final String clearString = membersString.replaceAll("'", "");
		return clearString.split(",");
	}
	
	/**
	 * Get type of Group chat message
	 * 
	 * @return GroupChat type
	 */
	public GroupChatMessageType getType() 
	{
		return this.type;
	}

	/**
	 * Get group id
	 * 
	 * @return group id
	 */
	public long getGroupId() 
	{
		return this.groupId;
	}

	/**
	 * Get message body
	 * 
	 * @return message body
	 */
	public String getBody() 
	{
		return this.body;
	}
	
	public String[] getMembers()
	{
		return this.members;
	}
	
}
