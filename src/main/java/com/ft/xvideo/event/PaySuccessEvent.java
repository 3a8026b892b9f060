package com.ft.xvideo.event;

/**
 * Posted when a payment has succeeded.
 */
public class PaySuccessEvent {
}
