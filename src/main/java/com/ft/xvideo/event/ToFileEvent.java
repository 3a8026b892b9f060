package com.ft.xvideo.event;

/**
 * Asks the main screen to show the works tab.
 */
public class ToFileEvent {
}
