package com.ft.xvideo.event;

/**
 * Posted when a video or picture was saved to or removed from the works list.
 */
public class SaveVideoEvent {
}
