package com.ft.net.bean;

/**
 * EventBus event: the server no longer accepts the login token.
 */
public class TokenExpiredBean {
}
