// Stand-in for the chat component's constants (this app has no chat component).
package com.jh.chatPlatformInterface.constants;

public class ChatPlatformConstants {
	public static final String ChatPlatform_COMPONENT_NAME = "chatPlatform";
}
