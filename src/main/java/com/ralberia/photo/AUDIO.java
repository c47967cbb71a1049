/*
 * Playback commands that MainActivity passes to photoImage.audioPlayBack.
 */
package com.ralberia.photo;

enum AUDIO {
	PAUSE,STOP,PLAY
}
