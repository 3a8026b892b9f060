package com.ft.xvideo.event;

/**
 * Asks the main screen to show the templates (or tutorials) tab.
 */
public class ToAllFunEvent {
}
