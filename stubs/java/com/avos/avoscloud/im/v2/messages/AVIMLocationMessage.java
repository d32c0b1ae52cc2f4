/* Stand-in for LeanCloud IM's AVIMLocationMessage (service not rebuilt): a type only, for the chat library's listener interface. */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class AVIMLocationMessage extends AVIMTypedMessage {
}
