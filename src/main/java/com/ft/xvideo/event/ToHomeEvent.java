package com.ft.xvideo.event;

/**
 * Asks the main screen to show the home tab.
 */
public class ToHomeEvent {
}
