/*
 * Chat message subclass that adds nothing to Message and, unlike the audio, image, video and code
 * subclasses, sets no type of its own.
 */
package com.velsara.modal.chat;

public class ClsDeletedMessage extends Message {
}
