/*
 * Describes an audio item by its duration and path, and compares two items.
 */
package com.jalmetor.dev.yunxin;

public interface Playable {

    long getDuration();

    String getPath();

    boolean isAudioEqual(Playable playable);

}
