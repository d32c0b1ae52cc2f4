/* Stand-in for LeanCloud IM's AVIMTypedMessage (service not rebuilt): a message of a rich type; the stand-in only sends plain AVIMMessage text, so this is a type for the chat library's interfaces. */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
